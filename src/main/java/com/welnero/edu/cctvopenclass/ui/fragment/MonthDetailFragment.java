/*
 * Shows a stock's monthly candles with three moving averages above a volume bar chart. initView
 * binds the views and styles both charts, and initData requests the month data for the code in the
 * host's title. The reply fills both charts from the same x values. The charts stay in step
 * through coupled gesture listeners, highlights mirrored both ways, equal zoom setup and lined-up
 * plot offsets. The average lists are rebuilt on each reply and read later by the selection
 * listener. A handler message 300 ms after drawing lets the Y ranges follow the visible window.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.entity.OnLineDataParse;
import com.welnero.edu.cctvopenclass.entity.OnLineMonthBean;
import com.welnero.edu.cctvopenclass.requestInfo.RequestListenerInfo;
import com.welnero.edu.cctvopenclass.requestInfo.VolleyRequest;
import com.welnero.edu.cctvopenclass.ui.base.BaseFragment;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.CoupleChartGestureListener;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyBarChart;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyBottomMarkerView;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyCombinedChart;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyLeftMarkerView;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyRightMarkerView;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyXAxis;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyYAxis;
import com.welnero.edu.cctvopenclass.utils.MyUtils;
import com.welnero.edu.cctvopenclass.utils.StringUtils;
import com.welnero.edu.cctvopenclass.utils.VolFormatter;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 月K tab of the detail screen: monthly candles with SMA5/10/20 over volume bars, built like
 * WeekDetailFragment from the month data of /Index/dayk.
 */
public class MonthDetailFragment extends BaseFragment {
    private MyCombinedChart mCombinedChart;
    private MyBarChart mBarChart;
    private TextView mTextViewM5;
    private TextView mTextViewM10;
    private TextView mTextViewM20;
    private ProgressBar mProgressBar;
    private LinearLayout mLinearLayoutBody;
    private TextView mTextViewStockName;

    /**
     * Entry k of this list averages the closes of months k to k+4 and sits at x = k+4; rebuilt on
     * each reply and read by the selection listener.
     */
    private ArrayList<Entry> line5Entries;
    private ArrayList<Entry> line10Entries;
    private ArrayList<Entry> line20Entries;
    /**
     * Parsed reply shared by setOnlineData, getSum and the markers; replaced on each request.
     */
    private OnLineDataParse mOnLineDataParse;
    private MyXAxis xAxisK;
    private MyYAxis axisLeftBar;
    private MyYAxis axisRightBar;
    /**
     * Maps an x index to its label text; the same object goes to xAxisK in initChart and is filled
     * in setOnlineData.
     */
    private SparseArray<String> labels;
    /**
     * Two decimals with at least one integer digit: 3.14159 gives 3.14 and 0.5 gives 0.50.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.00");

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_month_detail;
    }

    @Override
    protected void initView(View view) {
        mCombinedChart = (MyCombinedChart) view.findViewById(R.id.cb_month_detail_combinedchart);
        mBarChart = (MyBarChart) view.findViewById(R.id.bc_month_detail_barchart);
        mTextViewM5 = (TextView) view.findViewById(R.id.tv_month_detail_m5);
        mTextViewM10 = (TextView) view.findViewById(R.id.tv_month_detail_m10);
        mTextViewM20 = (TextView) view.findViewById(R.id.tv_month_detail_m20);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_month_detail_body);
        mLinearLayoutBody = (LinearLayout) view.findViewById(R.id.ll_month_detail_body);
        // The stock name "Name(600000)" is shown by the host activity.
        mTextViewStockName = (TextView) getActivity().findViewById(R.id.tv_day_sotck_name);
        // Runs before initData, so the charts are styled before the request that fills them.
        initChart();
    }

    @Override
    protected void initData() {
        getOnlineData();
    }

    @Override
    protected void initListener() {
        // Each chart forwards its gestures to the other, so panning and zooming move both together.
        mCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(mCombinedChart, new Chart[]{mBarChart}));
        mBarChart.setOnChartGestureListener(new CoupleChartGestureListener(mBarChart, new Chart[]{mCombinedChart}));
        // Highlights are mirrored in both directions, so a tap on either chart marks the same
        // month on both.
        mBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                mCombinedChart.highlightValues(new Highlight[]{h});
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection on the bar chart clears the candle chart too, and the
                // listener below does the reverse.
                mCombinedChart.highlightValue(null);
            }
        });
        mCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                final int xIndex = h.getXIndex();
                // postDelayed runs this Runnable itself after 100 ms; handleMessage below is not
                // called for it. Trace: xIndex 10 gives SMA5 entry 6 and SMA10 entry 1, both at x
                // = 10, while SMA20 gets -9 and keeps its text.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Entry k of an N-month list belongs to month k + N - 1; a month with no
                        // average yet leaves the label as it was.
                        setMaText(mTextViewM5, 5, line5Entries, xIndex - 4);
                        setMaText(mTextViewM10, 10, line10Entries, xIndex - 9);
                        setMaText(mTextViewM20, 20, line20Entries, xIndex - 19);
                    }
                }, 100);
                // The bar chart is highlighted at once; only the label text waits.
                mBarChart.highlightValues(new Highlight[]{h});
            }

            @Override
            public void onNothingSelected() {
                mBarChart.highlightValue(null);
            }
        });
    }

    /**
     * Writes text such as SMA5=12.34; an index outside the list, including -1 for an empty list,
     * leaves the text unchanged.
     */
    private void setMaText(TextView textView, int period, ArrayList<Entry> entries, int position) {
        if (position >= 0 && position < entries.size()) {
            textView.setText("SMA" + period + "=" + mDecimalFormat.format(entries.get(position).getVal()));
        }
    }

    /**
     * Volume bars below and candles above; legends and descriptions are hidden.
     */
    private void initChart() {
        int gray = getResources().getColor(R.color.gray);
        int textColor = getResources().getColor(R.color.minute_zhoutv);
        mBarChart.setScaleEnabled(true);
        mBarChart.setScaleXEnabled(true);
        mBarChart.setDrawBorders(true);
        mBarChart.setBorderWidth(1f);
        mBarChart.setBorderColor(gray);
        mBarChart.setDescription("");
        mBarChart.getLegend().setEnabled(false);
        MyXAxis xAxisBar = mBarChart.getXAxis();
        // The bar chart draws no x labels; dates appear only under the candle chart.
        xAxisBar.setDrawLabels(false);
        xAxisBar.setDrawGridLines(false);
        xAxisBar.setDrawAxisLine(false);
        xAxisBar.setTextColor(textColor);
        xAxisBar.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisBar.setGridColor(gray);
        axisLeftBar = mBarChart.getAxisLeft();
        // Volume starts at zero so bar heights compare directly.
        axisLeftBar.setAxisMinValue(0f);
        axisLeftBar.setDrawGridLines(false);
        axisLeftBar.setDrawAxisLine(false);
        axisLeftBar.setTextColor(textColor);
        axisLeftBar.setDrawLabels(true);
        axisLeftBar.setSpaceTop(0);
        axisLeftBar.setShowOnlyMinMax(true);
        axisRightBar = mBarChart.getAxisRight();
        axisRightBar.setDrawLabels(false);
        axisRightBar.setDrawGridLines(false);
        axisRightBar.setDrawAxisLine(false);
        // Created empty here and given to xAxisK below; setOnlineData fills it once data arrives.
        labels = new SparseArray<String>();

        mCombinedChart.setDrawBorders(true);
        mCombinedChart.setBorderWidth(1f);
        // Leaves room at the bottom of the combined chart for the x labels.
        mCombinedChart.setmMinoffsetBottomAFloat(12f);
        mCombinedChart.setBorderColor(gray);
        mCombinedChart.setDescription("");
        mCombinedChart.setDoubleTapToZoomEnabled(false);
        mCombinedChart.setScaleXEnabled(true);
        mCombinedChart.getLegend().setEnabled(false);
        xAxisK = mCombinedChart.getXAxis();
        xAxisK.setDrawLabels(true);
        xAxisK.setXLabels(labels);
        xAxisK.setDrawGridLines(false);
        xAxisK.setDrawAxisLine(false);
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisK.setTextColor(textColor);
        xAxisK.setGridColor(gray);
        xAxisK.setSpaceBetweenLabels(12);
        YAxis axisLeftK = mCombinedChart.getAxisLeft();
        axisLeftK.setDrawGridLines(false);
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        // Exactly two labels on the price axis, the min and the max.
        axisLeftK.setLabelCount(2, true);
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftK.setTextColor(textColor);
        axisLeftK.setGridColor(gray);
        // Price labels use the same two-decimal format as the SMA texts.
        axisLeftK.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return mDecimalFormat.format(value);
            }
        });
        YAxis axisRightK = mCombinedChart.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(gray);

        mCombinedChart.setDragDecelerationEnabled(true);
        mBarChart.setDragDecelerationEnabled(true);
        // Both charts use the same fling friction, so their flings slow at the same rate.
        mCombinedChart.setDragDecelerationFrictionCoef(0.2f);
        mBarChart.setDragDecelerationFrictionCoef(0.2f);
    }

    private void getOnlineData() {
        // A new parse object per request, so data from an earlier reply does not carry over.
        mOnLineDataParse = new OnLineDataParse();
        // "Name(123456)" gives "123456".
        String code = StringUtils.substringBetween(mTextViewStockName.getText().toString(), "(", ")");
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("time", "month");
        VolleyRequest.getInstance(getContext()).jsonPoastRequest("http://api.example/Index/dayk?", params, new RequestListenerInfo(getActivity()) {
            @Override
            protected void onAnalysis(Object response, JSONObject result, boolean success) {
                mProgressBar.setVisibility(View.GONE);
                mLinearLayoutBody.setVisibility(View.VISIBLE);
                // Fills the month list that setOnlineData, getSum and the markers read, so it must
                // come before setOnlineData.
                mOnLineDataParse.parseOnLineMonth(result);
                setOnlineData();
            }
        });
    }

    private void setOnlineData() {
        ArrayList<OnLineMonthBean> datas = mOnLineDataParse.getmMonthDatas();
        // Every 30th month is labelled with its date; the first and last are not.
        for (int i = 1; i < datas.size() - 1; i++) {
            labels.put(i, i % 30 == 0 ? datas.get(i).date : "");
        }
        xAxisK.setXLabels(labels);
        setMarkerView();
        // The unit chosen from the largest volume sets the divisor: 10^4 for 万手, 10^8 for 亿手.
        String unit = MyUtils.getVolUnit(mOnLineDataParse.getVolmax());
        int unitNumber = "万手".equals(unit) ? 4 : "亿手".equals(unit) ? 8 : 1;
        // With 万手 the formatter is built with 10000.
        axisLeftBar.setValueFormatter(new VolFormatter((int) Math.pow(10, unitNumber)));
        axisLeftBar.setDrawLabels(true);
        axisLeftBar.setShowOnlyMinMax(true);
        // The right bar axis is capped at the largest volume in the parsed data.
        axisRightBar.setAxisMaxValue(mOnLineDataParse.getVolmax());
        axisLeftBar.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        line5Entries = new ArrayList<>();
        line10Entries = new ArrayList<>();
        line20Entries = new ArrayList<>();
        // One pass builds every series at the same index i, so candles, bars and averages line up
        // month by month.
        for (int i = 0; i < datas.size(); i++) {
            OnLineMonthBean bean = datas.get(i);
            xVals.add(bean.date + "");
            barEntries.add(new BarEntry(bean.vol, i, bean.openPrice, bean.closePrice));
            // Candle fields are x, high, low, open and close, in that order.
            candleEntries.add(new CandleEntry(i, bean.heightPrice, bean.lowPrice, bean.openPrice, bean.closePrice));
            // The SMA lines start at x = period - 1, averaging the closes of that window.
            if (i >= 4) {
                // With closes 10, 11, 12, 13 and 14 for months 0 to 4, the first SMA5 entry is 60
                // / 5 = 12 at x = 4.
                line5Entries.add(new Entry(getSum(i - 4, i) / 5, i));
            }
            if (i >= 9) {
                line10Entries.add(new Entry(getSum(i - 9, i) / 10, i));
            }
            if (i >= 19) {
                line20Entries.add(new Entry(getSum(i - 19, i) / 20, i));
            }
        }
        // The labels start with the newest averages; fewer months than the period give an empty
        // list and index -1, which setMaText skips.
        setMaText(mTextViewM5, 5, line5Entries, line5Entries.size() - 1);
        setMaText(mTextViewM10, 10, line10Entries, line10Entries.size() - 1);
        setMaText(mTextViewM20, 20, line20Entries, line20Entries.size() - 1);

        // Both charts get the same zoom limit and the same 3x start, so their x ranges match.
        ViewPortHandler viewPortHandlerBar = mBarChart.getViewPortHandler();
        viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xVals.size()));
        // postScale on the touch matrix starts the chart zoomed 3x horizontally; the candle chart
        // gets the same below.
        viewPortHandlerBar.getMatrixTouch().postScale(3f, 1f);

        CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "KLine");
        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);
        candleDataSet.setDrawHorizontalHighlightIndicator(true);
        candleDataSet.setHighlightEnabled(true);
        candleDataSet.setHighLightColor(getResources().getColor(R.color.skyBule));
        candleDataSet.setDecreasingColor(getResources().getColor(R.color.m5));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        // Rising candles are filled in stockRed and falling ones in the m5 color.
        candleDataSet.setIncreasingColor(getResources().getColor(R.color.stockRed));
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setShadowWidth(1f);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData candleData = new CandleData(xVals, candleDataSet);
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(setMaLine(R.color.m5, line5Entries, "ma5"));
        sets.add(setMaLine(R.color.m10, line10Entries, "ma10"));
        sets.add(setMaLine(R.color.m20, line20Entries, "ma20"));
        BarDataSet barDataSet = new BarDataSet(barEntries, "成交量");
        List<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.stockRed));
        colors.add(getResources().getColor(R.color.m5));
        barDataSet.setColors(colors);
        barDataSet.setHighLightColor(getResources().getColor(R.color.skyBule));
        barDataSet.setHighLightAlpha(255);
        barDataSet.setDrawValues(false);
        barDataSet.setHighlightEnabled(true);
        mBarChart.setData(new BarData(xVals, barDataSet));
        // Every data object uses the same xVals list, so index i names the same month in each.
        CombinedData combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals, sets);
        candleData.setHighlightEnabled(true);
        // Only the candles respond to highlights.
        lineData.setHighlightEnabled(false);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        mCombinedChart.setData(combinedData);

        ViewPortHandler viewPortHandlerCombin = mCombinedChart.getViewPortHandler();
        viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xVals.size()));
        viewPortHandlerCombin.getMatrixTouch().postScale(3f, 1f);
        // The newest months are in view on open.
        mCombinedChart.moveViewToX(datas.size() - 1);
        mBarChart.moveViewToX(datas.size() - 1);
        // Runs after both setData calls and both scroll moves, so it reads the offsets the charts
        // hold at that point.
        setOffset();
        // After 300 ms the Y ranges start following the visible window.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Sum of closePrice for indexes start..end inclusive.
     */
    private float getSum(int start, int end) {
        // end is inclusive: getSum(0, 4) adds five closes. Each window is summed afresh, so
        // building all three lines costs about 35 additions per month.
        float sum = 0;
        for (int i = start; i <= end; i++) {
            sum += mOnLineDataParse.getmMonthDatas().get(i).closePrice;
        }
        return sum;
    }

    /**
     * Every message, whatever its what value, runs the same refresh; the Runnables posted above
     * bypass this method.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // From here on each chart fits its Y range to the points in view as the user pans or
            // zooms.
            mBarChart.setAutoScaleMinMaxEnabled(true);
            mCombinedChart.setAutoScaleMinMaxEnabled(true);
            // notifyDataSetChanged recomputes the ranges and invalidate redraws.
            mCombinedChart.notifyDataSetChanged();
            mBarChart.notifyDataSetChanged();
            mCombinedChart.invalidate();
            mBarChart.invalidate();
        }
    };

    /**
     * Upper limit for horizontal zoom, scaled to the number of points: 254 points give 10.
     */
    private float culcMaxscale(float count) {
        // With 127 points the limit is 5; it grows linearly with the point count.
        return count / 127f * 5f;
    }

    //设置均线
    private LineDataSet setMaLine(int colorId, ArrayList<Entry> entries, String label) {
        // Average lines draw no circles, values or highlight, and follow the left axis like the
        // candles, so they share the price scale.
        LineDataSet lineDataSet = new LineDataSet(entries, label);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setColor(getResources().getColor(colorId));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSet;
    }

    /**
     * Lines up the plot areas of the two charts: the candle chart takes any extra left or right
     * room the bar chart needs, and the bar chart gets the same pixel offsets.
     */
    private void setOffset() {
        // line is the candle chart's viewport and bar the volume chart's.
        ViewPortHandler line = mCombinedChart.getViewPortHandler();
        ViewPortHandler bar = mBarChart.getViewPortHandler();
        float transLeft = line.offsetLeft();
        float transRight = line.offsetRight();
        // Trace: a candle left offset of 40 px and a bar left offset of 60 px give the candle
        // chart an extra 20 px, converted to dp, and transLeft becomes 60.
        if (bar.offsetLeft() >= transLeft) {
            mCombinedChart.setExtraLeftOffset(Utils.convertPixelsToDp(bar.offsetLeft() - transLeft));
            transLeft = bar.offsetLeft();
        }
        if (bar.offsetRight() >= transRight) {
            mCombinedChart.setExtraRightOffset(Utils.convertPixelsToDp(bar.offsetRight() - transRight));
            transRight = bar.offsetRight();
        }
        // The bar chart then takes the same left and right offsets, a fixed top of 15 and its
        // current bottom.
        mBarChart.setViewPortOffsets(transLeft, 15, transRight, bar.offsetBottom());
    }

    private void setMarkerView() {
        // All three markers use the same layout.
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(getActivity(), R.layout.mymarkerview);
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(getActivity(), R.layout.mymarkerview);
        MyBottomMarkerView bottomMarkerView = new MyBottomMarkerView(getActivity(), R.layout.mymarkerview);
        // "month" tells the markers this chart shows monthly data; the right marker is hidden.
        mCombinedChart.setRightShow(false);
        mCombinedChart.setMarker(leftMarkerView, rightMarkerView, bottomMarkerView, mOnLineDataParse, "month");
    }
}
