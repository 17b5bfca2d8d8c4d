/*
 * Left-edge price marker for the K-line chart: setData stores a price, and refreshContent writes
 * it into the layout's tv_marker text.
 */
package com.welnero.edu.cctvopenclass.ui.widgt.mychart;

import android.content.Context;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

/**
 * Marker on the left edge showing the highlighted price, formatted "#0.00". setData
 * comes before refreshContent.
 */
public class MyLeftMarkerView extends MarkerView {

    private TextView mTextView;
    private float price;
    private DecimalFormat mFormat = new DecimalFormat("#0.00");

    public MyLeftMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        mTextView = (TextView) findViewById(R.id.tv_marker);
    }

    /**
     * No offset, because MyCombinedChart draws this marker itself at the content's left edge,
     * centred on the close price's height.
     */
    @Override
    public int getXOffset(float xpos) {
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The "#0.00" pattern always shows two decimals, so a price of 12.5 appears as "12.50".
        mTextView.setText(mFormat.format(price));
    }

    public void setData(float price) {
        this.price = price;
    }
}
