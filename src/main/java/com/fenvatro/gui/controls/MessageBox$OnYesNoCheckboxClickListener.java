package com.fenvatro.gui.controls;

/**
 * Receives the checkbox's checked state at the moment a button was clicked.
 */
public interface MessageBox$OnYesNoCheckboxClickListener {
  public void onClick(boolean checkboxResult);
}
