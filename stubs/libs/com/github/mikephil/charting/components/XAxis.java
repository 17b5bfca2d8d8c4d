/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's callers.
 * The x axis: its values, position and label spacing; it spans the x indices of the data.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * The x axis. It holds the chart data's x values and covers indices 0 to count - 1.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    protected List<String> mValues = new ArrayList<>();
    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mLabelsToSkip = -1;
    private int mSpaceBetweenLabels = 4;
    private boolean mAvoidFirstLastClipping;

    /** Takes over the data's x values; the axis then spans their indices. */
    public void setValues(List<String> values) {
        mValues = values;
        mAxisMinimum = 0f;
        mAxisMaximum = values.size() - 1;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public List<String> getValues() {
        return mValues;
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setLabelsToSkip(int count) {
        mLabelsToSkip = Math.max(0, count);
    }

    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }

    public void setSpaceBetweenLabels(int spaceCharacters) {
        mSpaceBetweenLabels = spaceCharacters;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }
}
