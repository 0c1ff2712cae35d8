/*
 * Deferred message text and icon, defaulting to the info icon.
 */
package com.fenvatro.gui;

import com.fenvatro.gpstask.R;

public final class PendingMessage {
	public int iconRes = R.drawable.icon_info;
	public String message;
}
