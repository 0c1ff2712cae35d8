/*
 * Application subclass that initializes the AppCore singleton with the application context when
 * the process starts.
 */
package com.fenvatro.common;

import android.app.Application;

public class AppContext extends Application {

    @Override
    public void onCreate(){
        super.onCreate();
        AppCore.initialize(getApplicationContext());

    }
}
