/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's callers.
 * Animation phases (no animation runs, so both stay 1).
 */
package com.github.mikephil.charting.animation;

/**
 * Holds the animation phases the charts multiply values with.
 */
public class ChartAnimator {

    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
