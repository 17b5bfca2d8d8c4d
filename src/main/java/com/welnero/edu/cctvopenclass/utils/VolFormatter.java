package com.welnero.edu.cctvopenclass.utils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Volume axis labels: the value divided by the unit's divisor, with two decimals.
 */
public class VolFormatter implements YAxisValueFormatter {

    private final int mDivisor;
    private final DecimalFormat mFormat = new DecimalFormat("#0.00");

    /**
     * @param divisor 10, 10000 or 100000000, as chosen from MyUtils.getVolUnit
     */
    public VolFormatter(int divisor) {
        mDivisor = divisor;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value / mDivisor);
    }
}
