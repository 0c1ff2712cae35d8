package com.fenvatro.gui.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.a.a.a.a.d;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fenvatro.common.AppCore;

/**
 * Base of the preference screen: the same ActivityHelper wiring as BaseActivity, plus the in-app
 * billing helper used to buy the full version. Billing results come back through
 * SetupFinishedListener and PurchaseFinishedListener, which post them to handler.
 */
public abstract class BasePrefsPurchaseActivity extends SherlockPreferenceActivity implements TitledActivity
{
    /**
     * Product id of the full version, also handed out through getFullVersionProductId.
     */
    private static final String FULL_VERSION_PRODUCT_ID = "full_version";
    /**
     * Request code of the purchase flow; onActivityResult offers every result to the billing
     * helper first.
     */
    private static final int PURCHASE_REQUEST_CODE = 10001;

    private ActivityHelper activityHelper = new ActivityHelper(this);
    /**
     * Created on the main thread, so billing results are handled on the UI thread.
     */
    Handler handler = new Handler();
    private d billingHelper;
    /**
     * Stays false until SetupFinishedListener calls setBillingReady; purchases before then are
     * ignored.
     */
    private boolean billingReady = false;

    public static String getFullVersionProductId()
    {
        return FULL_VERSION_PRODUCT_ID;
    }

    /**
     * Static with an activity argument, so listener classes in this package can set the private
     * flag.
     */
    static void setBillingReady(BasePrefsPurchaseActivity activity)
    {
        activity.billingReady = true;
    }

    /**
     * Called on the UI thread once billing setup succeeded; nothing to do by default.
     */
    protected void onBillingReady()
    {}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activityHelper.setupActionBar();
        activityHelper.initGui();

        billingHelper = new d(this, null);
        // Setup completes later; only then does SetupFinishedListener mark billing as ready.
        billingHelper.a(new SetupFinishedListener(this));
    }

    /**
     * Starts the purchase flow; does nothing until billing setup has finished.
     */
    protected final void purchase(String productId)
    {
        // A tap before setup has finished is dropped silently, with no message to the user.
        if (billingReady)
        {
            billingHelper.a(this, productId, PURCHASE_REQUEST_CODE, new PurchaseFinishedListener(this), "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The billing helper consumes its own purchase result.
        if (!billingHelper.a(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        activityHelper.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        activityHelper.showTooltip(AppCore.getInstance().getSettings().isHintsEnabled());
    }

    @Override
    protected void onPause()
    {
        activityHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        activityHelper.onStop();
        // Same order as BaseActivity: the helper stops, the tooltip resets, then super runs.
        activityHelper.resetTooltip();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        billingHelper.a();
        super.onDestroy();
        activityHelper.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes an open tooltip or popup first, as in BaseActivity.
        if (ActivityHelper.handleBackKey(event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (activityHelper.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isAlive()
    {
        return !isFinishing();
    }
}
