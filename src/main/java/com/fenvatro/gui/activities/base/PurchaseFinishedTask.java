/*
 * Runs on the activity's handler with the two values PurchaseFinishedListener received. It decides
 * which message to show and whether to activate the full version in settings. The checks run in
 * order: b() together with the full-version product id, then c(), then d(), and finally everything
 * else, which shows an error containing a().
 */
package com.fenvatro.gui.activities.base;

import com.a.a.a.a.g;
import com.a.a.a.a.h;
import com.fenvatro.common.AppCore;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.controls.MessageBox;

final class PurchaseFinishedTask implements Runnable {
	private final g result;
	private final h purchase;
    final PurchaseFinishedListener owner;

	PurchaseFinishedTask(PurchaseFinishedListener owner, h purchase, g result) {
		this.result = result;
		this.purchase = purchase;
        this.owner = owner;
    }

	@Override
	public void run() {
        // productId stays null when no purchase value arrived. The equals call on the full-version
        // id then returns false instead of throwing.
        String productId = null;
        if (purchase != null) {
            productId = purchase.a();
        }
        if (result.b()) {
            if (BasePrefsPurchaseActivity.getFullVersionProductId().equals(productId)) {
                MessageBox.showInfo(R.string.full_version_purchase_message);
                AppCore.getInstance().getSettings().activateFullVersion();
                // Returning here means the later checks run only when b() is false or the product
                // is some other id.
                return;
            }
        }

        if (result.c()) {
            MessageBox.showInfo(R.string.full_version_already_purchased);
            AppCore.getInstance().getSettings().activateFullVersion();
        } else if (result.d()) {
            StringBuilder sbMessage = new StringBuilder();
            sbMessage.append("Purchase - ");
            sbMessage.append(productId);
            sbMessage.append(", Cancelled");
        } else {
            StringBuilder sbMessage = new StringBuilder();
            sbMessage.append("Purchase - ");
            sbMessage.append(productId);
            sbMessage.append(", Failure: ");
            sbMessage.append(result.a());
            MessageBox.showError("Purchase Failure: " + result.a());
        }
    }
}
