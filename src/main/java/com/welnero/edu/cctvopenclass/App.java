package com.welnero.edu.cctvopenclass;

import android.app.Application;

/**
 * The application object. It keeps itself reachable for the parts that are handed no Context, such as
 * GreenDaoManager.getInstance().
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
