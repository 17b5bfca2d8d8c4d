/*
 * Stores a caller-supplied string and shows it in tv_marker whenever the chart refreshes the
 * marker. The entry and highlight are ignored, so the text stays whatever was last stored.
 */
package com.welnero.edu.cctvopenclass.ui.widgt.mychart;

import android.content.Context;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Marker under the x axis showing the highlighted time or date. setData comes before refreshContent.
 */
public class MyBottomMarkerView extends MarkerView {

    private TextView mTextView;
    private String time;

    public MyBottomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        mTextView = (TextView) findViewById(R.id.tv_marker);
    }

    /**
     * Zero offsets leave the position passed to draw unchanged.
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
        // The text is null until setData runs, so the field shows empty.
        mTextView.setText(time);
    }

    public void setData(String time) {
        this.time = time;
    }
}
