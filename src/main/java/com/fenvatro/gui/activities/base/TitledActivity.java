package com.fenvatro.gui.activities.base;

import com.fenvatro.common.Screen;

/**
 * Screen that AppGui and ActivityHelper can track: its page type, action-bar texts and whether it
 * can still show dialogs. Implementors are Activities; AppGui casts them to Activity.
 */
public interface TitledActivity
{
    Screen getPageType();

    /**
     * False once the screen is finishing; then nothing should be shown on it.
     */
    boolean isAlive();

    String getPageTitle();

    String getSubtitle();
}
