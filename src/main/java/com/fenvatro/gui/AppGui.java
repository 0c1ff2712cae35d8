/*
 * Keeps one process-wide GUI coordinator, reached through getInstance, that tracks the activity
 * currently in front and launches the app's screens from it. Each activity calls attach to become
 * the launch context, and addRunningActivity and removeRunningActivity keep the list that
 * isActivityAlive checks before a dialog may be shown. Dialogs shown through showDialog are queued
 * so that DismissHandler can tell when none is still on screen and then show the next
 * PendingMessage. The class also holds the single tooltip, info popup, quick-actions popup and
 * wait dialog, and builds share, feedback, rating and view intents that start from the current
 * activity.
 */
package com.fenvatro.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.Screen;
import com.fenvatro.common.database.GalleryDao;
import com.fenvatro.common.helpers.AppSettings;
import com.fenvatro.common.helpers.AppStorage;
import com.fenvatro.common.helpers.PlaceFormatter;
import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.common.model.MediaType;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.model.TooltipInfo;
import com.fenvatro.common.utils.NumberUtils;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.activities.AddressActivity;
import com.fenvatro.gui.activities.GalleryEditActivity;
import com.fenvatro.gui.activities.GalleryListActivity;
import com.fenvatro.gui.activities.MapActivity;
import com.fenvatro.gui.activities.PlaceEditActivity;
import com.fenvatro.gui.activities.PlaceListActivity;
import com.fenvatro.gui.activities.PrefsActivity;
import com.fenvatro.gui.activities.TaskEditActivity;
import com.fenvatro.gui.activities.TaskListActivity;
import com.fenvatro.gui.activities.base.TitledActivity;
import com.fenvatro.gui.controls.MessageBox;
import com.fenvatro.gui.controls.ToastHelper;
import com.fenvatro.gui.controls.popup.QuickActions;
import com.fenvatro.gui.controls.popup.QuickInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppGui {
	/**
	 * getInstance creates this on first use, without locking.
	 */
	private static AppGui instance = null;
	
	/**
	 * Launch context for openActivity, createIntent, dialogs and the share and view intents;
	 * attach replaces it, and getActivity returns it cast to Activity.
	 */
	private TitledActivity currentActivity; // Current activity
	/**
	 * Maps each Screen value to the activity class that createIntent starts; a Screen missing from
	 * this map makes createIntent fail.
	 */
	private Map activityClasses; // Map of the application forms
	
	private boolean initialized = false;
	
	/**
	 * Activities added through addRunningActivity; isActivityAlive requires the current activity
	 * to be in this list.
	 */
	private ArrayList runningActivities; // List of running activities

	/**
	 * Set when openActivity starts a child for a result, and cleared by attach when an activity
	 * becomes current.
	 */
	private boolean awaitingResult = false; // If the context activity is waiting result of the child intent (activity)
	private QuickInfo tooltip;
	private QuickInfo infoPopup;
	private QuickActions quickActions;
	private ProgressDialog waitDialog;
	
	/**
	 * Dialogs shown through showDialog, oldest first; DismissHandler removes entries and checks
	 * the head to decide whether one is still visible. Package-private so DismissHandler can reach
	 * it.
	 */
	List dialogQueue = new ArrayList();
	/**
	 * PendingMessage items waiting for a moment with no queued dialog on screen; DismissHandler
	 * shows and removes the first one.
	 */
	List pendingMessages = new ArrayList();
	
	public final Activity getActivity() {
		return (Activity)currentActivity;
	}
	
	/**
	 * Finishes the activity it was built with when the broadcast sent by finishAll arrives;
	 * registerFinishReceiver creates and registers it, and unregister detaches it from that same
	 * activity.
	 */
	public final class AppFinishReceiver extends BroadcastReceiver
	{
		private Activity activity;

		public AppFinishReceiver(Activity activity)
		{
			this.activity = activity;
		}
		
        @Override
        public void onReceive(Context context, Intent intent) {
    		activity.finish();
        }
        
        public void unregister()
        {
        	activity.unregisterReceiver(this);
        }
    }
	
	/**
	 * Private, so getInstance is the only way to get the coordinator; nine Screen values are
	 * mapped to their activity classes here.
	 */
	private AppGui() {
		activityClasses = new HashMap(); 
		activityClasses.put(Screen.MAP, MapActivity.class);
		activityClasses.put(Screen.TREE_LIST, PlaceListActivity.class);
		activityClasses.put(Screen.TREE_EDIT, PlaceEditActivity.class);
		activityClasses.put(Screen.TASK_LIST, TaskListActivity.class);
		activityClasses.put(Screen.TASK_EDIT, TaskEditActivity.class);
		activityClasses.put(Screen.GALLERY_LIST, GalleryListActivity.class);
		activityClasses.put(Screen.GALLERY_EDIT, GalleryEditActivity.class); 
		activityClasses.put(Screen.ADDRESS, AddressActivity.class);
		activityClasses.put(Screen.PREFS, PrefsActivity.class);

		runningActivities = new ArrayList(); 
	}
	
	public final TitledActivity getTitledActivity() {
		return currentActivity;
	}

	/**
	 * Makes the given activity the launch context and clears awaitingResult, then initializes
	 * AppCore with the context and warms it up.
	 */
	public final void attach(Context context, TitledActivity activity) {
		if (currentActivity != null)
			currentActivity.getPageType();
		
		currentActivity = activity;
		awaitingResult = false;

		AppCore.initialize(context);
		activity.getPageType();
        AppCore.warmUp();
	}
	
	public final void openActivity(Screen screenType) {
		openActivity(screenType, null, 0);
	}

	public final void openActivity(Screen screenType, Bundle params) {
		openActivity(screenType, params, 0);
	}

	/**
	 * Dismisses any toast, builds the intent and starts it for a result from the current activity,
	 * so the result returns to that activity with requestCode (0 for the shorter overloads). When
	 * createIntent fails it has already shown the error and nothing is started.
	 */
	public final void openActivity(Screen screenType, Bundle params, int requestCode) {
		ToastHelper.dismiss();
		
		Intent intent = createIntent(screenType);
        if (intent != null)
        {
    		if (params != null)
    			intent.putExtras(params);
	        if (intent != null) {
	        	awaitingResult = true;
	        	((Activity)currentActivity).startActivityForResult(intent, requestCode);
	        }
        }
	}
	
	// Create an intent for the activity registered for the given screen type.
	public final Intent createIntent(Screen screenType) {
		Intent result = null;
		try {
			// Turning an unregistered screen into an exception sends it down the same path as
			// other failures: stack trace printed, message box shown, null returned.
			if (!activityClasses.containsKey(screenType)) 
        		throw new Exception("Activity type " + screenType + " is not registered in AinGui");

			AppCore.getInstance();
			// With no activity attached this throws, so the method reports the error and returns
			// null.
			currentActivity.getPageType();
			AppCore.warmUp();
			
            result = new Intent((Activity)currentActivity, (Class)activityClasses.get(screenType));
		}
		catch (Throwable e) {
			e.printStackTrace();
			MessageBox.show(e);
			result = null;
		}
		return result;
	}

	public final void startIntent(Intent intent) {
		((Activity)currentActivity).startActivity(intent);
	}

	public final void addRunningActivity(Activity activity) {
		runningActivities.add(activity);
	}
	
	public final void removeRunningActivity(Activity activity) {
		runningActivities.remove(activity);
	}
	
	// Check if this call is made on the main application thread
	public static boolean isMainThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}
	
	// Run this code on the form thread (MainActivity)
	public final void runOnUiThread(Runnable runnable) {
		// Does nothing when no activity is attached, so the runnable is dropped rather than
		// queued.
		Activity act = getActivity();
		if (act != null) {
			act.runOnUiThread(runnable);
		}
	}

	// Return true if the current active activity is alive 
	public final boolean isActivityAlive() {
		// All three checks must pass: an activity is attached, it was added through
		// addRunningActivity and it reports isAlive.
		TitledActivity activity = getInstance().currentActivity;
		return (activity != null && runningActivities.contains(activity) && activity.isAlive());
	}
	
	// Show dialog preserving the dialog queue to be able to show the deffered error message
	public final boolean showDialog(Dialog dialog) { // Возвращает true при успешной попытке, false - если активити уже завершается
		boolean result = false;
		if (isActivityAlive()) {
			// The dismiss listener is set after show; DismissHandler then removes this dialog from
			// dialogQueue and may show a pending message.
			dialog.show();
			dialog.setOnDismissListener(new DismissHandler(this));
			if (dialog instanceof AlertDialog) {
				// Caps each button's label at three lines; getButton returns null for a button the
				// dialog does not have, hence the null checks.
				final int maxLines = 3;
				AlertDialog ad = (AlertDialog)dialog;
				Button b = ad.getButton(AlertDialog.BUTTON_POSITIVE);
				if (b != null)
					b.setMaxLines(maxLines);
				b = ad.getButton(AlertDialog.BUTTON_NEUTRAL);
				if (b != null)
					b.setMaxLines(maxLines);
				b = ad.getButton(AlertDialog.BUTTON_NEGATIVE);
				if (b != null)
					b.setMaxLines(maxLines);
			}
			// Queued only once shown, so a refused dialog never enters dialogQueue and the method
			// returns false.
			dialogQueue.add(dialog);
			result = true;
		}
		return result;
	}

	public final void showTooltip(TooltipInfo info) {
		try {
			Activity activity = null;
			if (currentActivity != null) {
				activity = (Activity)currentActivity;
			}
			if (activity != null) {
				// The locale is refreshed before the popup's text is set.
				AppCore.getInstance().updateLocale();
				tooltip = new QuickInfo(activity);
				tooltip.setText(info.getText());
				// Ticking the popup's don't-show box goes to TooltipCheckListener with this
				// tooltip's key.
				tooltip.setOnDontShowChangeListener(new TooltipCheckListener(this, info));
				Window w = getActivity().getWindow();
				View v = w.getDecorView().findViewById(android.R.id.content);
				Point size = new Point();
				// getSize exists from API 13; older devices fall back to the width and height
				// getters.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
					w.getWindowManager().getDefaultDisplay().getSize(size);
				else {
					size.x = w.getWindowManager().getDefaultDisplay().getWidth();
					size.y = w.getWindowManager().getDefaultDisplay().getHeight();
				}

				// Anchors at the horizontal centre and the bottom edge of the display, e.g. a
				// 1080x1920 screen gives (540, 1920), passed with the content view to show.
				int x = size.x / 2;
				int y = size.y;
				
				tooltip.show(v, x, y);
			}
		}
		catch(Throwable e) {
			// Failures are reported and do not propagate to the caller.
			CrashReporter.reportError(e, "AppGui.showTooltip()");
		}
	}

	public final boolean isTooltipShowing() {
		return tooltip != null ? tooltip.isShowing() : false;
	}
	
	public final void dismissTooltip() {
		if (tooltip != null) {
			// Dismiss errors are ignored and the reference is cleared in either case, so
			// isTooltipShowing then returns false; the info popup and quick actions follow the
			// same pattern.
			try { tooltip.dismiss(); }
			catch (Throwable e){}
			tooltip = null;
		}
	}

	public final boolean isInfoPopupShowing() {
		return infoPopup != null ? infoPopup.isShowing() : false;
	}
	
	public final void dismissInfoPopup() {
		if (infoPopup != null) {
			try { infoPopup.dismiss(); }
			catch (Throwable e){}
			infoPopup = null;
		}
	}

	public final boolean isQuickActionsShowing() {
		return quickActions != null ? quickActions.isShowing() : false;
	}
	
	public final void dismissQuickActions() {
		if (quickActions != null) {
			try { quickActions.dismiss(); }
			catch (Throwable e){}
			quickActions = null;
		}
	}
	
	public final void showWaitIndicator(Context context, int messageResId, int progressStyle, int maxProgress, DialogInterface.OnCancelListener cancelListener) {
		// Only one wait dialog exists: a previous one is dismissed first, whoever owns it.
		dismissWaitIndicator(null);
		waitDialog = new ProgressDialog(context);
		// Recording the owner lets dismissWaitIndicator(parent) close only a dialog opened for
		// that activity.
		if (context instanceof Activity)
			waitDialog.setOwnerActivity((Activity)context);
		waitDialog.setProgressStyle(progressStyle);
		waitDialog.setMax(maxProgress);
		waitDialog.setMessage(AppCore.getInstance().getString(messageResId));
		// Cancelling the dialog, e.g. with Back, runs cancelListener; waitDialog keeps its
		// reference until dismissWaitIndicator runs.
		waitDialog.setCancelable(true);
		waitDialog.setOnCancelListener(cancelListener);
		waitDialog.show();
	}
	
	/**
	 * No-op when no wait dialog exists; setWaitProgress behaves the same.
	 */
	public final void setWaitMax(int max) {
		if (waitDialog != null)
			waitDialog.setMax(max);
	}

	public final void setWaitProgress(int progress) {
		if (waitDialog != null)
			waitDialog.setProgress(progress);
	}

	public final void hideWaitIndicator() {
		dismissWaitIndicator(null);
	}

	public final void dismissWaitIndicator(Activity parent) {
		// A null parent dismisses any wait dialog; a non-null parent dismisses it only when that
		// activity owns it, so an activity closing its own indicator leaves one opened by another
		// activity in place.
		if (waitDialog != null && (parent == null || waitDialog.getOwnerActivity() == parent)) {
			try { 
				waitDialog.dismiss();
			}
			catch (Throwable e)
			{
				CrashReporter.reportError(e, "dismissWaitIndicator");
			}
			// Cleared even when dismiss threw, so the next showWaitIndicator starts fresh.
			waitDialog = null;
		}
	}
	
	public final void shareApp() {
		// Sends plain text with the app name as subject through a chooser; with no app to handle
		// it, a toast reports the error.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, AppCore.getInstance().getString(R.string.app_name));
		String link = AppCore.getInstance().getString(R.string.app_name) + " App Link\n\nhttps://market.android.com/details?id=com.fenvatro.gpstask";
		intent.putExtra(Intent.EXTRA_TEXT, link);
		try {
			getActivity().startActivity(Intent.createChooser(intent, "Share App Link..."));
			} catch(android.content.ActivityNotFoundException ex) {
				ToastHelper.show(AppCore.getInstance().getString(R.string.E_NO_MESSAGING_APP));
			}
	}

	public static void reportIssue() {
		AppCore app = AppCore.getInstance();
		AppSettings settings = app.getSettings();
		// Static, so it sends from the singleton's current activity. The body opens with blank
		// lines for the user's text, followed by app and OS versions from AppSettings.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// message/rfc822 narrows the chooser to email-capable apps.
		sendIntent.setType("message/rfc822");
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@appvendor.example"});
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "GPS Task");
		
		StringBuilder text = new StringBuilder();
		text.append("\n\n\n");
		text.append("App version: ");
		text.append(settings.getAppVersion());
		text.append("\n");
		text.append("Android version: ");
		text.append(settings.getOsVersion());
		sendIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
		try 
		{
			getInstance().getActivity().startActivity(Intent.createChooser(sendIntent, app.getString(R.string.prefs_report_issue_intent_chooser)));
		} 
		catch(android.content.ActivityNotFoundException ex) 
		{
			ToastHelper.show(AppCore.getInstance().getString(R.string.E_NO_MESSAGING_APP));
		}
	}	

	public static void sharePlace(PlaceInfo place) {
		try {
			AppCore app = AppCore.getInstance();
			AppStorage appStorage = app.getAppStorage();

			// Build photos list
			ArrayList galleries = GalleryDao.getGalleriesByPlace(place.id);
			
			// ACTION_SEND_MULTIPLE lets EXTRA_STREAM carry a list of Uris.
			Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			sendIntent.setType("message/rfc822");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, PlaceFormatter.getDisplayName(place));
			sendIntent.putExtra(Intent.EXTRA_TEXT, PlaceFormatter.buildDetails(place, galleries));
			if (galleries.size() > 0) {
				ArrayList uris = new ArrayList();
				for(GalleryBase gallery : (ArrayList<GalleryBase>)galleries) {
					Uri uri = NumberUtils.fileToUri(appStorage.getPath(gallery.media_file, false));
					if (uri != null)
						uris.add(uri);
				}

				if (uris.size() > 0)
					sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			}

			try {
				getInstance().getActivity().startActivity(Intent.createChooser(sendIntent, AppCore.getInstance().getString(R.string.place_share)));
			} catch(android.content.ActivityNotFoundException ex) {
				ToastHelper.show(AppCore.getInstance().getString(R.string.E_NO_MESSAGING_APP));
			}
		}
		catch(Throwable e) {
			// Other failures, such as loading the galleries, are shown in a message box.
			e.printStackTrace();
			MessageBox.show(e);
		}
	}
	
	public static void rateApp() {
		// Opens the store listing through the market scheme; without a store app a toast says so.
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.fenvatro.gpstask"));
        try {
        	getInstance().getActivity().startActivity(intent);
		} catch(android.content.ActivityNotFoundException ex) {
			ToastHelper.show(AppCore.getInstance().getString(R.string.E_NO_MARKET_APP));
		}
	}
	
	public final AppFinishReceiver registerFinishReceiver(Activity activity) {
		AppFinishReceiver result = new AppFinishReceiver(activity);
		// The action and type here must match the broadcast built in finishAll for the receiver to
		// fire; the caller keeps the returned receiver to unregister it.
		IntentFilter finishFilter = IntentFilter.create("AppFinish", "content://AppFinish.appvendor.example");
		activity.registerReceiver(result, finishFilter);
		return result;
	}
	
	public final void finishAll() {
		// Closes transient UI and shuts AppCore down before broadcasting the finish intent, which
		// each registered AppFinishReceiver answers by finishing its activity.
		ToastHelper.dismiss();
		dismissWaitIndicator(null); 
		dismissInfoPopup(); 
		dismissTooltip(); 
		if (initialized)
			initialized = false;
		
		AppCore app = AppCore.getInstance();
 		app.shutdown();
		
		Intent intent = new Intent("AppFinish");
		intent.setType("content://AppFinish.appvendor.example");
		// Sent through the current activity, so an activity must still be attached.
		getActivity().sendBroadcast(intent);
	}

	public final void openMedia(Uri uri, int type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		// A picture opens as image and a video as video. Any other value leaves the MIME type to
		// be resolved from the Uri.
		if (type == MediaType.MEDIA_TYPE_PICTURE) {
			intent.setDataAndType(uri, "image/*");
		}
		else if (type == MediaType.MEDIA_TYPE_VIDEO) {
			intent.setDataAndType(uri, "video/*");
		}
		else intent.setData(uri);

		// Any failure, including no viewer app, is shown in a message box.
		try {
			getActivity().startActivity(intent);
		}
		catch (Throwable e) {
			e.printStackTrace();
			MessageBox.show(e);
		}
	}

	public final void openPicture(String uri) {
		openMedia(Uri.parse(uri), MediaType.MEDIA_TYPE_PICTURE);
	}

	public final void openUrl(String url) {
		Uri uri;
		String httpScheme = "http";
		
		if (url != null && httpScheme.length() <= url.length() && url.regionMatches(true, 0, httpScheme, 0, httpScheme.length())) {
			uri = Uri.parse(url);
		} 
		else {
			uri = Uri.parse(httpScheme + "://" + url);
		}
		
		openUri(uri);
	}
	
	private void openUri(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A null type clears any type, so the viewer is resolved from the Uri alone.
		intent.setDataAndType(uri, null);
        
		try {
			getActivity().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			MessageBox.showInfo(R.string.no_application_to_view_link);
		}
	}
	// --------------- Properties -----------------
	public static AppGui getInstance() {
		// Created on the first call; the initialized flag is set here and cleared by finishAll, so
		// the next call sets it again.
		if (instance == null)
			instance = new AppGui();
		if (!instance.initialized) {
			instance.initialized = true; 
		}
		return instance;
	}
	
}
