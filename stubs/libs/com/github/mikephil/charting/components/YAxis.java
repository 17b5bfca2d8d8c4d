/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's callers.
 * A y axis: side, label settings, formatter and the range worked out from the data.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * A y axis on the left or right. Its range follows the data (plus the top and bottom space in
 * percent of the data range) unless a minimum or maximum was set.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mShowOnlyMinMax;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;
    private YAxisValueFormatter mValueFormatter;
    /** The label values, worked out by the axis renderer. */
    public float[] mEntries = new float[]{};

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    /** Label count between 2 and 25; force places exactly that many evenly over the range. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.min(25, Math.max(2, count));
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public void setShowOnlyMinMax(boolean enabled) {
        mShowOnlyMinMax = enabled;
    }

    public boolean isShowOnlyMinMaxEnabled() {
        return mShowOnlyMinMax;
    }

    /** True fixes the minimum at 0, false lets it follow the data again. */
    public void setStartAtZero(boolean startAtZero) {
        if (startAtZero)
            setAxisMinValue(0f);
        else
            resetAxisMinValue();
    }

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public float getSpaceTop() {
        return mSpacePercentTop;
    }

    public void setValueFormatter(YAxisValueFormatter f) {
        mValueFormatter = f;
    }

    public YAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /** Sets the range from the data's minimum and maximum, keeping a set minimum or maximum. */
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            dataMax += 1f;
            dataMin -= 1f;
            range = 2f;
        }
        if (!mCustomAxisMin)
            mAxisMinimum = dataMin - range / 100f * mSpacePercentBottom;
        if (!mCustomAxisMax)
            mAxisMaximum = dataMax + range / 100f * mSpacePercentTop;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    /** The label text of mEntries[index], through the formatter if one was set. */
    public String getFormattedLabel(int index) {
        if (mValueFormatter != null)
            return mValueFormatter.getFormattedValue(mEntries[index], this);
        return new DecimalFormat("###,###,###,##0.0").format(mEntries[index]);
    }
}
