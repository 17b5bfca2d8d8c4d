/*
 * Shows a daily candlestick chart with 5-, 10- and 20-day simple moving averages, plus a matching
 * volume bar chart, both drawn with MPAndroidChart. initView binds the views and configures both
 * charts. initData sends a request for daily data, using the stock code taken from between the
 * parentheses of the host activity's name label. The response callback parses the JSON and passes
 * the result to setOnlineData, which builds the entries, the averages, the volume unit and the
 * zoom. initListener couples the two charts so that gestures and highlights on one are mirrored on
 * the other, and a delayed handler message redraws both charts once data and offsets are in place.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.graphics.Matrix;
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
import com.welnero.edu.cctvopenclass.entity.OnlineDayBean;
import com.welnero.edu.cctvopenclass.requestInfo.RequestListenerInfo;
import com.welnero.edu.cctvopenclass.requestInfo.VolleyRequest;
import com.welnero.edu.cctvopenclass.ui.base.BaseFragment;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.CoupleChartGestureListener;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyBottomMarkerView;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyCombinedChart;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyLeftMarkerView;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyRightMarkerView;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyXAxis;
import com.welnero.edu.cctvopenclass.utils.LogUtils;
import com.welnero.edu.cctvopenclass.utils.MyUtils;
import com.welnero.edu.cctvopenclass.utils.StringUtils;
import com.welnero.edu.cctvopenclass.utils.VolFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Legend;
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

import org.json.JSONObject;

public class DayDetailFragment extends BaseFragment {
    private ProgressBar mProgressBar;
    private LinearLayout mLinearLayoutBody;
    /**
     * Moving-average labels always show two decimals, e.g. 12.3456 is shown as 12.35.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    private MyCombinedChart mCombinedChart;
    private BarChart mBarChart;
    private YAxis axisLeftK;
    private YAxis axisRightK;
    private MyXAxis xAxisK;
    private YAxis axisLeftBar;
    private YAxis axisRightBar;
    private XAxis xAxisBar;

    private BarDataSet barDataSet;
    /**
     * The three average lists are rebuilt on every setOnlineData call. The candle selection
     * listener reads them by index, so their layout must stay as built there.
     */
    private ArrayList<Entry> line5Entries;
    private ArrayList<Entry> line10Entries;
    private ArrayList<Entry> line20Entries;
    /**
     * Index-keyed x labels for the candle chart. The same instance is filled in setOnlineData and
     * handed to the axis again after filling.
     */
    private SparseArray<String> labels;

    private OnLineDataParse mOnLineDataParse;
    private VolleyRequest mVolleyRequest;
    /**
     * Shared accumulator used by getSum. Every caller sets it to zero first, because getSum adds
     * onto whatever it already holds.
     */
    private float sum;
    private TextView mTextViewM5;
    private TextView mTextViewM10;
    private TextView mTextViewM20;
    /**
     * Code parsed from the name label, e.g. a label reading ABC(000001) gives 000001.
     */
    private String mCode;
    private TextView mTextViewStockName;


    /**
     * The Handler is built without an explicit Looper, so it binds to the thread that creates the
     * fragment, and its messages and posted runnables run there. Each message turns on y
     * auto-scaling for the visible range, tells both charts their data changed, and redraws them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mBarChart.setAutoScaleMinMaxEnabled(true);
            mCombinedChart.setAutoScaleMinMaxEnabled(true);
            mCombinedChart.notifyDataSetChanged();
            mBarChart.notifyDataSetChanged();
            mCombinedChart.invalidate();
            mBarChart.invalidate();
        }
    };

    @Override
    protected void initListener() {

        //设置图表的手势联动监听
        mCombinedChart.
                setOnChartGestureListener(new CoupleChartGestureListener(mCombinedChart, new Chart[]{mBarChart}));
        mBarChart.
                setOnChartGestureListener(new CoupleChartGestureListener(mBarChart, new Chart[]{mCombinedChart}));
        //设置图表的数值选中监听

        mBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                mCombinedChart.highlightValues(new Highlight[] {highlight} );
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection on one chart clears it on the other.
                mCombinedChart.highlightValue(null);

            }
        });

        mCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, final Highlight highlight) {
                // xIndex is the day index; it is the same position in xVals, the bar entries and
                // the candle entries.
                final int xIndex = highlight.getXIndex();
                // The label update runs 100 ms later through the handler, while the bar highlight
                // below happens at once. Example: xIndex 12 reads line5Entries[8] and
                // line10Entries[3], and leaves SMA20 alone because 12 is below 19.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Entry k of an N-day list belongs to day k + N - 1, so the highlighted
                        // day's average sits at xIndex - (N - 1). A day with no average yet leaves
                        // the label as it was.
                        if (xIndex >= 4 && xIndex - 4 < line5Entries.size()) {
                            mTextViewM5.setText("SMA5=" + mDecimalFormat.format(line5Entries.get(xIndex - 4).getVal()));
                        }
                        if (xIndex >= 9 && xIndex - 9 < line10Entries.size()) {
                            mTextViewM10.setText("SMA10=" + mDecimalFormat.format(line10Entries.get(xIndex - 9).getVal()));
                        }
                        if (xIndex >= 19 && xIndex - 19 < line20Entries.size()) {
                            mTextViewM20.setText("SMA20=" + mDecimalFormat.format(line20Entries.get(xIndex - 19).getVal()));
                        }
                    }
                }, 100);

                // Marks the volume bar of the same day, keeping both charts on one selection.
                mBarChart.highlightValues(new Highlight[] {highlight} );
            }

            @Override
            public void onNothingSelected() {

                mBarChart.highlightValue(null);
            }
        });

    }

    @Override
    protected void initData() {
        // The request is asynchronous; the charts are filled only when the response callback runs.
        getOnlineData();
    }

    @Override
    protected void initView(View view) {
        mCombinedChart = (MyCombinedChart) view.findViewById(R.id.cb_day_detail_combinedchart);
        mBarChart = (BarChart) view.findViewById(R.id.bc_day_detail_barchart);
        mTextViewM5 = (TextView) view.findViewById(R.id.tv_day_detail_m5);
        mTextViewM10 = (TextView) view.findViewById(R.id.tv_day_detail_m10);
        mTextViewM20 = (TextView) view.findViewById(R.id.tv_day_detail_m20);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_day_detail_body);
        mLinearLayoutBody = (LinearLayout) view.findViewById(R.id.ll_day_detail_body);
        // The stock name label belongs to the host activity's layout, not to this fragment's view;
        // getOnlineData later extracts the code from its text.
        mTextViewStockName = (TextView) getActivity().findViewById(R.id.tv_day_sotck_name);
        initChart();

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_day_detail;
    }

    /**
     * 初始化图表
     */
    private void initChart() {
        /**初始化交易量图表*/
        mBarChart.setScaleEnabled(true);
        // The volume chart can be scaled and dragged, and its zoom is also kept in step with the
        // candle chart through the gesture listeners.
        mBarChart.setScaleYEnabled(true);
        mBarChart.setDragEnabled(true);
        mBarChart.setDrawBorders(true);
        mBarChart.setBorderWidth(1);
        mBarChart.setBorderColor(getResources().getColor(R.color.gray));
        mBarChart.setDescription("");
        Legend barLegend = mBarChart.getLegend();
        barLegend.setEnabled(false);

        xAxisBar = mBarChart.getXAxis();
        // The volume chart draws no x labels; only the candle chart's x axis shows dates.
        xAxisBar.setDrawLabels(false);
        xAxisBar.setDrawGridLines(false);
        xAxisBar.setDrawAxisLine(false);
        xAxisBar.setAvoidFirstLastClipping(true);
        xAxisBar.setLabelsToSkip(8);
        xAxisBar.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisBar.setPosition(XAxis.XAxisPosition.TOP);
        xAxisBar.setGridColor(getResources().getColor(R.color.gray));
        axisLeftBar = mBarChart.getAxisLeft();
        // Volume starts at zero, and with no top space the axis top is the largest volume in view.
        // Only the min and max labels are drawn; their formatter is chosen later in setOnlineData
        // from the volume unit.
        axisLeftBar.setAxisMinValue(0);
        axisLeftBar.setDrawGridLines(false);
        axisLeftBar.setDrawAxisLine(false);
        axisLeftBar.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        axisLeftBar.setDrawLabels(true);
        axisLeftBar.setSpaceTop(0);
        axisLeftBar.setShowOnlyMinMax(true);
        axisRightBar = mBarChart.getAxisRight();
        axisRightBar.setDrawLabels(false);
        axisRightBar.setDrawGridLines(false);
        axisRightBar.setDrawAxisLine(false);

        axisRightBar = mBarChart.getAxisRight();
        axisRightBar.setDrawLabels(false);
        axisRightBar.setDrawGridLines(false);
        axisRightBar.setDrawAxisLine(false);

        /**初始化K线图*/
        mCombinedChart.setDrawBorders(true);  //是否在折线图上添加边框
        mCombinedChart.setBorderWidth(1f);
        mCombinedChart.setDragEnabled(true);
        mCombinedChart.setmMinoffsetBottomAFloat(14f);
        mCombinedChart.setScaleYEnabled(true);
        mCombinedChart.setDoubleTapToZoomEnabled(false);
        mCombinedChart.setBorderColor(getResources().getColor(R.color.gray));
        mCombinedChart.setDescription("");  // 数据描述
        Legend combinedchartLegend = mCombinedChart.getLegend();  //图例
        combinedchartLegend.setEnabled(false);
        //X轴设置显示位置在底部
        xAxisK = mCombinedChart.getXAxis();
        // Empty until setOnlineData fills it, so the x axis shows no dates before data arrives.
        labels = new SparseArray<>();
        xAxisK.setXLabels(labels);
        xAxisK.setDrawLabels(true);
        xAxisK.setDrawGridLines(false);
        xAxisK.setDrawAxisLine(false);
        xAxisK.setAvoidFirstLastClipping(true);
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisK.setGridColor(getResources().getColor(R.color.gray));
        xAxisK.setSpaceBetweenLabels(12);
        axisLeftK = mCombinedChart.getAxisLeft();
        axisLeftK.setDrawGridLines(false);
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        // Forcing exactly two labels makes the left axis show just the bottom and top of the
        // visible price range, drawn inside the chart area.
        axisLeftK.setLabelCount(2,true);
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        axisLeftK.setGridColor(getResources().getColor(R.color.gray));

        // Prices on the axis get two decimals, e.g. 9.5 is shown as 9.50. A new DecimalFormat is
        // built on every call.
        axisLeftK.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat mFormat = new DecimalFormat("#0.00");
                return mFormat.format(value);
            }
        }) ;
        // The candle chart's right axis is fully hidden; prices are read only from the left axis.
        axisRightK = mCombinedChart.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(getResources().getColor(R.color.gray));
        mCombinedChart.setDragDecelerationEnabled(true);

        mCombinedChart.setDragDecelerationEnabled(true);

        // A low friction coefficient makes a fling slow down quickly instead of gliding far.
        mCombinedChart.setDragDecelerationFrictionCoef(0.2f);
        mCombinedChart.setDragDecelerationFrictionCoef(0.2f);
    }

    /**
     * 获取网络数据
     */
    private void getOnlineData() {
        // A fresh parser is made for each request; the callback and the later chart code read the
        // parsed days from this instance through the field.
        mOnLineDataParse = new OnLineDataParse();
        mVolleyRequest = VolleyRequest.getInstance(getContext());
        CharSequence text = mTextViewStockName.getText();
        // Takes the text between the first "(" and ")" of the label, e.g. ABC(000001) gives
        // 000001.
        mCode = StringUtils.substringBetween(((String) text), "(", ")");
        HashMap<String, String> map = new HashMap<>();
        map.put("code", mCode);
        // The request carries the stock code and the period key day.
        map.put("time", "day");
        mVolleyRequest.jsonPoastRequest("http://api.example/Index/dayk?", map, new RequestListenerInfo(getActivity()) {
            @Override
            protected void onAnalysis(Object response, JSONObject jsonObject, boolean success) {
                // Swaps the progress bar for the content, then parses the JSON into
                // mOnLineDataParse and builds the charts from it.
                mProgressBar.setVisibility(View.GONE);
                mLinearLayoutBody.setVisibility(View.VISIBLE);
                mOnLineDataParse.parseOnLinesDay(jsonObject);
                setOnlineData(mOnLineDataParse);
            }
        });
    }

    /**
     * 根据json生成的数据设置图表
     * @param onLineDataParse
     */
    private void setOnlineData(OnLineDataParse onLineDataParse) {
        // Only index 0 and the last index get the day's datetime, and every other index gets an
        // empty string. For example, with 60 days only labels 0 and 59 have text; with a single
        // day, index 0 meets both conditions.
        for (int i = 0; i < onLineDataParse.getmDayDatas().size(); i++) {
            if (i == 0 || i == (onLineDataParse.getmDayDatas().size() - 1)) {
                labels.put(i, onLineDataParse.getmDayDatas().get(i).datetime);
            } else {
                labels.put(i,"");
            }
        }
        xAxisK.setXLabels(labels);

        // Markers receive the parsed data before any chart data sets exist.
        setMarkerView(mOnLineDataParse);
        onLineDataParse.getmDayDatas();
        /**计算成交量金额是多少*/
        String touLiangUnit = MyUtils.getVolUnit(mOnLineDataParse.getVolmax());
        // unitNumber is a power-of-ten exponent: 万手 gives 10^4, 亿手 gives 10^8, anything else gives
        // 10^1. 10^8 = 100000000 still fits in an int after the cast.
        int unitNumber = 1;
        // The unit comes from the largest volume in the data, so every volume label shares one
        // scale.
        if ("万手".equals(touLiangUnit)) {
            unitNumber = 4;
        } else if ("亿手".equals(touLiangUnit)) {
            unitNumber = 8;
        }
        axisLeftBar.setValueFormatter(new VolFormatter((int) Math.pow(10, unitNumber) ));
        axisLeftBar.setDrawLabels(true);
        axisLeftBar.setShowOnlyMinMax(true);
        // The right volume axis, whose labels are hidden, is capped at the largest volume.
        axisRightBar.setAxisMaxValue(mOnLineDataParse.getVolmax());
        axisLeftBar.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        /**第一步：处理数据*/
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
        line5Entries = new ArrayList<>();
        line10Entries = new ArrayList<>();
        line20Entries = new ArrayList<>();

        int j = 0;
        // Each day i gives one x label, one bar (volume, plus open and close), and one candle
        // (high, low, open, close), all at x index i. This shared index is what keeps the two
        // charts aligned.
        for (int i = 0; i < mOnLineDataParse.getmDayDatas().size(); i++, j++) {
            xVals.add("" + mOnLineDataParse.getmDayDatas().get(i).datetime);
            /**柱状图数据*/
            barEntries.add(new BarEntry(mOnLineDataParse.getmDayDatas().get(i).volumn, i ,mOnLineDataParse.getmDayDatas().get(i).openPrice, mOnLineDataParse.getmDayDatas().get(i).closePrice));
            /**蜡烛图数据*/
            candleEntries.add(new CandleEntry(i, mOnLineDataParse.getmDayDatas().get(i).highPrice,
                    mOnLineDataParse.getmDayDatas().get(i).lowPrice, mOnLineDataParse.getmDayDatas().get(i).openPrice, mOnLineDataParse.getmDayDatas().get(i).closePrice));
            /**计算MA5 MA10 MA 20*/
            if (i >= 4) {
                // sum must be reset for each window because getSum adds onto it. The first MA5
                // point comes at i = 4 and averages closes 0 to 4, so line5Entries[k] belongs to
                // day k + 4.
                sum = 0;
                // Example: closes 10, 11, 12, 13 and 14 sum to 60, and 60 / 5 gives an average of
                // 12.00 stored at x index i.
                line5Entries.add(new Entry((getSum(i-4, i) / 5), i));  // MA = sum / ma
                LogUtils.LogI("biggetSum(i - 4, i) / 5=" + (getSum(i - 4, i) / 5) + "getSum(i - 4, i)=" + getSum(i-4, i) + "i=" + i);
            }
            // MA10 starts at day 9 and MA20 at day 19; with fewer than 20 days, line20Entries
            // stays empty.
            if (i >= 9) {
                sum = 0;
                line10Entries.add(new Entry((getSum(i-9, i) / 10), i));
            }
            if (i >= 19) {
                sum = 0;
                line20Entries.add(new Entry((getSum(i-19, i) / 20), i));
            }
        }
        // The labels start at the newest average. Each guard leaves a label untouched when its
        // list is empty, e.g. with 15 days SMA20 is never set here.
        if (line5Entries.size() > 0) {
            mTextViewM5.setText("SMA5=" + mDecimalFormat.format(line5Entries.get(line5Entries.size() - 1).getVal()));
        }
        if (line10Entries.size() > 0) {
            mTextViewM10.setText("SMA10=" + mDecimalFormat.format(line10Entries.get(line10Entries.size() - 1).getVal()));
        }
        if (line20Entries.size() > 0) {
            mTextViewM20.setText("SMA20=" + mDecimalFormat.format(line20Entries.get(line20Entries.size() - 1).getVal()));
        }

        /**处理barchart*/
        ViewPortHandler viewPortHandlerBar = mBarChart.getViewPortHandler();
        // The maximum zoom grows with the number of days, e.g. 254 days give 254 / 127 * 5 = 10.
        viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xVals.size()));
        Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
        // Starts the volume chart zoomed 3x horizontally by scaling its touch matrix directly; the
        // candle chart gets the same 3x below, so both begin at one scale.
        touchmatrix.postScale(3f,1f);

        /**第二步：初始化参数蜡烛图各参数*/
        CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "KLine");
        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);
        candleDataSet.setBarSpace(0.25f);
        candleDataSet.setDrawHorizontalHighlightIndicator(true);
        candleDataSet.setHighlightEnabled(true);
        candleDataSet.setHighLightColor(getResources().getColor(R.color.skyBule));
        candleDataSet.setDecreasingColor(getResources().getColor(R.color.m5));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(getResources().getColor(R.color.stockRed));
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setShadowWidth(1.0f);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        // Candles, lines and bars all use the same xVals list, so their indices match.
        final CandleData candleData = new CandleData(xVals, candleDataSet);

        //LineData
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        // One line per period, in the order 5, 10, 20; setMaLine picks each line's color from its
        // period.
        sets.add(setMaLine(5, xVals, line5Entries));
        sets.add(setMaLine(10, xVals, line10Entries));
        sets.add(setMaLine(20, xVals, line20Entries));

        barDataSet = new BarDataSet(barEntries, "成交量");
        barDataSet.setBarSpacePercent(50f);
        List<Integer> colors = new ArrayList<>();
        // The two bar colors are stockRed and m5, the same pair used for rising and falling
        // candles.
        colors.add(getResources().getColor(R.color.stockRed));

        colors.add(getResources().getColor(R.color.m5));
        barDataSet.setColors(colors);
        barDataSet.setHighLightColor(getResources().getColor(R.color.skyBule));
        barDataSet.setHighLightAlpha(255);
        barDataSet.setDrawValues(false);
        barDataSet.setHighlightEnabled(true);

        // Bar data is set before the combined chart, so setOffset later sees both charts holding
        // data.
        BarData barData = new BarData(xVals, barDataSet);
        mBarChart.setData(barData);

        CombinedData combinedData = new CombinedData(xVals);

        //LineData
        LineData lineData = new LineData(xVals, sets);
        candleData.setHighlightEnabled(true);
        // Only the candle layer can be highlighted, so a touch selects a candle rather than a
        // moving-average point, and that candle's x index drives the labels and the bar highlight.
        lineData.setHighlightEnabled(false);

        combinedData.setData(candleData);
        combinedData.setData(lineData);
        mCombinedChart.setData(combinedData);
        // The view is moved to the last day again below, after the zoom has been applied.
        mCombinedChart.moveViewToX(mOnLineDataParse.getmDayDatas().size() - 1);

        /**处理最大值*/
        ViewPortHandler viewPortHandlerCombin = mCombinedChart.getViewPortHandler();

        viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xVals.size()));
        Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
        matrixCombin.postScale(3f,1f);

        // 设置位置到最新
        mCombinedChart.moveViewToX(mOnLineDataParse.getmDayDatas().size() - 1);
        // Both charts end at the newest day, with the same zoom and position.
        mBarChart.moveViewToX(mOnLineDataParse.getmDayDatas().size() - 1);
        // Aligns the plot edges of the two charts once both hold data.
        setOffset();
        // The final redraw is deferred 300 ms and done by the handler message.
        handler.sendEmptyMessageDelayed(0, 300);
    }



    /**
     * 将收盘价累加到成员变量sum上，调用前需先将sum置零
     */
    private float getSum(int i, int j) {
        // Adds the closes from index i to index j inclusive onto sum and returns the new total.
        // Both indices must be within the day list.
        for (int k = i; k <= j; k++) {
            sum += mOnLineDataParse.getmDayDatas().get(k).closePrice;
        }
        return sum;
    }


    /**
     * 计算放大多少倍
     * @param size 图表的柱子总数量
     * @return 返回适合的缩放倍数
     */
    private float culcMaxscale(float size) {
        // Scale is size / 127 * 5, e.g. 127 days give 5, 254 give 10, and 20 days give about 0.79.
        float max = size / 127;
        return  max * 5f;
    }

    /**
     * Builds one moving-average line on the left price axis with highlighting off and no circles
     * or values. Period 5 uses color m5, period 10 uses m10, and any other period uses m20.
     */
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals , ArrayList<Entry> lineEntries) {
        LineDataSet lineDataSetMa = new LineDataSet(lineEntries, "ma" + ma);
        if (ma == 5) {
            lineDataSetMa.setHighlightEnabled(false);
            lineDataSetMa.setDrawHorizontalHighlightIndicator(false);
            lineDataSetMa.setHighLightColor(getResources().getColor(R.color.skyBule));
        } else {
            lineDataSetMa.setHighlightEnabled(false);
        }
        lineDataSetMa.setDrawValues(false);

        if (ma == 5) {
            lineDataSetMa.setColor(getResources().getColor(R.color.m5));// 线的颜色
        } else if (ma == 10) {
            lineDataSetMa.setColor(getResources().getColor(R.color.m10));// 线的颜色
        } else {
            lineDataSetMa.setColor(getResources().getColor(R.color.m20));// 线的颜色
        }
        lineDataSetMa.setLineWidth(1f);//设置线宽
        lineDataSetMa.setDrawCircles(false);//不显示坐标点的小圆点
        lineDataSetMa.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSetMa;
    }

    /**
     * 解决barchart 左右增加位置问题
     */
    private void setOffset() {
        // Compares each chart's left and right plot offsets so that both plot areas start and end
        // at the same x pixel.
        float lineLeft = mCombinedChart.getViewPortHandler().offsetLeft();
        float barLeft = mBarChart.getViewPortHandler().offsetLeft();
        float lineRight = mCombinedChart.getViewPortHandler().offsetRight();
        float barRight = mBarChart.getViewPortHandler().offsetRight();
        float barBottom = mBarChart.getViewPortHandler().offsetBottom();
        // If the bar chart is narrower on a side, it takes the candle chart's offset. Otherwise
        // the difference is converted from px to dp, the unit extra offsets take, and added to the
        // candle chart. Example: bar left 40 px and line left 30 px give the candle chart 10 px of
        // extra left offset, expressed in dp, while the bar chart keeps 40 px.
        if (barLeft < lineLeft){
            barLeft = lineLeft;
        }else {
            float offsetLeft = Utils.convertPixelsToDp(barLeft - lineLeft);
            mCombinedChart.setExtraLeftOffset(offsetLeft);
        }
        if (barRight < lineRight){
            barRight = lineRight;
        }else {
            float offsetRight = Utils.convertPixelsToDp(barRight - lineRight);
            mCombinedChart.setExtraRightOffset(offsetRight);
        }

        // Fixed offsets stop the bar chart from computing its own: the aligned left and right, a
        // 15 px top, and the bottom it already had.
        mBarChart.setViewPortOffsets(barLeft, 15f, barRight, barBottom);
    }

    private void setMarkerView (OnLineDataParse data) {
        // All three markers share one layout and are handed to the combined chart together with
        // the parsed data and the period key day.
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(getActivity(), R.layout.mymarkerview);
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(getActivity(), R.layout.mymarkerview);
        MyBottomMarkerView bottomMarkerView = new MyBottomMarkerView(getActivity(), R.layout.mymarkerview);
        mCombinedChart.setRightShow(false);
        mCombinedChart.setMarker(leftMarkerView, rightMarkerView, bottomMarkerView, data, "day");
    }
}
