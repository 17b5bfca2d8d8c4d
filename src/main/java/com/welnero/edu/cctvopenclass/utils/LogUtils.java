package com.welnero.edu.cctvopenclass.utils;

import android.util.Log;

import com.welnero.edu.cctvopenclass.config.FrameConfig;

/**
 * Logging switched by FrameConfig.LOGCONFIG: messages go to android.util.Log only while it is on.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";
    private static final boolean LOG = FrameConfig.LOGCONFIG.LOG_ON;

    private LogUtils() {
    }

    /**
     * Logs at info level. A null message is logged as "null".
     */
    public static void LogI(String msg) {
        if (LOG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
