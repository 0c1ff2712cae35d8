/*
 * Base for the value-editing alert dialogs: subclasses wrap their own view and override setValue
 * and getValue, and pressing the set button passes getValue to the OnValueSetListener given at
 * construction.
 */
package com.fenvatro.gui.controls.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenvatro.common.AppCore;
import com.fenvatro.gpstask.R;

public class BaseEditDialog extends AlertDialog implements DialogInterface.OnClickListener {
	
	/**
	 * Width in dp; subclasses convert it to pixels with the display metrics before sizing their
	 * view.
	 */
	public final int VIEW_WIDTH = 200;//DP
    
	private OnValueSetListener valueSetListener;
	
	protected BaseEditDialog(Context context, OnValueSetListener _valueSetListener) {
	    super(context);
	    this.valueSetListener = _valueSetListener;
	    // The dialog itself handles the set button, which is how onClick reaches the value
	    // listener.
	    setButton(AppCore.getInstance().getString(R.string.set), this);
	    // The cast picks the OnClickListener overload of setButton2; a bare null would be
	    // ambiguous. Cancel only closes.
	    setButton2(AppCore.getInstance().getString(R.string.cancel), (android.content.DialogInterface.OnClickListener)null);
	}
	
	/**
	 * Defaults do nothing and return null, so a subclass that overrides neither reports null.
	 */
	public void setValue(Object value) { }
	
	public Object getValue(){ return null;	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(valueSetListener != null)
			valueSetListener.onValueSet(this.getValue());
	}

}
