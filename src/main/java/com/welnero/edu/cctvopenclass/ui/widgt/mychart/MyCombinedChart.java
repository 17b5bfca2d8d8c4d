package com.welnero.edu.cctvopenclass.ui.widgt.mychart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.welnero.edu.cctvopenclass.entity.OnLineDataParse;
import com.welnero.edu.cctvopenclass.entity.OnLineMonthBean;
import com.welnero.edu.cctvopenclass.entity.OnLineWeekBean;
import com.welnero.edu.cctvopenclass.entity.OnlineDayBean;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * K-line (candles plus moving averages) chart with the custom My* axes and renderers. A
 * highlighted candle gets up to three markers: its close price on the left edge, its change
 * against the previous close on the right edge (unless hidden with setRightShow(false)) and its
 * date under the x axis. The values come from the day, week or month list of the OnLineDataParse
 * passed to setMarker, at the highlighted x index.
 */
public class MyCombinedChart extends CombinedChart {

    private MyLeftMarkerView myMarkerViewLeft;
    private MyRightMarkerView myMarkerViewRight;
    private MyBottomMarkerView myMarkerViewBottom;
    private OnLineDataParse mDataParse;
    /** "day", "week" or "month": which list of mDataParse the chart shows. */
    private String mKind;
    private boolean mRightShow = true;

    public MyCombinedChart(Context context) {
        super(context);
    }

    public MyCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // as in MyLineChart: the axes are replaced first, then the renderers that draw them
        MyXAxis xAxis = new MyXAxis();
        MyYAxis axisLeft = new MyYAxis(YAxis.AxisDependency.LEFT);
        MyYAxis axisRight = new MyYAxis(YAxis.AxisDependency.RIGHT);
        mXAxis = xAxis;
        mAxisLeft = axisLeft;
        mAxisRight = axisRight;
        mXAxisRenderer = new MyXAxisRenderer(mViewPortHandler, xAxis, mLeftAxisTransformer, this);
        mAxisRendererLeft = new MyYAxisRenderer(mViewPortHandler, axisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new MyYAxisRenderer(mViewPortHandler, axisRight, mRightAxisTransformer);
    }

    @Override
    public MyXAxis getXAxis() {
        return (MyXAxis) super.getXAxis();
    }

    @Override
    public MyYAxis getAxisLeft() {
        return (MyYAxis) super.getAxisLeft();
    }

    @Override
    public MyYAxis getAxisRight() {
        return (MyYAxis) super.getAxisRight();
    }

    /** Room (dp) kept below the candles, for the x labels and the bottom marker. */
    public void setmMinoffsetBottomAFloat(float minOffsetBottom) {
        setExtraBottomOffset(minOffsetBottom);
    }

    public void setRightShow(boolean rightShow) {
        this.mRightShow = rightShow;
    }

    /**
     * Call this before anything is highlighted. kind is "day", "week" or "month" and picks
     * getmDayDatas(), getmWeekDatas() or getmMonthDatas(), indexed by the chart x index.
     */
    public void setMarker(MyLeftMarkerView left, MyRightMarkerView right, MyBottomMarkerView bottom,
                          OnLineDataParse dataParse, String kind) {
        this.myMarkerViewLeft = left;
        this.myMarkerViewRight = right;
        this.myMarkerViewBottom = bottom;
        this.mDataParse = dataParse;
        this.mKind = kind;
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        // charts without setMarker (the overview fragments) draw no markers
        if (!mDrawMarkerViews || !valuesToHighlight() || mDataParse == null) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            int xIndex = highlight.getXIndex();
            if (!(xIndex <= mXAxis.mAxisRange && xIndex <= mAnimator.getPhaseX() * mXAxis.mAxisRange)) {
                continue;
            }
            Entry e = mData.getEntryForHighlight(highlight);
            if (e == null || e.getXIndex() != xIndex) {
                continue;
            }
            float[] pos = getMarkerPosition(e, highlight);
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                continue;
            }
            // close of the period, and the close before it (the first period compares with its open)
            float close;
            float prevClose;
            String time;
            if ("day".equals(mKind)) {
                OnlineDayBean bean = mDataParse.getmDayDatas().get(xIndex);
                close = bean.closePrice;
                prevClose = xIndex > 0 ? mDataParse.getmDayDatas().get(xIndex - 1).closePrice : bean.openPrice;
                time = bean.datetime;
            } else if ("week".equals(mKind)) {
                OnLineWeekBean bean = mDataParse.getmWeekDatas().get(xIndex);
                close = bean.closePrice;
                prevClose = xIndex > 0 ? mDataParse.getmWeekDatas().get(xIndex - 1).closePrice : bean.openPrice;
                time = bean.date;
            } else {
                OnLineMonthBean bean = mDataParse.getmMonthDatas().get(xIndex);
                close = bean.closePrice;
                prevClose = xIndex > 0 ? mDataParse.getmMonthDatas().get(xIndex - 1).closePrice : bean.openPrice;
                time = bean.date;
            }
            myMarkerViewLeft.setData(close);
            myMarkerViewRight.setData((close - prevClose) / prevClose);
            myMarkerViewBottom.setData(time);
            measureMarker(myMarkerViewLeft, e, highlight);
            measureMarker(myMarkerViewRight, e, highlight);
            measureMarker(myMarkerViewBottom, e, highlight);

            // the side markers are centred on the close price's height
            float[] closePos = new float[]{xIndex, close};
            getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(closePos);
            myMarkerViewLeft.draw(canvas, mViewPortHandler.contentLeft(), closePos[1] - myMarkerViewLeft.getHeight() / 2);
            if (mRightShow) {
                myMarkerViewRight.draw(canvas, mViewPortHandler.contentRight() - myMarkerViewRight.getWidth(),
                        closePos[1] - myMarkerViewRight.getHeight() / 2);
            }
            // the bottom marker is centred under the candle but kept inside the content width
            float bottomX = Math.max(mViewPortHandler.contentLeft(), Math.min(pos[0] - myMarkerViewBottom.getWidth() / 2,
                    mViewPortHandler.contentRight() - myMarkerViewBottom.getWidth()));
            myMarkerViewBottom.draw(canvas, bottomX, mViewPortHandler.contentBottom());
        }
    }

    /** Fills the marker and gives it its natural size, so getWidth/getHeight are valid for placing it. */
    private void measureMarker(MarkerView markerView, Entry e, Highlight highlight) {
        markerView.refreshContent(e, highlight);
        markerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
    }
}
