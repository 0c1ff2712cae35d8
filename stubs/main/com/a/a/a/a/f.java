// Stand-in for the in-app billing helper (IabHelper v3, obfuscated names); always answers unpaid.
package com.a.a.a.a;

/** OnIabSetupFinishedListener. */
public interface f {
	void a(g result);
}
