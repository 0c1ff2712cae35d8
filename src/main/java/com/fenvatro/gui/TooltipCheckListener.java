/*
 * Forwards each change of the tooltip popup's don't-show checkbox to the tooltip provider, keyed
 * by the tooltip this listener was created for.
 */
package com.fenvatro.gui;

import android.widget.CompoundButton;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.model.TooltipInfo;

final class TooltipCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final TooltipInfo tooltipInfo;
	final AppGui owner;

	TooltipCheckListener(AppGui owner, TooltipInfo tooltipInfo) {
		this.owner = owner;
		this.tooltipInfo = tooltipInfo;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppCore.getInstance().getTooltipProvider().setDontShow(tooltipInfo.getKey(), isChecked);
	}
}
