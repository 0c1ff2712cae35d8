/*
 * Application error whose text comes either from a string resource id plus an optional reason, or
 * from a plain message. getMessage builds that text through AppCore, so the application instance
 * must exist when the message is read. Flags mark an error as silent or recoverable. buildMessage
 * flattens any throwable and its whole cause chain into one string.
 */
package com.fenvatro.common.exception;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.StatusCode;
import com.fenvatro.gpstask.R;

import org.apache.commons.lang.StringUtils;

public class AppException extends Exception {
	/**
	 * Zero means no resource; getMessage only looks up ids above zero, so the message
	 * constructor's literal text is used instead.
	 */
	protected int messageResId = 0;
	protected StatusCode errorType;
	protected String reason;
	/**
	 * recoverable stays false unless a subclass sets it, as LocationDisabledException does.
	 */
	protected boolean recoverable, silent;
	protected String message;

	public AppException(StatusCode type, int messageResId, String reason) {
		super();
		this.errorType = type;
		this.messageResId = messageResId;
		this.reason = reason;
	}

	public AppException(String message) {
		super();
		this.errorType = StatusCode.CODE_1;
		this.message = message;
	}

	public AppException() {
		this(StatusCode.CODE_1,
				R.string.E_LOCATION_PROVIDER_DISABLED, null);
	}

	/**
	 * Returns this so the flag can be set inline, as in throw new AppException(...).makeSilent().
	 */
	public final AppException makeSilent() {
		silent = true;
		return this;
	}

	public final boolean isSilent() {
		return silent;
	}

	public final boolean isRecoverable() {
		return recoverable;
	}

	@Override
	public String getMessage() {
		StringBuilder sb = new StringBuilder();
		// A resource id wins over a literal message; with neither, the text starts empty.
		if (messageResId > 0) {
			sb.append(AppCore.getInstance().getString(messageResId));
		} else if (!StringUtils.isEmpty(message)) {
			sb.append(message);
		}
		// The reason goes on its own line after the localized reason label, even when the first
		// part is empty.
		if (reason != null) {
			sb.append("\n");
			sb.append(AppCore.getInstance().getString(R.string.exception_reason));
			sb.append(reason);
		}
		return sb.toString();
	}

	public static String buildMessage(Throwable error) {
		StringBuilder strMessage = new StringBuilder();
		appendMessages(strMessage, error);
		return strMessage.toString();
	}

	/**
	 * Walks from the outermost throwable down through getCause, one line per level. A level with a
	 * blank message shows its simple class name in parentheses, so an IOException with a null
	 * message and no cause yields "(IOException)\n".
	 */
	private static void appendMessages(StringBuilder sb, Throwable e) {
		while (true) {
			String message = e.getMessage();
			if (StringUtils.isNotBlank(message)) {
				sb.append(message);
				sb.append("\n");
			}
			if (StringUtils.isBlank(message)) {
				sb.append("(" + e.getClass().getSimpleName() + ")\n");
			}

			if (e.getCause() == null)
				break;
			e = e.getCause();
		}
	}
}
