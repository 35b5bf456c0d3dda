/*
 * Initialises the shared preferences helper once, when the app process starts and before any
 * screen runs.
 */
package com.lanlarel.amprolite;

import android.app.Application;

import com.lanlarel.amprolite.utils.PreferencesUtils;

public class AmProLiteApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesUtils.init(this);
    }
}
