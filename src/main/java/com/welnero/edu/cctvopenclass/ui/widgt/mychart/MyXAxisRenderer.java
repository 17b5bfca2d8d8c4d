package com.welnero.edu.cctvopenclass.ui.widgt.mychart;

import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.SparseArray;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the grid lines and labels of a MyXAxis only at the keys of its label map that lie within
 * the chart's x values. A label is centred on its index but kept inside the content area, so the
 * first and last ones are not clipped.
 */
public class MyXAxisRenderer extends XAxisRenderer {

    private MyXAxis mMyXAxis;
    private BarLineChartBase mChart;

    public MyXAxisRenderer(ViewPortHandler viewPortHandler, MyXAxis xAxis, Transformer trans, BarLineChartBase chart) {
        super(viewPortHandler, xAxis, trans);
        mMyXAxis = xAxis;
        mChart = chart;
    }

    @Override
    public void renderGridLines(Canvas c) {
        SparseArray<String> labels = mMyXAxis.getXLabels();
        if (!mMyXAxis.isDrawGridLinesEnabled() || labels == null) {
            return;
        }
        mGridPaint.setColor(mMyXAxis.getGridColor());
        for (int i = 0; i < labels.size(); i++) {
            float x = xPixel(labels.keyAt(i));
            if (!Float.isNaN(x)) {
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        SparseArray<String> labels = mMyXAxis.getXLabels();
        if (!mMyXAxis.isEnabled() || !mMyXAxis.isDrawLabelsEnabled() || labels == null) {
            return;
        }
        mAxisLabelPaint.setTextSize(mMyXAxis.getTextSize());
        mAxisLabelPaint.setColor(mMyXAxis.getTextColor());
        float y = mMyXAxis.getPosition() == XAxis.XAxisPosition.TOP ? mViewPortHandler.contentTop() - 4f
                : mViewPortHandler.contentBottom() + mMyXAxis.getTextSize();
        for (int i = 0; i < labels.size(); i++) {
            float x = xPixel(labels.keyAt(i));
            String text = labels.valueAt(i);
            if (Float.isNaN(x) || TextUtils.isEmpty(text)) {
                continue;
            }
            float width = mAxisLabelPaint.measureText(text);
            x = Math.max(mViewPortHandler.contentLeft(), Math.min(x - width / 2, mViewPortHandler.contentRight() - width));
            c.drawText(text, x, y, mAxisLabelPaint);
        }
    }

    /** The pixel x of an index, or NaN when the index lies outside the chart's x values or the visible content. */
    private float xPixel(int xIndex) {
        if (mChart.getData() == null || xIndex >= mChart.getData().getXValCount()) {
            return Float.NaN;
        }
        float[] pts = new float[]{xIndex, 0f};
        mTrans.pointValuesToPixel(pts);
        return mViewPortHandler.isInBoundsX(pts[0]) ? pts[0] : Float.NaN;
    }
}
