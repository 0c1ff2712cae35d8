/*
 * Shows long toasts one at a time. Each new toast cancels the one before it through the shared
 * static field. Calls made off the main thread, or made while AppCore has no context, show
 * nothing.
 */
package com.fenvatro.gui.controls;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.fenvatro.common.AppCore;
import com.fenvatro.gui.AppGui;

public class ToastHelper {
  /**
   * The toast shown last and not yet cancelled, or null.
   */
  private static Toast toast;

  public static void show(int resId) {
    show(AppCore.getInstance().getString(resId),
        Gravity.BOTTOM | Gravity.LEFT);
  }

  public static void show(String message) {
    show(message, Gravity.BOTTOM | Gravity.LEFT);
  }

  public static void show(String message, int gravity) {
    // Calls from other threads are dropped without a toast or an error.
    if (AppGui.isMainThread()) {
      // Cancels the previous toast first, so a new message replaces the old one instead of
      // queueing behind it.
      dismiss();
      Context context = AppCore.getInstance().getContext();
      if (context != null) {
        toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(gravity, 0, 0);
        toast.show();
      }
    }
  }

  public static void dismiss() {
    if (toast != null) {
      toast.cancel();
      toast = null;
    }
  }
}
