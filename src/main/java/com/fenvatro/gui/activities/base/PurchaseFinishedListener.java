/*
 * Receives the two values passed to a and reposts them as a PurchaseFinishedTask on the activity's
 * handler, where they are processed.
 */
package com.fenvatro.gui.activities.base;

import com.a.a.a.a.e;
import com.a.a.a.a.g;
import com.a.a.a.a.h;

final class PurchaseFinishedListener implements e {
	final BasePrefsPurchaseActivity activity;

	PurchaseFinishedListener(BasePrefsPurchaseActivity activity) {
		this.activity = activity;
    }

    @Override
    public void a(final g result, final h purchase) {
        activity.handler.post(new PurchaseFinishedTask(this, purchase, result));
    }
}
