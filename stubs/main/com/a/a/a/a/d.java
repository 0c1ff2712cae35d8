// Stand-in for the in-app billing helper (IabHelper v3, obfuscated names); always answers unpaid.
package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * IabHelper. Setup succeeds; a purchase answers "billing unavailable" (response 3) with no
 * purchase, unless a test called answerPaidForTest(true).
 */
public class d {

	private static volatile boolean paidForTest;

	/** Test hook: true makes purchases answer success with the requested SKU; false restores unpaid. */
	public static void answerPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public d(Context ctx, String base64PublicKey) {
	}

	/** startSetup */
	public void a(f listener) {
		listener.a(new g(0, "Setup successful."));
	}

	/** launchPurchaseFlow */
	public void a(Activity act, String sku, int requestCode, e listener, String extraData) {
		// This answers at once. The real helper answers only after its purchase screen returns.
		if (paidForTest) {
			listener.a(new g(0, "Success"), new h(sku));
		} else {
			listener.a(new g(3, "Unable to buy item"), null);
		}
	}

	/** handleActivityResult */
	public boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** dispose */
	public void a() {
	}
}
