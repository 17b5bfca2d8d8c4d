package com.welnero.edu.cctvopenclass.ui.widgt.mychart;

import android.util.SparseArray;

import com.github.mikephil.charting.components.XAxis;

/**
 * X axis whose labels and grid lines sit only at the x indices of a label map (an empty text
 * keeps the grid line but draws no label).
 */
public class MyXAxis extends XAxis {

    private SparseArray<String> mLabels;

    public SparseArray<String> getXLabels() {
        return mLabels;
    }

    public void setXLabels(SparseArray<String> labels) {
        this.mLabels = labels;
    }
}
