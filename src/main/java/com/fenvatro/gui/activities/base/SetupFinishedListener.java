/*
 * Receives the value passed to a and reposts it as a SetupFinishedTask on the activity's handler.
 */
package com.fenvatro.gui.activities.base;

import com.a.a.a.a.f;
import com.a.a.a.a.g;

final class SetupFinishedListener implements f {
	final BasePrefsPurchaseActivity activity;

	SetupFinishedListener(BasePrefsPurchaseActivity activity) {
		this.activity = activity;
    }

    @Override
    public void a(final g result) {
        activity.handler.post(new SetupFinishedTask(this, result));
    }
}
