package com.fenvatro.gui.controls;

/**
 * Receives the checkbox's checked state at the moment a button was clicked.
 */
public interface MessageBoxObsolete$OnYesNoCheckboxClickListener {
  public void onClick(boolean checkboxResult);
}
