/*
 * Looks up the system window manager from the given context once and keeps it in a private field.
 */
package com.fenvatro.common.helpers;

import android.content.Context;
import android.view.WindowManager;

public final class WindowManagerHolder {

	private WindowManager windowManager;

	public WindowManagerHolder(Context context) {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}
}
