package com.welnero.edu.cctvopenclass.ui.widgt.mychart;

import android.content.Context;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

/**
 * Marker on the right edge showing the highlighted change; per is a fraction, shown as a percentage
 * (0.0123 gives "1.23%"). setData comes before refreshContent.
 */
public class MyRightMarkerView extends MarkerView {

    private TextView mTextView;
    private float per;
    private DecimalFormat mFormat = new DecimalFormat("#0.00");

    public MyRightMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        mTextView = (TextView) findViewById(R.id.tv_marker);
    }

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
        mTextView.setText(mFormat.format(per * 100) + "%");
    }

    public void setData(float per) {
        this.per = per;
    }
}
