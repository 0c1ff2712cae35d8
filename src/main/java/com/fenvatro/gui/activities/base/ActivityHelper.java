/*
 * Shared lifecycle support that an activity hands its calls to. setupActionBar registers the
 * activity with the AppGui singleton and looks up the ActionBarSherlock action bar. onStart
 * re-attaches the activity and copies its page title and subtitle onto that bar. onDestroy takes
 * the view tree apart and undoes the registrations made in setup. The activity is cast to
 * TitledActivity in initGui, onStart and updateSubtitle, so it must implement that interface. The
 * tooltipShown flag limits showTooltip to a single tooltip until resetTooltip clears it.
 */
package com.fenvatro.gui.activities.base;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockExpandableListActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fenvatro.common.AppCore;
import com.fenvatro.common.helpers.TooltipProvider;
import com.fenvatro.common.model.TooltipInfo;
import com.fenvatro.gui.AppGui;

import java.util.ArrayList;

public final class ActivityHelper {
    private Activity activity = null;
    /**
     * Stays null when the activity is none of the four Sherlock activity types checked in
     * setupActionBar. Every later use checks for null, so such activities simply get no title or
     * subtitle.
     */
    private ActionBar actionBar = null;
    private ArrayList pendingViews = null;
    private boolean active = false;
    private boolean handled = false;
    /**
     * Set by showTooltip and cleared only by resetTooltip, so at most one tooltip lookup happens
     * between resets.
     */
    private boolean tooltipShown = false;
    /**
     * Obtained in setupActionBar and unregistered in onDestroy. It stays null if setupActionBar
     * never ran, which the null check in onDestroy covers.
     */
    private AppGui.AppFinishReceiver finishReceiver = null;

    public ActivityHelper(Activity _activity) {
        activity = _activity;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Must run before onStart for the title to appear, because onStart only writes to an action
     * bar found here. The running-activity entry added here is removed again in onDestroy.
     */
    public void setupActionBar() {
        AppGui.getInstance().addRunningActivity(activity);
        finishReceiver = AppGui.getInstance().registerFinishReceiver(activity);
        if (activity instanceof SherlockFragmentActivity) {
            actionBar = ((SherlockFragmentActivity) activity).getSupportActionBar();
        } else if (activity instanceof SherlockListActivity) {
            actionBar = ((SherlockListActivity) activity).getSupportActionBar();
        } else if (activity instanceof SherlockExpandableListActivity) {
            actionBar = ((SherlockExpandableListActivity) activity).getSupportActionBar();
        } else if (activity instanceof SherlockPreferenceActivity) {
            actionBar = ((SherlockPreferenceActivity) activity).getSupportActionBar();
        }
        if (actionBar != null) {
            // Shows the up affordance on the home icon. Taps on it arrive as android.R.id.home in
            // onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Attaches this activity only when AppGui has none attached yet. onStart, by contrast,
     * attaches every time the activity starts.
     */
    public void initGui() {
        if (AppGui.getInstance().getActivity() == null) {
            AppGui.getInstance().attach(activity.getApplicationContext(), (TitledActivity) activity);
        }
    }

    public void onStart() {
        active = true;
        // Attaches on every start, not only when none is attached as in initGui, so returning to
        // this activity attaches it again.
        AppGui.getInstance().attach(activity.getApplicationContext(), (TitledActivity) activity);
        if (actionBar != null) {
            actionBar.setTitle(((TitledActivity) activity).getPageTitle());
        }
        updateSubtitle();
    }

    /**
     * Reads getSubtitle from the activity on each call. onStart calls it, and callers can call it
     * again to refresh the bar.
     */
    public void updateSubtitle() {
        if (actionBar != null) {
            actionBar.setSubtitle(((TitledActivity) activity).getSubtitle());
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button acts as a back key press
                handled = false;
                // Dispatching both ACTION_DOWN and ACTION_UP makes the tap look like a full back
                // key press. The activity's own back handling, including handleBackKey, therefore
                // runs just as it would for the hardware key.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                result = true;
                break;
        }

        // Any other item returns false, leaving it to the caller.
        return result;
    }

    /**
     * Does nothing when show is false or the flag is already set. The flag is set before the
     * lookup, so a page with no tooltip is not looked up again until resetTooltip runs.
     */
    public void showTooltip(boolean show) {
        if (!show || tooltipShown) {
            return;
        }

        tooltipShown = true;
        // The page code comes from AppGui's current titled activity, not from the activity held by
        // this helper.
        int pageCode = AppGui.getInstance().getTitledActivity().getPageType().getCode();
        TooltipProvider provider = AppCore.getInstance().getTooltipProvider();
        TooltipInfo tooltipInfo = provider.getTooltip(pageCode);
        if (tooltipInfo != null) {
            AppGui.getInstance().showTooltip(tooltipInfo);
            // Records the tooltip's key with the provider only after the tooltip has been handed
            // to AppGui for display.
            provider.markShown(tooltipInfo.getKey());
        }
    }

    public void onPause() {
        active = false;
    }

    public void onStop() {
        active = false;
    }

    public void resetTooltip() {
        tooltipShown = false;
        // Besides clearing the flag, this also dismisses AppGui's wait indicator for this
        // activity.
        AppGui.getInstance().dismissWaitIndicator(activity);
    }

    public void onDestroy() {
        // Starts from the content root, so only the views under the activity's content are
        // released.
        View container = activity.findViewById(android.R.id.content);
    	releaseViews(container);
        if (pendingViews != null) {
            for (Object pendingView : pendingViews) {
            }
            pendingViews.clear();
            pendingViews = null;
        }

        // Removes the entry added in setupActionBar and unregisters the receiver obtained there.
        AppGui.getInstance().removeRunningActivity(activity);
        if (finishReceiver != null) {
            finishReceiver.unregister();
        }
    }

    /**
     * Walks the tree depth-first. It clears each background's callback and empties each ViewGroup
     * after its children are done. AdapterViews are not emptied, because their removeAllViews
     * throws UnsupportedOperationException.
     */
    private void releaseViews(View view) {
        try {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }

            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                    releaseViews(((ViewGroup)view).getChildAt(i));
                }

                ((ViewGroup)view).removeAllViews();
            }
        } catch(Exception ex) {
            // An exception ends the walk of this view's subtree only. The parent's loop continues
            // with its next child.
            ex.printStackTrace();
        }
    }

    /**
     * On a back key, closes the first open overlay in this order: tooltip, then info popup, then
     * quick actions. It returns true so the event is consumed, and one press closes only one
     * overlay. Other keys, or a back press with nothing open, return false.
     */
    public static boolean handleBackKey(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (AppGui.getInstance().isTooltipShowing()) {
                AppGui.getInstance().dismissTooltip();
                return true;
            }
            if (AppGui.getInstance().isInfoPopupShowing()) {
                AppGui.getInstance().dismissInfoPopup();
                return true;
            }
            if (AppGui.getInstance().isQuickActionsShowing()) {
                AppGui.getInstance().dismissQuickActions();
                return true;
            }
        }

        return false;
    }

    public void markHandled() {
        handled = true;
    }
}
