/*
 * Default uncaught-exception handler that turns a crash into a text report of the message,
 * exception class name and stack trace. When an activity is current, its simple class name is
 * prefixed to the report. The report is sent asynchronously through AppCore's logger unless
 * settings report an emulator. The exception is then passed on to the handler that was default
 * when this reporter was constructed. reportError gives other code the same report format for
 * caught exceptions, sent through the logger's synchronous log call.
 */
package com.fenvatro.common;

import android.app.Activity;

import com.fenvatro.gui.AppGui;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;

	public CrashReporter() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // get default handler
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		String report = null;

		// Any failure while building or sending the report is swallowed here, so the crash still
		// reaches the previous handler below.
		try {
			// never under emulator
			if (!AppCore.getInstance().getSettings().isEmulator()) {
				report = buildReport(e);
				Activity activity = AppGui.getInstance().getActivity();
				if (activity != null) {
					report = activity.getClass().getSimpleName() + "\n" + report;
				}
				AppCore.getInstance().getLogger().logAsync(0, report);
			}

		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}

		defaultHandler.uncaughtException(t, e);
	}

	/**
	 * Returns "" for null; otherwise three newline-separated parts. For example new
	 * IllegalStateException("bad") gives "bad", then "java.lang.IllegalStateException", then the
	 * printed trace. A null message is appended as the text "null".
	 */
	private static String buildReport(Throwable e) {
		if (e == null) {
			return "";
		}
		StringBuilder b = new StringBuilder();
		b.append(e == null ? "" : e.getMessage()).append("\n");
		b.append(e == null ? "" : e.getClass().getCanonicalName()).append("\n");
		b.append(e == null ? "" : stackTraceToString(e));
		return b.toString();
	}

    private static String stackTraceToString(Throwable e) {
        String result = "";

        if (e != null) {
            StringWriter sw = new StringWriter();
            PrintWriter p = new PrintWriter(sw);
            e.printStackTrace(p);
            result = sw.toString();
            p.close();
        }

        return result;
    }

    /**
     * Prefixes the caller's message and a newline to the report, then sends it through the
     * logger's synchronous log call.
     */
    public static void reportError(Throwable e, String msg) {
        AppCore.getInstance().getLogger().log(msg + "\n" + buildReport(e));
    }
}
