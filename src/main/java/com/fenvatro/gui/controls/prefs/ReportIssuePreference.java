/*
 * Preference row that keeps the default click handling and then asks AppGui to start reporting an
 * issue.
 */
package com.fenvatro.gui.controls.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.fenvatro.gui.AppGui;

public class ReportIssuePreference extends Preference
{
	public ReportIssuePreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onClick()
	{
		super.onClick();
		AppGui.getInstance().reportIssue();
	}
}
