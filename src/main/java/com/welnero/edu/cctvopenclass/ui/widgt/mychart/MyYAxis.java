package com.welnero.edu.cctvopenclass.ui.widgt.mychart;

import com.github.mikephil.charting.components.YAxis;

/**
 * Y axis that can show its maximum with a unit (even when the other labels are off) and colour its
 * labels against a base value (above red, below green).
 */
public class MyYAxis extends YAxis {

    private String mMaxUnit;
    private float mBaseValue = Float.NaN;

    public MyYAxis(AxisDependency position) {
        super(position);
    }

    public String getShowMaxAndUnit() {
        return mMaxUnit;
    }

    public void setShowMaxAndUnit(String unit) {
        this.mMaxUnit = unit;
    }

    public float getBaseValue() {
        return mBaseValue;
    }

    public void setBaseValue(float baseValue) {
        this.mBaseValue = baseValue;
    }
}
