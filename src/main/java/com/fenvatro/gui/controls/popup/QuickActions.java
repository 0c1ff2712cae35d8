package com.fenvatro.gui.controls.popup;

import android.widget.PopupWindow;

/**
 * Popup of quick actions; AppGui only asks whether it is showing and dismisses it.
 */
public class QuickActions extends PopupWindow
{
}
