// Stand-in for the in-app billing helper (IabHelper v3, obfuscated names); always answers unpaid.
package com.a.a.a.a;

/** IabResult. */
public class g {

	private final int response;
	private final String message;

	public g(int response, String message) {
		this.response = response;
		this.message = message + " (response: " + (response == 0 ? "0:OK" : response == 3 ? "3:Billing Unavailable" : response + ":Unknown") + ")";
	}

	/** getMessage */
	public String a() {
		return message;
	}

	/** isSuccess */
	public boolean b() {
		return response == 0;
	}

	/** already owned (response 7) */
	public boolean c() {
		return response == 7;
	}

	/** cancelled (response 1 or -1005) */
	public boolean d() {
		return response == 1 || response == -1005;
	}
}
