/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's callers.
 * The y axis renderer: works out the label values (draws nothing in the stand-in).
 */
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Renders a y axis; computeAxis spreads the axis' label count evenly over its range.
 */
public class YAxisRenderer extends AxisRenderer {

    protected YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans);
        mYAxis = yAxis;
    }

    public void computeAxis(float yMin, float yMax) {
        int count = mYAxis.getLabelCount();
        float step = (yMax - yMin) / (count - 1);
        mYAxis.mEntries = new float[count];
        for (int i = 0; i < count; i++)
            mYAxis.mEntries[i] = yMin + step * i;
    }
}
