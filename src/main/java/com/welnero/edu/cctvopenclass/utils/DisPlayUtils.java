package com.welnero.edu.cctvopenclass.utils;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class DisPlayUtils {

    private DisPlayUtils() {
    }

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
