/*
 * Lazily created singleton around the default-locale currency DecimalFormat. The currency symbol
 * is kept or blanked according to the setting read when the instance is built. reset discards the
 * instance so the next getInstance picks up changed settings. parse ignores every non-digit and
 * reads the digits as minor units.
 */
package com.fenvatro.common.format;

import com.fenvatro.common.AppCore;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.regex.Pattern;
import org.apache.commons.lang.StringUtils;

public final class CurrencyFormatter implements NumberFormatter {

	private DecimalFormat currencyFormat;
	private Pattern nonDigitPattern;
	
	private static CurrencyFormatter instance = null;
	
	
	private CurrencyFormatter(boolean displaySymbol) {
		
		this.currencyFormat = (DecimalFormat) NumberFormat.getCurrencyInstance();
		
		if (!displaySymbol) {			
			// getDecimalFormatSymbols returns a copy, so the edited symbols must be set back for
			// the blank symbol to take effect.
			DecimalFormatSymbols s = currencyFormat.getDecimalFormatSymbols();
			s.setCurrencySymbol("");
			currencyFormat.setDecimalFormatSymbols(s);
		}
		
		this.nonDigitPattern = Pattern.compile("[^0123456789]");
	}
	
	/**
	 * With two maximum fraction digits, "$12.34" strips to "1234" and becomes 1234 / 10^2 = 12.34.
	 * The minus sign is stripped too, so "-5.00" gives 5.0, and text without digits gives 0.
	 */
	@Override
	public final Number parse(String _value) {
		double parsed = 0;
		String digits = this.nonDigitPattern.matcher(_value).replaceAll("");
		try { 
			if (StringUtils.isNotBlank(digits)) {
				parsed = Double.parseDouble(digits);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return parsed / Math.pow(10, this.currencyFormat.getMaximumFractionDigits());
	}

	@Override
	public final String format(Number _value) {
		return this.currencyFormat.format(_value);
	}
	
	/**
	 * Reads the symbol setting only on the first call after construction or reset, and needs
	 * AppCore to be initialized by then.
	 */
	public final static CurrencyFormatter getInstance() {
		if (instance == null) {
			instance = new CurrencyFormatter(AppCore.getInstance().getSettings().isCurrencySymbolShown());
		}
		return instance;
	}
	
	public final static void reset() {
		instance = null;
	}
}
