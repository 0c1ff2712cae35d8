/*
 * Common contract of the currency and distance formatters: text to number and number to text.
 */
package com.fenvatro.common.format;

public interface NumberFormatter {
	
	Number parse(String _value);
	
	String format(Number _value);
	
}
