// Stand-in for the in-app billing helper (IabHelper v3, obfuscated names); always answers unpaid.
package com.a.a.a.a;

/** Purchase. */
public class h {

	private final String sku;

	public h(String sku) {
		this.sku = sku;
	}

	/** getSku */
	public String a() {
		return sku;
	}
}
