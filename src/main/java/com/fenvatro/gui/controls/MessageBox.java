/*
 * Shows message dialogs from anywhere in the app. Every convenience overload ends in the
 * nine-argument show, which runs showNow on the main thread or posts it there. showNow picks one
 * of three outcomes. With no live activity it shows a toast. On a FragmentActivity it shows a
 * retained MessageBox fragment whose fields hold the dialog's settings. On any other activity it
 * hands the request to MessageBoxObsolete. onCreateDialog turns the fields into an AlertDialog.
 * The Throwable overloads choose the kind of dialog from the exception type and report unchecked
 * exceptions to CrashReporter.
 */
package com.fenvatro.gui.controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.exception.LocationDisabledException;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.AppGui;

public class MessageBox extends DialogFragment {
  public static final String TAG = "MessageBox";
  /**
   * Each constant is a drawable id that serves both as the icon and as the key compared in
   * onCreateDialog and showNow. MessageBoxObsolete uses the same ids, so icon values passed
   * between the two classes still match.
   */
  public static final int INFO = R.drawable.icon_info;
  public static final int WARNING = R.drawable.icon_warning;
  public static final int ERROR = R.drawable.icon_error;
  public static final int QUESTION = R.drawable.icon_question;

  /**
   * showNow fills these fields one by one before the fragment is shown, and onCreateDialog reads
   * them back. They are not put in an arguments Bundle, so a recreated dialog gets them only
   * because onCreate retains the instance.
   */
  private int icon;
  private String message;
  private View customView;
  /**
   * A label of 0 selects the default text: OK for positive, Close for neutral and Cancel for
   * negative.
   */
  private int positiveButton;
  private int neutralButton;
  private int negativeButton;
  /**
   * A null listener still leaves the positive button in place. A neutral or negative button is
   * added only when its listener or its label is set.
   */
  OnClickListener positiveListener;
  OnClickListener neutralListener;
  OnClickListener negativeListener;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Log.d(TAG, "onCreate(), savedInstanceState:" + savedInstanceState);
    super.onCreate(savedInstanceState);
    // Keeps this object across activity recreation such as rotation, and with it the unsaved
    // fields and the custom View.
    setRetainInstance(true);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Log.d(TAG, "onCreateDialog(), savedInstanceState:" + savedInstanceState);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // Example: icon ERROR gives the title R.string.error. An id outside the four constants is
    // still set as the icon, but the dialog gets no title.
    if (icon == INFO) {
      builder.setTitle(R.string.info);
    } else if (icon == WARNING) {
      builder.setTitle(R.string.warning);
    } else if (icon == ERROR) {
      builder.setTitle(R.string.error);
    } else if (icon == QUESTION) {
      builder.setTitle(R.string.question);
    }
    builder.setIcon(icon);
    if (message != null) {
      builder.setMessage(message);
    }
    if (customView != null) {
      // A dialog made again after rotation takes the retained view from its old parent first.
      if (customView.getParent() != null) ((ViewGroup) customView.getParent()).removeView(customView);
      builder.setView(customView);
    }
    // If any listener is given, back and outside taps cannot dismiss the dialog, so exactly one
    // button callback runs. The fragment's flag is set, since it overrides the dialog's own.
    if (positiveListener != null || neutralListener != null
        || negativeListener != null) {
      setCancelable(false);
    }
    // The positive button is always added, even with no listener, so the dialog always has at
    // least one button. Each button wrapper receives this fragment rather than the caller's
    // listener.
    builder.setPositiveButton(
        positiveButton == 0 ? R.string.ok : positiveButton,
        new MessageBoxPositiveListener(this));
    // Example: showErrorRetry passes neutral label 0 with a cancel listener, so a Close button
    // appears next to Retry.
    if (neutralListener != null || neutralButton != 0) {
      builder.setNeutralButton(
          neutralButton == 0 ? R.string.close : neutralButton,
          new MessageBoxNeutralListener(this));
    }
    if (negativeListener != null || negativeButton != 0) {
      builder.setNegativeButton(
          negativeButton == 0 ? R.string.cancel : negativeButton,
          new MessageBoxNegativeListener(this));
    }
    return builder.create();
  }

  @Override
  public void onDestroyView() {
    // On a retained fragment the dialog is torn down on rotation. Clearing its dismiss message
    // stops that teardown from dismissing the fragment, so onCreateDialog builds a fresh dialog
    // for the new activity.
    if (getDialog() != null && getRetainInstance()) {
      getDialog().setDismissMessage(null);
    }
    super.onDestroyView();
  }

  /**
   * Only unchecked exceptions are printed and sent to CrashReporter; checked ones are only shown.
   */
  public static void show(Throwable e) {
    if (e instanceof RuntimeException) {
      e.printStackTrace();
      CrashReporter.reportError(e, "MessageBox.show()");
    }
    MessageBox.show(e, null);
  }

  /**
   * If the given activity is not the one on screen, or nothing is on screen, the text goes to a
   * toast and the given activity is finished at once. Otherwise the box carries
   * ExitAppOnClickListener, and that listener also makes the dialog non-cancelable.
   */
  public static void showAndFinishActivity(Throwable e, Activity activity) {
    if (e instanceof RuntimeException) {
      e.printStackTrace();
      CrashReporter.reportError(e, "MessageBox.showAndFinishActivity()");
    }
    Activity currentActivity = AppGui.getInstance().getActivity();
    if (currentActivity == null || currentActivity != activity) {
      ToastHelper.show(AppException.buildMessage(e));
      if (activity != null) {
        activity.finish();
      }
      return;
    }
    MessageBox.show(e, new ExitAppOnClickListener());
  }

  /**
   * The order of the tests matters. LocationDisabledException is checked first, so it gets the
   * yes/no settings question even if it is also an AppException, and that branch ignores the given
   * listener. A silent AppException offers the preferences, and a recoverable one shows its bare
   * message as a warning. Anything else shows AppException.buildMessage as an error.
   */
  public static void show(Throwable e, OnClickListener listener) {
    if (e instanceof LocationDisabledException) {
      String message = e.getMessage();
      message += "\n"
          + AppCore.getInstance().getString(R.string.open_location_provider_settings_question);
      MessageBox.showYesNo(message, new OpenLocationSettingsListener(), null);
    } else if (e instanceof AppException) {
      AppException ae = (AppException) e;
      if (ae.isSilent()) {
        MessageBox.showWithSettings(e.getMessage());
      } else if (ae.isRecoverable()) {
        MessageBox.showWarning(e.getMessage(), listener);
      } else {
        MessageBox.showError(AppException.buildMessage(e), listener);
      }
    } else {
      MessageBox.showError(AppException.buildMessage(e), listener);
    }
  }

  /**
   * Yes runs OpenPreferencesListener and No has no listener. Because one listener is set, the
   * dialog cannot be cancelled.
   */
  public static void showWithSettings(String message) {
    MessageBox.showYesNo(message, new OpenPreferencesListener(), null);
  }

  public static void showInfo(int messageResId) {
    MessageBox.show(INFO,
        AppCore.getInstance().getString(messageResId), null);
  }

  public static void showInfo(String message) {
    MessageBox.show(INFO, message, null);
  }

  public static void showInfo(int messageResId, OnClickListener listener) {
    MessageBox.show(INFO,
        AppCore.getInstance().getString(messageResId), listener);
  }

  public static void showInfo(String message, OnClickListener listener) {
    MessageBox.show(INFO, message, listener);
  }

  /**
   * There is no neutral button.
   */
  public static void showInfo(int messageResId, int positiveButton,
      OnClickListener positiveListener, int negativeButton, OnClickListener negativeListener) {
    MessageBox.show(INFO,
        AppCore.getInstance().getString(messageResId), null,
        positiveButton, positiveListener, 0, null, negativeButton, negativeListener);
  }

  public static void showWarning(String message) {
    MessageBox.show(WARNING, message, null);
  }

  public static void showWarning(String message, OnClickListener listener) {
    MessageBox.show(WARNING, message, listener);
  }

  public static void showError(int messageResId) {
    MessageBox.show(ERROR,
        AppCore.getInstance().getString(messageResId), null);
  }

  public static void showError(String message) {
    MessageBox.show(ERROR, message, null);
  }

  public static void showError(int messageResId, OnClickListener listener) {
    MessageBox.show(ERROR,
        AppCore.getInstance().getString(messageResId), listener);
  }

  public static void showError(String message, OnClickListener listener) {
    MessageBox.show(ERROR, message, listener);
  }

  /**
   * Retry is positive and runs okListener; Close is neutral and runs cancelListener.
   */
  public static void showErrorRetry(String message, OnClickListener okListener,
      OnClickListener cancelListener) {
    MessageBox.show(ERROR, message, null, R.string.retry, okListener, 0,
        cancelListener, 0, null);
  }

  public static void showErrorOkCancel(String message,
      OnClickListener okListener,
      OnClickListener cancelListener) {
    MessageBox.show(ERROR, message, null, 0, okListener,
        0, null, 0, cancelListener);
  }

  public static void show(int icon, int messageResId, OnClickListener listener) {
    MessageBox.show(icon, AppCore.getInstance().getString(messageResId),
        listener);
  }

  public static void show(int icon, String message, OnClickListener listener) {
    MessageBox.show(icon, message, null, 0, listener,
        0, null, 0, null);
  }

  public static void show(int icon, String message,
      int positiveButton, OnClickListener positiveListener,
      int neutralButton, OnClickListener neutralListener) {
    MessageBox.show(icon, message, null, positiveButton, positiveListener,
        neutralButton, neutralListener, 0, null);
  }

  public static void showYesNo(int messageResId, OnClickListener yesListener,
      OnClickListener noListener) {
    MessageBox.showYesNo(AppCore.getInstance().getString(messageResId),
        yesListener, noListener);
  }

  public static void showYesNo(String message, OnClickListener yesListener,
      OnClickListener noListener) {
    // Both labels are non-zero, so the No button appears even when noListener is null.
    MessageBox.show(QUESTION, message, null, R.string.yes, yesListener,
        0, null, R.string.no, noListener);
  }

  public static void showYesNoCheckbox(int messageResId, int checkboxTextResId,
      boolean checkboxResult,
      MessageBox.OnYesNoCheckboxClickListener yesListener,
      MessageBox.OnYesNoCheckboxClickListener noListener) {
    MessageBox.showYesNoCheckbox(
        AppCore.getInstance().getString(messageResId),
        AppCore.getInstance().getString(checkboxTextResId), checkboxResult,
        yesListener, noListener);
  }

  public static void showYesNoCheckbox(String message, String checkboxText,
      boolean checkboxResult,
      MessageBox.OnYesNoCheckboxClickListener yesListener,
      MessageBox.OnYesNoCheckboxClickListener noListener) {
    // The layout is inflated from the application context under the AlertDialog style, so building
    // it does not depend on the current activity.
    LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
        AppCore.getInstance().getContext(), R.style.AlertDialog));
    View view = inflater.inflate(R.layout.yes_no_checkbox_dlg, null);
    TextView tv = (TextView) view.findViewById(R.id.tv_message);
    CheckBox cb = (CheckBox) view.findViewById(R.id.cb_checkbox);
    tv.setText(message);
    cb.setText(checkboxText);
    cb.setChecked(checkboxResult);

    // The message is null because the text sits in the custom view. Each wrapper receives the
    // CheckBox together with the caller's listener.
    MessageBox.show(QUESTION,
        null, view,
        R.string.yes, new CheckboxYesNoClickListener(yesListener, cb),
        0, null,
        R.string.no, new CheckboxYesNoClickListenerAlt(noListener, cb));
  }

  public static void show(final int icon, final String message,
      final View customView,
      final int positiveButton, final OnClickListener positiveListener,
      final int neutralButton, final OnClickListener neutralListener,
      final int negativeButton, final OnClickListener negativeListener) {
    // Off the main thread the same arguments are posted with runOnUiThread, so the call returns
    // before anything is shown.
    if (AppGui.isMainThread()) {
      showNow(icon, message, customView,
          positiveButton, positiveListener,
          neutralButton, neutralListener,
          negativeButton, negativeListener);
    } else {
      AppGui.getInstance().runOnUiThread(
          new MessageBoxShowRunnable(icon, message, customView,
              positiveButton, positiveListener,
              neutralButton, neutralListener,
              negativeButton, negativeListener));
    }
  }

  static void showNow(int icon, String message, View customView,
      int positiveButton, OnClickListener positiveListener,
      int neutralButton, OnClickListener neutralListener,
      int negativeButton, OnClickListener negativeListener) {
    // With no activity, or one AppGui reports as not alive, only the message text becomes a toast.
    // The icon, buttons and listeners are dropped, so no callback runs.
    Activity activity = AppGui.getInstance().getActivity();
    if (activity == null) {
      ToastHelper.show(message);
    } else if (!AppGui.getInstance().isActivityAlive()) {
      ToastHelper.show(message);
    } else if ((activity instanceof FragmentActivity)) {
      FragmentActivity fa = (FragmentActivity) activity;
      // Each call makes a new fragment and sets its fields directly before show. The fragment is
      // added with no tag.
      final MessageBox messageBox = new MessageBox();
      messageBox.icon = icon;
      messageBox.message = message;
      messageBox.customView = customView;
      messageBox.positiveButton = positiveButton;
      messageBox.positiveListener = positiveListener;
      messageBox.neutralButton = neutralButton;
      messageBox.neutralListener = neutralListener;
      messageBox.negativeButton = negativeButton;
      messageBox.negativeListener = negativeListener;
      messageBox.show(fa.getSupportFragmentManager(), null);
    } else {
      // Fall back to plain AlertDialogs when the activity cannot host fragments
      if (icon == QUESTION) {
        MessageBoxObsolete.showYesNo(message, customView, positiveListener, negativeListener);
      } else {
        MessageBoxObsolete.show(icon, message, positiveButton, positiveListener,
            neutralButton, neutralListener, negativeButton, negativeListener);
      }
    }
  }

  public interface OnYesNoCheckboxClickListener {
    public void onClick(boolean checkboxResult);
  }
}
