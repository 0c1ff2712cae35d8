/*
 * Builds plain AlertDialogs against the current activity and passes them to AppGui.showDialog,
 * with no fragment involved. The convenience overloads mirror MessageBox, and most end in the
 * eight-argument show. That show runs showNow on the main thread or posts it there. The yes/no
 * variants build their dialog separately in the four-argument showYesNo. Both builders log and
 * drop the request when AppGui reports no live activity.
 */
package com.fenvatro.gui.controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.AppGui;
import org.apache.commons.lang.StringUtils;

/**
 * It wraps the traditional approach of showing alert boxes.
 * {@link MessageBox} uses it when the current activity is not a FragmentActivity.
 */
public class MessageBoxObsolete {
  /**
   * The tag and the drawable ids are the same as in MessageBox, so icon values handed over by
   * MessageBox.showNow match the comparisons in showNow here.
   */
  public static final String TAG = "MessageBox";
  public static final int INFO = R.drawable.icon_info;
  public static final int WARNING = R.drawable.icon_warning;
  public static final int ERROR = R.drawable.icon_error;
  public static final int QUESTION = R.drawable.icon_question;

  public static void show(Throwable e) {
    if (e instanceof RuntimeException) {
      e.printStackTrace();
      CrashReporter.reportError(e, "MessageBox.show()");
    }
    MessageBoxObsolete.show(e, null);
  }

  /**
   * Unlike MessageBox.showAndFinishActivity, this checks no activity and reports no exception. It
   * always shows a dialog with FinishAppOnClickListener, which makes the dialog non-cancelable.
   */
  public static void showAndFinishActivity(Throwable e) {
    MessageBoxObsolete.show(e, new FinishAppOnClickListener());
  }

  /**
   * Only a recoverable AppException becomes a warning with its bare message. Every other
   * throwable, AppException or not, is shown as an error through AppException.buildMessage.
   */
  public static void show(Throwable e, OnClickListener listener) {
    if (e instanceof AppException && ((AppException) e).isRecoverable()) {
      MessageBoxObsolete.showWarning(e.getMessage(), listener);
    } else {
      MessageBoxObsolete.showError(AppException.buildMessage(e), listener);
    }
  }

  public static void showInfo(int messageResId) {
    MessageBoxObsolete.show(INFO, AppCore.getInstance().getString(messageResId), null);
  }

  public static void showInfo(String message) {
    MessageBoxObsolete.show(INFO, message, null);
  }

  public static void showInfo(int messageResId, OnClickListener listener) {
    MessageBoxObsolete.show(INFO, AppCore.getInstance().getString(messageResId), listener);
  }

  public static void showInfo(String message, OnClickListener listener) {
    MessageBoxObsolete.show(INFO, message, listener);
  }

  public static void showInfo(int messageResId, int positiveButton, OnClickListener positiveListener, int negativeButton, OnClickListener negativeListener) {
    MessageBoxObsolete.show(INFO, AppCore.getInstance().getString(messageResId), positiveButton, positiveListener, 0, null, negativeButton, negativeListener);
  }

  public static void showWarning(String message) {
    MessageBoxObsolete.show(WARNING, message, null);
  }

  public static void showWarning(String message, OnClickListener listener) {
    MessageBoxObsolete.show(WARNING, message, listener);
  }

  public static void showError(int messageResId) {
    MessageBoxObsolete.show(ERROR, AppCore.getInstance().getString(messageResId), null);
  }

  public static void showError(String message) {
    MessageBoxObsolete.show(ERROR, message, null);
  }

  public static void showError(int messageResId, OnClickListener listener) {
    MessageBoxObsolete.show(ERROR, AppCore.getInstance().getString(messageResId), listener);
  }

  public static void showError(String message, OnClickListener listener) {
    MessageBoxObsolete.show(ERROR, message, listener);
  }

  public static void showErrorRetry(String message, OnClickListener okListener, OnClickListener cancelListener) {
    MessageBoxObsolete.show(ERROR, message, R.string.retry, okListener, 0, cancelListener, 0, null);
  }

  public static void showErrorOkCancel(String message, OnClickListener okListener, OnClickListener cancelListener) {
    MessageBoxObsolete.show(ERROR, message, 0, okListener, 0, null, 0, cancelListener);
  }

  public static void show(int icon, int messageResId, OnClickListener listener) {
    MessageBoxObsolete.show(icon, AppCore.getInstance().getString(messageResId), listener);
  }

  public static void show(int icon, String message, OnClickListener listener) {
    MessageBoxObsolete.show(icon, message, 0, listener, 0, null, 0, null);
  }

  public static void show(int icon, String message, int positiveButton, OnClickListener positiveListener, int neutralButton, OnClickListener neutralListener) {
    MessageBoxObsolete.show(icon, message, positiveButton, positiveListener, neutralButton, neutralListener, 0, null);
  }

  public static void showYesNo(int messageResId, OnClickListener yesListener, OnClickListener noListener) {
    MessageBoxObsolete.showYesNo(AppCore.getInstance().getString(messageResId), yesListener, noListener);
  }

  public static void showYesNo(String message, OnClickListener yesListener, OnClickListener noListener) {
    MessageBoxObsolete.showYesNo(message, null, yesListener, noListener);
  }

  public static void showYesNo(View customView, OnClickListener yesListener, OnClickListener noListener) {
    MessageBoxObsolete.showYesNo(null, customView, yesListener, noListener);
  }

  public static void showYesNo(String message, View customView, OnClickListener yesListener, OnClickListener noListener) {
    // When no activity is alive the request is only logged, with no toast as a fallback.
    if (!AppGui.getInstance().isActivityAlive()) {
      Log.d(TAG, "Skipped message: " + message);
      return;
    }
    Activity activity = AppGui.getInstance().getActivity();
    // The builder uses the current activity as its context, so it must be non-null once
    // isActivityAlive() passed.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(R.string.question);
    builder.setIcon(QUESTION);
    // isNotBlank skips null, empty and whitespace-only text, so a call with only a custom view
    // shows no message line.
    if (StringUtils.isNotBlank(message)) {
      builder.setMessage(message);
    }
    if (customView != null) {
      builder.setView(customView);
    }
    // Both buttons always appear with fixed Yes/No labels whatever the listeners. The dialog stays
    // cancelable, so back can close it without either callback running.
    builder.setPositiveButton(R.string.yes, new RelayClickListener(yesListener));
    builder.setNegativeButton(R.string.no, new PassThroughClickListener(noListener));
    AlertDialog dlg = builder.create();
    AppGui.getInstance().showDialog(dlg);
  }

  public static void showYesNoCheckbox(int messageResId, int checkboxTextResId, boolean checkboxResult,
      MessageBoxObsolete.OnYesNoCheckboxClickListener yesListener,
      MessageBoxObsolete.OnYesNoCheckboxClickListener noListener) {
    MessageBoxObsolete.showYesNoCheckbox(
        AppCore.getInstance().getString(messageResId),
        AppCore.getInstance().getString(checkboxTextResId),
        checkboxResult, yesListener, noListener);
  }

  public static void showYesNoCheckbox(String message, String checkboxText, boolean checkboxResult,
      MessageBoxObsolete.OnYesNoCheckboxClickListener yesListener,
      MessageBoxObsolete.OnYesNoCheckboxClickListener noListener) {

    // Builds the same layout as MessageBox.showYesNoCheckbox and shows it through the custom-view
    // showYesNo with no message.
    LayoutInflater inflater = LayoutInflater.from(
        new ContextThemeWrapper(AppCore.getInstance().getContext(), R.style.AlertDialog));
    View view = inflater.inflate(R.layout.yes_no_checkbox_dlg, null);
    TextView tv = (TextView) view.findViewById(R.id.tv_message);
    CheckBox cb = (CheckBox) view.findViewById(R.id.cb_checkbox);
    tv.setText(message);
    cb.setText(checkboxText);
    cb.setChecked(checkboxResult);

    MessageBoxObsolete.showYesNo(view,
        new ObsoleteYesNoCheckboxListener(yesListener, cb),
        new ObsoleteYesNoCheckboxClickListener(noListener, cb));
  }

  public static void show(final int icon,
      final String message,
      final int positiveButton, final OnClickListener positiveListener,
      final int neutralButton, final OnClickListener neutralListener,
      final int negativeButton, final OnClickListener negativeListener) {
    // On the main thread the dialog is built at once. Elsewhere the arguments are posted with
    // runOnUiThread and the call returns first.
    if (AppGui.isMainThread()) {
      showNow(icon, message,
          positiveButton, positiveListener,
          neutralButton, neutralListener,
          negativeButton, negativeListener);
    } else {
      AppGui.getInstance().runOnUiThread(
          new ObsoleteMessageBoxRunnable(icon, message,
              positiveButton, positiveListener,
              neutralButton, neutralListener,
              negativeButton, negativeListener));
    }
  }

  static void showNow(int icon, String message,
      int positiveButton, OnClickListener positiveListener,
      int neutralButton, OnClickListener neutralListener,
      int negativeButton, OnClickListener negativeListener) {

    if (!AppGui.getInstance().isActivityAlive()) {
      Log.d(TAG, "Skipped message: " + message);
      return;
    }
    Activity activity = AppGui.getInstance().getActivity();
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    // Only INFO, WARNING and ERROR get a title. QUESTION or any other id gives an untitled dialog
    // with that icon.
    if (icon == INFO) {
      builder.setTitle(R.string.info);
    } else if (icon == WARNING) {
      builder.setTitle(R.string.warning);
    } else if (icon == ERROR) {
      builder.setTitle(R.string.error);
    }
    builder.setIcon(icon);
    builder.setMessage(message);
    // Any listener makes the dialog non-cancelable, so the user must press a button.
    if (positiveListener != null || neutralListener != null || negativeListener != null) {
      builder.setCancelable(false);
    }
    // The positive button is always present, labelled OK when positiveButton is 0.
    builder.setPositiveButton(
        positiveButton == 0 ? R.string.ok : positiveButton,
        new DelegatingClickListener(positiveListener));
    // Unlike in MessageBox, a label alone adds no button here; neutral and negative buttons need a
    // listener. Example: showInfo(resId, yes, l, no, null) shows only the positive button.
    if (neutralListener != null) {
      builder.setNeutralButton(
          neutralButton == 0 ? R.string.close : neutralButton,
          new ChainedClickListener(neutralListener));
    }
    if (negativeListener != null) {
      builder.setNegativeButton(
          negativeButton == 0 ? R.string.cancel : negativeButton,
          new ProxyClickListener(negativeListener));
    }
    AlertDialog dlg = builder.create();
    AppGui.getInstance().showDialog(dlg);
  }

  public interface OnYesNoCheckboxClickListener {
    public void onClick(boolean checkboxResult);
  }
}
