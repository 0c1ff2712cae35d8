/*
 * Runnable that posts one log entry, with the app version and device info from settings, through
 * GeocodeClient.sendLog on its own thread. Any failure is printed and does not escape the thread.
 */
package com.fenvatro.common.helpers;

import com.fenvatro.common.AppCore;

final class LogTask implements Runnable {
	final RemoteLogger outer;
	private final int level;
	private final String message;

	LogTask(RemoteLogger remoteLogger, int _level, String _message) {
		this.outer = remoteLogger;
		this.level = _level;
		this.message = _message;
	}

	public final void run() {
		try {
			AppSettings settings = AppCore.getInstance().getSettings();
			AppCore.getInstance().getGeocodeClient().sendLog(settings.getAppVersion(),
					settings.getDeviceInfo(), level, message);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
}
