/*
 * Extends an MPAndroidChart line chart with custom axes and renderers and, for each highlighted
 * point, draws four marker views: a price at the left edge, a change value at the right edge, and
 * a time box plus a detail box below and above the plot. The marker text is read from the
 * minute-data list in the OnLineDataParse helper at the entry's position, not from the chart entry
 * itself. setMarker must be called before any highlight is drawn, because drawMarkers uses the
 * four views and the helper it stores. setHighlightValue sets a single highlight and redraws,
 * which runs drawMarkers.
 */
package com.welnero.edu.cctvopenclass.ui.widgt.mychart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.welnero.edu.cctvopenclass.entity.OnLineDataParse;
import com.welnero.edu.cctvopenclass.entity.TimeTopMarkerBean;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

public class MyLineChart extends LineChart {

	/**
	 * The four marker views and minuteHelper are set together by setMarker and read on every
	 * drawMarkers pass.
	 */
	private MyLeftMarkerView myMarkerViewLeft;
	private MyRightMarkerView myMarkerViewRight;
	private MyBottomMarkerView myMarkerViewBottom;
	private MyTopMarkerView myMarkerViewTop;
	/**
	 * Two-decimal formatter for every numeric marker string, e.g. 3.1 gives "3.10" and 0.5 gives
	 * "0.50".
	 */
	private DecimalFormat mDecimalFormat;
	public MyLineChart(Context context) {
		super(context);
	}

	public MyLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private OnLineDataParse minuteHelper;

	@Override
	protected void init() {
		// The superclass builds its default axes and transformers first; the lines below replace
		// the axes and then build renderers that take the new axis objects, so the axes must exist
		// before their renderers.
		super.init();

		mAxisLeft = new MyYAxis(YAxis.AxisDependency.LEFT);
		mXAxis = new MyXAxis();

		// The x renderer also receives the chart itself, unlike the two y renderers.
		mXAxisRenderer = new MyXAxisRenderer(mViewPortHandler, (MyXAxis) mXAxis, mLeftAxisTransformer, this);
		mAxisRendererLeft = new MyYAxisRenderer(mViewPortHandler, (MyYAxis) mAxisLeft, mLeftAxisTransformer);
		mAxisRight = new MyYAxis(YAxis.AxisDependency.RIGHT);
		mAxisRendererRight = new MyYAxisRenderer(mViewPortHandler, (MyYAxis) mAxisRight, mRightAxisTransformer);

		// MPAndroidChart runs init() from the chart constructor, so this assignment happens during
		// super(...); mDecimalFormat has no field initializer that could later overwrite it.
		mDecimalFormat = new DecimalFormat("#0.00");
	}

	@Override
	public MyYAxis getAxisLeft() {
		// The cast holds because init() installed a MyYAxis as the left axis; getXAxis and
		// getAxisRight rely on the same setup.
		return (MyYAxis) super.getAxisLeft();
	}

	@Override
	public MyXAxis getXAxis() {
		return (MyXAxis) super.getXAxis();
	}

	@Override
	public MyYAxis getAxisRight() {
		return (MyYAxis) super.getAxisRight();
	}

	/** Room (dp) kept above the content, for the top marker. */
	public void setmMinoffsetTopAFloat(float minOffsetTop) {
		setExtraTopOffset(minOffsetTop);
	}

	/** Room (dp) kept below the content, for the x labels and the bottom marker. */
	public void setmMinoffsetBottomAFloat(float minOffsetBottom) {
		setExtraBottomOffset(minOffsetBottom);
	}

	/**
	 * Stores the views and data helper that drawMarkers uses; nothing is drawn until the chart is
	 * next invalidated.
	 */
	public void setMarker(MyLeftMarkerView left, MyTopMarkerView top, MyRightMarkerView right, MyBottomMarkerView bottom, OnLineDataParse minuteHelper) {
		this.myMarkerViewLeft = left;
		this.myMarkerViewRight = right;
		this.myMarkerViewBottom = bottom;
		this.myMarkerViewTop = top;
		this.minuteHelper = minuteHelper;
	}
	/**
	 * Replaces any existing highlights with exactly h, or clears them when no data is set, then
	 * invalidates so drawMarkers runs on the next draw.
	 */
	public void setHighlightValue(Highlight h) {
		if (mData == null)
			mIndicesToHighlight = null;
		else {
			mIndicesToHighlight = new Highlight[] { h };
		}
		invalidate();
	}

	@Override
	protected void drawMarkers(Canvas canvas) {
		// nothing to draw if marker drawing is disabled or nothing is highlighted
		if (!mDrawMarkerViews || !valuesToHighlight()) {
			return;
		}
		for (int i = 0; i < mIndicesToHighlight.length; i++) {
			Highlight highlight = mIndicesToHighlight[i];
			int xIndex = mIndicesToHighlight[i].getXIndex();

			int dataSetIndex = mIndicesToHighlight[i].getDataSetIndex();

			float deltaX;

			// The point is skipped when its x index lies past the axis range or past the animated
			// part; with a range of 240 and phaseX 0.5, only indices up to 120 draw.
			if (mXAxis != null)
				deltaX = mXAxis.mAxisRange;
			else
				deltaX = (mData == null ? 0f : mData.getXValCount()) - 1f;

			// check bounds
			if (!(xIndex <= deltaX && xIndex <= mAnimator.getPhaseX() * deltaX)) {
				continue;
			}

			// The entry must exist and sit at the same x index as the highlight, so a highlight
			// with no matching entry draws no markers.
			Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);
			if (e == null || e.getXIndex() != mIndicesToHighlight[i].getXIndex())
				continue;
			// pos holds the point's screen x and y; markers are drawn only while that point lies
			// inside the content rectangle.
			float[] pos = getMarkerPosition(e, highlight);
			// check bounds
			if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
				continue;
			}
			// minuteHelper's list holds one item per entry of the data set, so it is read at the
			// entry's position in its set; past the skipped midday slot that is xIndex - 1.
			int index = mData.getDataSetByIndex(dataSetIndex).getEntryIndex(e);
			float price = minuteHelper.getmDatas().get(index).price;
			float per = minuteHelper.getmDatas().get(index).per;
			String mTime = minuteHelper.getmDatas().get(index).datetime;
			float volumn = minuteHelper.getmDatas().get(index).volumn;
			float avePrice = minuteHelper.getmDatas().get(index).avePrice;
			// The top marker gets all five values in one bean; per is a fraction and is shown
			// scaled by 100, e.g. 0.0123 becomes "1.23".
			TimeTopMarkerBean markerBean = new TimeTopMarkerBean();
			markerBean.dateTime = mTime;
			markerBean.price = mDecimalFormat.format(price);
			markerBean.up = mDecimalFormat.format(per * 100);
			markerBean.vol = mDecimalFormat.format(volumn);
			markerBean.ave = mDecimalFormat.format(avePrice);
			// setData runs before refreshContent because MyTopMarkerView.refreshContent reads the
			// bean stored by setData.
			myMarkerViewLeft.setData(price);
			myMarkerViewRight.setData(per);
			myMarkerViewBottom.setData(mTime);
			myMarkerViewTop.setData(markerBean);
			myMarkerViewLeft.refreshContent(e, mIndicesToHighlight[i]);
			myMarkerViewRight.refreshContent(e, mIndicesToHighlight[i]);
			myMarkerViewBottom.refreshContent(e, mIndicesToHighlight[i]);
			myMarkerViewTop.refreshContent(e, mIndicesToHighlight[i]);
			// Each view is measured with no size limit and laid out at the origin so that getWidth
			// and getHeight give the sizes used to place it below.
			myMarkerViewLeft.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			myMarkerViewLeft.layout(0, 0, myMarkerViewLeft.getMeasuredWidth(), myMarkerViewLeft.getMeasuredHeight());


			myMarkerViewRight.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			myMarkerViewRight.layout(0, 0, myMarkerViewRight.getMeasuredWidth(),
					myMarkerViewRight.getMeasuredHeight());

			myMarkerViewBottom.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			myMarkerViewBottom.layout(0, 0, myMarkerViewBottom.getMeasuredWidth(),
					myMarkerViewBottom.getMeasuredHeight());

			myMarkerViewTop.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			myMarkerViewTop.layout(0, 0, myMarkerViewTop.getMeasuredWidth(), myMarkerViewTop.getMeasuredHeight());


			// Left and right markers are pinned to the content edges and centred vertically on the
			// point; the right one is shifted left by its own width so it stays inside the content
			// area.
			myMarkerViewLeft.draw(canvas, mViewPortHandler.contentLeft(), pos[1] - myMarkerViewLeft.getHeight() / 2);
			//pos[0]+右边方框的宽度不能超过窗口的右边，=右边的窗口-marker的宽度
			myMarkerViewRight.draw(canvas, mViewPortHandler.contentRight()-myMarkerViewRight.getWidth(), pos[1] - myMarkerViewRight.getHeight() / 2);
			// The top box is centred on the point and clamped at the edges: with contentRight 1000
			// and width 200, x 950 gives 1050 > 999, so it draws at 800; x 50 gives 50 - 100 < 0,
			// so it draws at 0; x 500 draws at 390. It sits just above contentTop.
			if ((pos[0] + myMarkerViewTop.getWidth()/2)>(mViewPortHandler.contentRight() - 1f)){
				myMarkerViewTop.draw(canvas, mViewPortHandler.contentRight()- myMarkerViewTop.getWidth(), mViewPortHandler.contentTop() - myMarkerViewTop.getHeight());

			}else if ((pos[0] - myMarkerViewTop.getWidth()/2) < 0){
				myMarkerViewTop.draw(canvas, 0, mViewPortHandler.contentTop() - myMarkerViewTop.getHeight());

			}else {
				myMarkerViewTop.draw(canvas, pos[0]-myMarkerViewTop.getWidth()/2-10, mViewPortHandler.contentTop() - myMarkerViewTop.getHeight());
			}
			// Same clamping as the top box, but drawn starting at contentBottom, inside the extra
			// bottom offset.
			if ((pos[0] + myMarkerViewBottom.getWidth()/2)>(mViewPortHandler.contentRight() - 1f)){
				myMarkerViewBottom.draw(canvas, mViewPortHandler.contentRight()- myMarkerViewBottom.getWidth(), mViewPortHandler.contentBottom());

			}else if ((pos[0] - myMarkerViewBottom.getWidth()/2) < 0){
				myMarkerViewBottom.draw(canvas, 0, mViewPortHandler.contentBottom());

			}else {
				myMarkerViewBottom.draw(canvas, pos[0]-myMarkerViewBottom.getWidth()/2-10, mViewPortHandler.contentBottom());
			}


		}
	}


}
