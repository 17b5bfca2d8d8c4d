package com.welnero.edu.cctvopenclass.ui.widgt.mychart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;

/**
 * Bar chart (volume) with the custom My* axes and renderers, so its x grid lines can follow the
 * same label map as the price chart above it.
 */
public class MyBarChart extends BarChart {

    public MyBarChart(Context context) {
        super(context);
    }

    public MyBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // as in MyLineChart: the axes are replaced first, then the renderers that draw them
        MyXAxis xAxis = new MyXAxis();
        MyYAxis axisLeft = new MyYAxis(YAxis.AxisDependency.LEFT);
        MyYAxis axisRight = new MyYAxis(YAxis.AxisDependency.RIGHT);
        mXAxis = xAxis;
        mAxisLeft = axisLeft;
        mAxisRight = axisRight;
        mXAxisRenderer = new MyXAxisRenderer(mViewPortHandler, xAxis, mLeftAxisTransformer, this);
        mAxisRendererLeft = new MyYAxisRenderer(mViewPortHandler, axisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new MyYAxisRenderer(mViewPortHandler, axisRight, mRightAxisTransformer);
    }

    @Override
    public MyXAxis getXAxis() {
        return (MyXAxis) super.getXAxis();
    }

    @Override
    public MyYAxis getAxisLeft() {
        return (MyYAxis) super.getAxisLeft();
    }

    @Override
    public MyYAxis getAxisRight() {
        return (MyYAxis) super.getAxisRight();
    }

    /** Room (dp) kept below the bars, for the x axis. */
    public void setmMinoffsetBottomAFloat(float minOffsetBottom) {
        setExtraBottomOffset(minOffsetBottom);
    }
}
