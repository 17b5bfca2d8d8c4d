/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's callers.
 * Only the gesture kinds named by OnChartGestureListener (the stand-in charts handle no touches).
 */
package com.github.mikephil.charting.listener;

/**
 * Base of the chart touch handling; here it only names the gesture kinds.
 */
public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
