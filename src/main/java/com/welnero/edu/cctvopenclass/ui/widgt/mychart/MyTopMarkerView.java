/*
 * Marker view that fills five text views (time, price, change with a "%" suffix, volume, average)
 * from a TimeTopMarkerBean. setData must be called before refreshContent, which reads the stored
 * bean. Both offsets are 0 because MyLineChart computes this view's position itself.
 */
package com.welnero.edu.cctvopenclass.ui.widgt.mychart;

import android.content.Context;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.entity.TimeTopMarkerBean;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MyTopMarkerView extends MarkerView {

	private TextView mTextViewTime;
	private TextView mTextViewPrice;
	private TextView mTextViewUp;
	private TextView mTextViewVol;
	private TextView mTextViewAve;
	/**
	 * Holds the last bean passed to setData; refreshContent reads it and ignores the entry and
	 * highlight it is given.
	 */
	private TimeTopMarkerBean markerBean;
	public MyTopMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		mTextViewTime = (TextView) findViewById(R.id.tv_markview_date);
		mTextViewPrice = (TextView) findViewById(R.id.tv_markview_price);
		mTextViewUp = (TextView) findViewById(R.id.tv_markview_up);
		mTextViewVol = (TextView) findViewById(R.id.tv_markview_vol);
		mTextViewAve = (TextView) findViewById(R.id.tv_markview_ave);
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
		mTextViewTime.setText(markerBean.dateTime);
		mTextViewPrice.setText(markerBean.price);
		// up arrives as a number already scaled to percent, so only the sign is added here.
		mTextViewUp.setText(markerBean.up + "%");
		mTextViewVol.setText(markerBean.vol);
		mTextViewAve.setText(markerBean.ave);
	}
	public void setData(TimeTopMarkerBean markerBean) {
		this.markerBean = markerBean;
	}
}
