/*
 * On the activity's handler: when b() is true, it records billing readiness for the activity and
 * then calls onBillingReady. Otherwise it shows an info message containing a().
 */
package com.fenvatro.gui.activities.base;

import com.a.a.a.a.g;
import com.fenvatro.gui.controls.MessageBox;

final class SetupFinishedTask implements Runnable {
	private final g result;
	final SetupFinishedListener owner;

	SetupFinishedTask(SetupFinishedListener owner, g result) {
		this.result = result;
		this.owner = owner;
    }

	@Override
	public void run() {
        if (result.b()) {
        	BasePrefsPurchaseActivity.setBillingReady(owner.activity);
            owner.activity.onBillingReady();
        } else {
            MessageBox.showInfo("Setup - Failure: " + result.a());
        }
    }
}
