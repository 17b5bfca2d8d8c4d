package com.welnero.edu.cctvopenclass.ui.widgt.mychart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the labels of a MyYAxis inside or beside the content area: all of them, or only the
 * lowest and highest with showOnlyMinMax. With a unit from setShowMaxAndUnit the highest label is
 * drawn with the unit appended even when labels are off. With a base value, labels above it are
 * red and below it green.
 */
public class MyYAxisRenderer extends YAxisRenderer {

    private MyYAxis mMyYAxis;

    public MyYAxisRenderer(ViewPortHandler viewPortHandler, MyYAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        mMyYAxis = yAxis;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        String unit = mMyYAxis.getShowMaxAndUnit();
        float[] entries = mMyYAxis.mEntries;
        if (!mMyYAxis.isEnabled() || entries.length == 0 || (!mMyYAxis.isDrawLabelsEnabled() && unit == null)) {
            return;
        }
        mAxisLabelPaint.setTextSize(mMyYAxis.getTextSize());
        boolean left = mMyYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean inside = mMyYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        mAxisLabelPaint.setTextAlign(left == inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float x = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        x += (left == inside ? 1 : -1) * 5f;
        int last = entries.length - 1;
        for (int i = 0; i <= last; i++) {
            boolean max = i == last;
            if ((!mMyYAxis.isDrawLabelsEnabled() && !max) || (mMyYAxis.isShowOnlyMinMaxEnabled() && i != 0 && !max)) {
                continue;
            }
            String text = mMyYAxis.getFormattedLabel(i) + (max && unit != null ? unit : "");
            float[] pts = new float[]{0f, entries[i]};
            mTrans.pointValuesToPixel(pts);
            // the lowest label sits above its line and the highest below it, so both stay inside
            float y = i == 0 ? pts[1] - 2f : max ? pts[1] + mMyYAxis.getTextSize() : pts[1] + mMyYAxis.getTextSize() / 2;
            float base = mMyYAxis.getBaseValue();
            mAxisLabelPaint.setColor(Float.isNaN(base) || entries[i] == base ? mMyYAxis.getTextColor()
                    : entries[i] > base ? Color.RED : Color.GREEN);
            c.drawText(text, x, y, mAxisLabelPaint);
        }
    }
}
