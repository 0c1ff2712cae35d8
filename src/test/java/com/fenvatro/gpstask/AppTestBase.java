package com.fenvatro.gpstask;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.format.CurrencyFormatter;
import com.fenvatro.gui.AppGui;

import android.app.Activity;
import android.view.Menu;
import android.view.Window;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new application for each test, while the app keeps its singletons in
 * statics; dropping them after each test lets the next application build its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The options menu as the window builds it: ActionBarSherlock fills it from the activity and its fragments. */
    protected static Menu optionsMenu(Activity activity) {
        // A hidden platform class gives a bare menu that the activity fills exactly as its window
        // would.
        Menu menu = new com.android.internal.view.menu.MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // Prepare comes after create, so it sees the items create added.
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    @After
    public void dropSingletons() throws Exception {
        // Each class must declare a static field named "instance"; otherwise getDeclaredField
        // throws and teardown fails the test.
        for (Class<?> type : new Class<?>[] { AppCore.class, AppGui.class, CurrencyFormatter.class }) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
