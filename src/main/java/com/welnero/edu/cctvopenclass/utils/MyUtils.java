package com.welnero.edu.cctvopenclass.utils;

/**
 * Chart helpers.
 */
public class MyUtils {

    private MyUtils() {
    }

    /**
     * The unit for volume labels, chosen from the largest volume: "亿手" from 10^8 up, "万手" from 10^4
     * up, otherwise "手". Callers divide the labels by 10^8, 10^4 or 10 to match.
     */
    public static String getVolUnit(float maxVolume) {
        if (maxVolume >= 100000000f) {
            return "亿手";
        } else if (maxVolume >= 10000f) {
            return "万手";
        }
        return "手";
    }
}
