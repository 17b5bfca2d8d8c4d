/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's callers.
 * Base of the charts with x and y axes: axes, transformers, renderers, pan/zoom settings, offsets.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/**
 * A chart with an x axis over the data's x indices and a left and right y axis over its values.
 * The content area lies inside the minimum offset plus the extra offsets (or the offsets given to
 * setViewPortOffsets); the transformers map values into it.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    // assigned in init(), which runs before field initialisers of this class: no initialisers here
    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;

    /**
     * These flags are only stored, since this stub handles no touches, while the library's touch
     * listener reads them to pan and zoom.
     */
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDrawBorders;
    /**
     * Left a default Paint, a hairline until setBorderWidth, while the library sets it up in init
     * as a black stroke 1 dp wide.
     */
    protected Paint mBorderPaint = new Paint();
    protected boolean mAutoScaleMinMaxEnabled;
    protected float mMinOffset = 15f;
    private boolean mCustomViewPortEnabled;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null)
            return;
        calcMinMax();
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        calculateOffsets();
    }

    protected void calcMinMax() {
        mXAxis.setValues(mData.getXVals());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    @Override
    protected void calculateOffsets() {
        if (!mCustomViewPortEnabled) {
            float min = Utils.convertDpToPixel(mMinOffset);
            // Adds the minimum to the extra offsets and leaves no room for axis labels or a
            // legend, while the library adds that room to the extras and takes the larger of it
            // and the minimum on each side.
            mViewPortHandler.restrainViewPort(min + Utils.convertDpToPixel(mExtraLeftOffset),
                    min + Utils.convertDpToPixel(mExtraTopOffset), min + Utils.convertDpToPixel(mExtraRightOffset),
                    min + Utils.convertDpToPixel(mExtraBottomOffset));
        }
        prepareValuePxMatrix();
    }

    protected void prepareValuePxMatrix() {
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange,
                mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange,
                mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    /** Fixes the offsets (pixels) around the content; the chart no longer works them out. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortEnabled = true;
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        prepareValuePxMatrix();
        invalidate();
    }

    /** Pans so that the left edge of the content shows x index xIndex. */
    public void moveViewToX(float xIndex) {
        // Moves at once, while the library posts the move as a job and holds it until layout while
        // the chart has no size yet.
        float[] pts = new float[]{xIndex, 0f};
        mLeftAxisTransformer.pointValuesToPixel(pts);
        Matrix matrix = new Matrix(mViewPortHandler.getMatrixTouch());
        matrix.postTranslate(mViewPortHandler.contentLeft() - pts[0], 0f);
        mViewPortHandler.refresh(matrix, this, true);
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        float[] pts = new float[]{e.getXIndex(), e.getVal() * mAnimator.getPhaseY()};
        getTransformer(mData.getDataSetByIndex(highlight.getDataSetIndex()).getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData != null) {
            if (mDrawBorders)
                canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
            mXAxisRenderer.renderGridLines(canvas);
            mAxisRendererLeft.renderGridLines(canvas);
            mAxisRendererRight.renderGridLines(canvas);
            mXAxisRenderer.renderAxisLabels(canvas);
            mAxisRendererLeft.renderAxisLabels(canvas);
            mAxisRendererRight.renderAxisLabels(canvas);
        }
        super.onDraw(canvas);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public boolean isDrawBordersEnabled() {
        return mDrawBorders;
    }

    /** Border width in dp. */
    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(width));
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        // Only stored in this stub, while the library then scales the y axes to the entries in
        // view when it computes min and max.
        mAutoScaleMinMaxEnabled = enabled;
    }

    public boolean isAutoScaleMinMaxEnabled() {
        return mAutoScaleMinMaxEnabled;
    }
}
