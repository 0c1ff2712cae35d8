package com.fenvatro.common.helpers;

/**
 * Sends log messages on a background thread.
 */
public final class RemoteLogger {

	public final void log(String message) {
		logAsync(1, message);
	}

	/**
	 * Each call starts its own thread, so messages may arrive out of order.
	 */
	public final void logAsync(int level, String message) {
		new Thread(new LogTask(this, level, message)).start();
	}
}
