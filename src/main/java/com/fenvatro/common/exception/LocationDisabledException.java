/*
 * Location-provider-disabled error, taking its text from the no-argument parent constructor and
 * marked recoverable.
 */
package com.fenvatro.common.exception;

public final class LocationDisabledException extends AppException {

	public LocationDisabledException() {
		super();
		this.recoverable = true;
	}
}
