/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's callers.
 * A bar value; as in the build this app uses, a bar can also carry the open and close of its period.
 */
package com.github.mikephil.charting.data;

/**
 * A bar's value at an x index, with the period's open and close (NaN when not given).
 */
public class BarEntry extends Entry {

    private float mOpen = Float.NaN;
    private float mClose = Float.NaN;

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public BarEntry(float val, int xIndex, Object data) {
        super(val, xIndex, data);
    }

    public BarEntry(float val, int xIndex, float open, float close) {
        super(val, xIndex);
        mOpen = open;
        mClose = close;
    }

    public float getOpen() {
        return mOpen;
    }

    public float getClose() {
        return mClose;
    }
}
