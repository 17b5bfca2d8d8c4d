package com.welnero.edu.cctvopenclass.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for request signatures.
 */
public class TimeFormat {

    private TimeFormat() {
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd" in the default time zone, e.g. "2017-03-05".
     */
    public static String getDateToString(long milliseconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(milliseconds));
    }
}
