package com.fenvatro.gui.controls.pickers;

public interface NumberPicker$OnNumberSetListener {

    /**
     * Gets the whole value each time any digit or the sign changes.
     */
    public abstract void onNumberSet(double d);
	
}
