/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's callers.
 * X values and data sets of a chart, with the y ranges that follow from them.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The x values of a chart and its data sets; the y minimum and maximum (overall and per axis) are
 * worked out from the data sets whenever they change.
 */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<String> mXVals;
    protected List<T> mDataSets;
    protected float mYMin, mYMax;
    protected float mLeftAxisMin, mLeftAxisMax, mRightAxisMin, mRightAxisMax;

    public ChartData(List<String> xVals, List<T> sets) {
        mXVals = xVals;
        mDataSets = sets;
        calcMinMax();
    }

    public ChartData(String[] xVals, List<T> sets) {
        this(Arrays.asList(xVals), sets);
    }

    protected static <S> List<S> toList(S set) {
        List<S> list = new ArrayList<>();
        list.add(set);
        return list;
    }

    /** Recomputes the y ranges from the data sets' entries. */
    public void notifyDataChanged() {
        for (T set : mDataSets)
            set.calcMinMax();
        calcMinMax();
    }

    protected void calcMinMax() {
        mYMin = mLeftAxisMin = mRightAxisMin = Float.MAX_VALUE;
        mYMax = mLeftAxisMax = mRightAxisMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() == 0)
                continue;
            mYMin = Math.min(mYMin, set.getYMin());
            mYMax = Math.max(mYMax, set.getYMax());
            if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                mLeftAxisMin = Math.min(mLeftAxisMin, set.getYMin());
                mLeftAxisMax = Math.max(mLeftAxisMax, set.getYMax());
            } else {
                mRightAxisMin = Math.min(mRightAxisMin, set.getYMin());
                mRightAxisMax = Math.max(mRightAxisMax, set.getYMax());
            }
        }
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    /** The range of the sets on the given axis, or of the other axis' sets when it has none (as the library does). */
    public float getYMin(YAxis.AxisDependency axis) {
        boolean left = axis == YAxis.AxisDependency.LEFT;
        float min = left ? mLeftAxisMin : mRightAxisMin;
        return min == Float.MAX_VALUE ? (left ? mRightAxisMin : mLeftAxisMin) : min;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        boolean left = axis == YAxis.AxisDependency.LEFT;
        float max = left ? mLeftAxisMax : mRightAxisMax;
        return max == -Float.MAX_VALUE ? (left ? mRightAxisMax : mLeftAxisMax) : max;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    /** The entry the highlight points at: its data set's entry at its x index (null if none). */
    public Entry getEntryForHighlight(Highlight highlight) {
        if (highlight.getDataSetIndex() >= mDataSets.size())
            return null;
        return mDataSets.get(highlight.getDataSetIndex()).getEntryForXIndex(highlight.getXIndex());
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : mDataSets)
            set.setHighlightEnabled(enabled);
    }

    public boolean isHighlightEnabled() {
        for (T set : mDataSets) {
            if (!set.isHighlightEnabled())
                return false;
        }
        return true;
    }
}
