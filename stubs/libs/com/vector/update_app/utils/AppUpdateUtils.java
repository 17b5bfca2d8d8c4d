package com.vector.update_app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for update-app 3.3.x (com.vector.update_app.utils): helpers of the update check.
 */
public class AppUpdateUtils {

    /**
     * The versionName of the app's package, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
