/*
 * Base for background tasks that show AppGui's wait indicator while they run. onPreExecute shows
 * the indicator with the stored message, style and maximum, and passes this task as its cancel
 * listener. onPostExecute hides it again. Progress values go to the indicator, and cancelling the
 * indicator cancels the task.
 */
package com.fenvatro.gui.controls;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;

import com.fenvatro.gpstask.R;
import com.fenvatro.gui.AppGui;

public abstract class ProgressAsyncTask extends AsyncTask
    implements OnCancelListener {
  private Context context;
  private int messageId;
  private int progressStyle;
  private int max = 0;
  /**
   * Defaults to true, so cancelling the indicator interrupts the worker thread unless a caller
   * turns this off.
   */
  private boolean mayInterruptBackgroundRoutine = true;

  @Override
  protected void onProgressUpdate(Object... values) {
    // values[0] must be an Integer, so subclasses must pass one to publishProgress. It is
    // forwarded as the indicator's current progress.
    AppGui.getInstance().setWaitProgress(((Integer) values[0]).intValue());
  }

  public ProgressAsyncTask(Context context, int messageId, int progressStyle) {
    this.context = context;
    this.messageId = messageId;
    this.progressStyle = progressStyle;
  }

  public void setMessageID(int messageId) {
    this.messageId = messageId;
  }

  public void setProgressStyle(int progressStyle) {
    this.progressStyle = progressStyle;
  }

  public void setMax(int max) {
    this.max = max;
    // Also pushed to AppGui straight away, so it reaches an indicator already on screen as well as
    // the one onPreExecute shows.
    AppGui.getInstance().setWaitMax(max);
  }

  public void setMayInterruptBackgroundRoutine(boolean mayInterruptBackgroundRoutine) {
    this.mayInterruptBackgroundRoutine = mayInterruptBackgroundRoutine;
  }

  public ProgressAsyncTask(Context context) {
    this(context, R.string.progress_please_wait, ProgressDialog.STYLE_SPINNER);
  }

  public ProgressAsyncTask(Context context, int messageId) {
    this(context, messageId, ProgressDialog.STYLE_SPINNER);
  }

  @Override
  protected void onPreExecute() {
    // Reads the fields when the task is executed, so the setters take effect only if called before
    // execute().
    AppGui.getInstance().showWaitIndicator(context,
        messageId,
        progressStyle,
        max,
        this);
  }

  @Override
  protected void onPostExecute(Object res) {
    AppGui.getInstance().hideWaitIndicator();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Passing true lets AsyncTask interrupt the worker thread. Passing false only marks the task
    // cancelled, which doInBackground can check with isCancelled().
    this.cancel(mayInterruptBackgroundRoutine);
  }
}
