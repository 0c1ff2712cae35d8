// Stand-in for the in-app billing helper (IabHelper v3, obfuscated names); always answers unpaid.
package com.a.a.a.a;

/** OnIabPurchaseFinishedListener. */
public interface e {
	void a(g result, h purchase);
}
