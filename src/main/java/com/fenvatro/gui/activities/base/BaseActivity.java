package com.fenvatro.gui.activities.base;

import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fenvatro.common.AppCore;

/**
 * Base of the fragment screens; hands each lifecycle step to an ActivityHelper, so the screen is
 * registered with AppGui, gets its action-bar title and subtitle, and Home acts as Back.
 */
public abstract class BaseActivity extends SherlockFragmentActivity implements TitledActivity
{
    /**
     * Created with the field, before onCreate, so every lifecycle call below can use it.
     */
    private ActivityHelper activityHelper = new ActivityHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, once the window and its action bar exist.
        activityHelper.setupActionBar();
        activityHelper.initGui();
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
        // A tooltip is offered on every resume, and only while hints are enabled in the settings.
        activityHelper.showTooltip(AppCore.getInstance().getSettings().isHintsEnabled());
    }

    @Override
    protected void onPause()
    {
        // The helper goes before super on the way down and after it on the way up, mirroring the
        // lifecycle.
        activityHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        activityHelper.onStop();
        // The next start may show a tooltip again; this screen's wait indicator goes with it.
        activityHelper.resetTooltip();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The helper is told last, after the activity itself has been destroyed.
        activityHelper.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first closes an open tooltip or popup, and only then leaves the screen.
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
        // A finishing screen no longer counts as alive, so no dialog is shown on it.
        return !isFinishing();
    }

    /**
     * Re-reads the subtitle, for screens whose entity or data has changed.
     */
    public void updateTitle()
    {
        activityHelper.updateSubtitle();
    }
}
