/*
 * Shows one stock's daily candlestick chart, with 5-, 10- and 20-day simple moving average lines,
 * above a volume bar chart. initData reads the stock name from the arguments and takes the code
 * out of it, then getOnlineData posts a request. The response callback parses the data into
 * OnLineDataParse, and setOnlineData builds the candle, line and bar data, zooms both charts,
 * scrolls them to the newest day and aligns their left and right edges. A message delayed by 300
 * ms to handler then turns on auto-scaling and redraws both charts. Clicking either chart opens
 * DayDetailActivity for the same stock.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.entity.OnLineDataParse;
import com.welnero.edu.cctvopenclass.requestInfo.RequestListenerInfo;
import com.welnero.edu.cctvopenclass.requestInfo.VolleyRequest;
import com.welnero.edu.cctvopenclass.ui.activity.DayDetailActivity;
import com.welnero.edu.cctvopenclass.ui.base.BaseFragment;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyBarChart;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyCombinedChart;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyXAxis;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyYAxis;
import com.welnero.edu.cctvopenclass.utils.LogUtils;
import com.welnero.edu.cctvopenclass.utils.MyUtils;
import com.welnero.edu.cctvopenclass.utils.StringUtils;
import com.welnero.edu.cctvopenclass.utils.VolFormatter;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DayFragment extends BaseFragment {

    /**
     * Moving-average points whose x index is the last day of their window, so the first SMA5 point
     * sits at day 4, the first SMA10 point at day 9 and the first SMA20 point at day 19.
     */
    private ArrayList<Entry> line5Entries;
    private ArrayList<Entry> line10Entries;
    private ArrayList<Entry> line20Entries;

    private String mCode;
    private Intent mIntent;
    private String mStockName;
    private XAxis xAxisK;
    private MyCombinedChart mCombinedChart;
    private BarDataSet barDataSet;
    private VolleyRequest mVolleyRequest;
    private OnLineDataParse mOnLineDataParse;
    /**
     * Running total that getSum adds onto; every window sets it back to 0 before summing, or
     * earlier sums would leak into the average.
     */
    private float sum = 0;
    private MyBarChart mBarChart;
    private MyXAxis xAxisBar;
    private MyYAxis axisLeftBar;
    private MyYAxis axisRightBar;
    private YAxis axisLeftK;
    private YAxis axisRightK;
    private TextView mTextViewM5;
    private TextView mTextViewM10;
    private TextView mTextViewM20;
    private ProgressBar mProgressBar;
    /**
     * Formats the newest moving-average value in each label to two decimals.
     */
    private DecimalFormat mDecimalFormat=new DecimalFormat("#0.00");
    private LinearLayout mLinearLayoutBody;

    @Override
    protected void initListener() {
        // Both charts open the same detail page, passing "day" as pageName and the stock name
        // exactly as it arrived in the arguments.
        mCombinedChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    mIntent = new Intent(getActivity(), DayDetailActivity.class);
                    mIntent.putExtra("pageName", "day");
                    mIntent.putExtra("stockName", mStockName);
                    startActivity(mIntent);
                }
            }
        });
        mBarChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    mIntent = new Intent(getActivity(), DayDetailActivity.class);
                    mIntent.putExtra("pageName", "day");
                    mIntent.putExtra("stockName", mStockName);
                    startActivity(mIntent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // getArguments() returns null when no arguments were set, so the fragment must be created
        // with a "stockName" argument.
        mStockName = getArguments().getString("stockName");
        // The code sent as the request's "code" parameter is cut from mStockName using "(" and ")"
        // as the delimiters.
        mCode = StringUtils.substringBetween(mStockName, "(", ")");
        getOnlineData();
    }

    /**
     * Runs after the data has been set: auto-scaling makes each chart fit its Y range to the days
     * in view, and notifyDataSetChanged plus invalidate recompute and redraw the charts with the
     * new data.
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

    //更新均线文字
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For what 0, 1 or 2 it shows the SMA5 point at that index and, when present, the
            // SMA10 and SMA20 points at index what-1 and what-2, so the lists must already hold
            // those points; any other value changes nothing.
            switch (msg.what) {
                case 0:
                    mTextViewM5.setText("SMA5=" + line5Entries.get(0).getVal());
                    break;
                case 1:
                    mTextViewM5.setText("SMA5=" + line5Entries.get(1).getVal());
                    mTextViewM10.setText("SMA10=" + line10Entries.get(0).getVal());
                    break;
                case 2:
                    mTextViewM5.setText("SMA5=" + line5Entries.get(2).getVal());
                    mTextViewM10.setText("SMA10=" + line10Entries.get(1).getVal());
                    mTextViewM20.setText("SMA20=" + line20Entries.get(0).getVal());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView(View view) {
        // The views found here are used later by the network callback, so this lookup has to
        // finish before the response arrives.
        mCombinedChart = (MyCombinedChart) view.findViewById(R.id.cb_day_combinedchart);
        mBarChart = (MyBarChart) view.findViewById(R.id.bc_day_barchart);
        mTextViewM5 = (TextView) view.findViewById(R.id.tv_day_m5);
        mTextViewM10 = (TextView) view.findViewById(R.id.tv_day_m10);
        mTextViewM20 = (TextView) view.findViewById(R.id.tv_day_m20);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_day_body);
        mLinearLayoutBody = (LinearLayout) view.findViewById(R.id.ll_day_body);
        initChart();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_day;
    }

    private void initChart() {
        //BarChart
        mBarChart.setScaleEnabled(false);
        // Zooming and dragging are switched off, so the chart's window changes only through the
        // code in setOnlineData.
        mBarChart.setScaleYEnabled(false);
        mBarChart.setDragEnabled(false);
        mBarChart.setmMinoffsetBottomAFloat(6f);
        mBarChart.setDrawBorders(true);
        mBarChart.setBorderWidth(1);
        mBarChart.setBorderColor(getResources().getColor(R.color.gray));
        mBarChart.setDescription("");
        mBarChart.setScaleEnabled(false);
        Legend barLegend = mBarChart.getLegend();
        barLegend.setEnabled(false);
        xAxisBar = mBarChart.getXAxis();
        xAxisBar.setDrawLabels(false);
        xAxisBar.setDrawGridLines(false);
        xAxisBar.setDrawAxisLine(false);
        //文字颜色
        xAxisBar.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisBar.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisBar.setGridColor(getResources().getColor(R.color.gray));

        axisLeftBar = mBarChart.getAxisLeft();
        // Volume bars start from zero rather than from the smallest volume in view.
        axisLeftBar.setAxisMinValue(0);//设置最小值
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

        //combinedChart
        mCombinedChart.setDrawBorders(true);
        mCombinedChart.setDragEnabled(false);
        mCombinedChart.setScaleEnabled(false);
        mCombinedChart.setBorderWidth(1);
        mCombinedChart.setBorderColor(getResources().getColor(R.color.gray));
        mCombinedChart.setDescription("");
        mCombinedChart.setDragEnabled(false);
        mCombinedChart.setScaleYEnabled(false);
        Legend combinedchartLegend = mCombinedChart.getLegend();
        combinedchartLegend.setEnabled(false);
        //x y轴获取
        xAxisK = mCombinedChart.getXAxis();
        // Neither chart draws x-axis labels, grid lines or axis lines; the two charts show only
        // their borders and their left-axis labels.
        xAxisK.setDrawLabels(false);
        xAxisK.setDrawGridLines(false);
        xAxisK.setDrawAxisLine(false);
        //x轴文字显示位置
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        //多少个柱子显示一个文字,如果更新所有文字，只能在data中设置
        xAxisK.setLabelsToSkip(20);
        //文字颜色
        xAxisK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisK.setGridColor(getResources().getColor(R.color.gray));
        xAxisK.setSpaceBetweenLabels(12);


        axisLeftK = mCombinedChart.getAxisLeft();
        axisLeftK.setDrawGridLines(false);
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        // Passing true forces exactly two labels, at the bottom and top of the axis, and
        // setOnlineData sets those limits to the candle minimum and maximum.
        axisLeftK.setLabelCount(2, true);
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        //文字颜色
        axisLeftK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        axisLeftK.setGridColor(getResources().getColor(R.color.gray));

        // The price labels are shown with two decimals, for example 12.3456 becomes "12.35".
        axisLeftK.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat mFormat=new DecimalFormat("#0.00");

                return mFormat.format(value);
            }
        });

        axisRightK = mCombinedChart.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(getResources().getColor(R.color.gray));


        //移动惯性开启
        mCombinedChart.setDragDecelerationEnabled(true);
        // A friction coefficient of 0.2 lets a fling lose speed quickly; values nearer 1 would let
        // it glide longer.
        mBarChart.setDragDecelerationEnabled(true);
        //移动惯性系数
        mCombinedChart.setDragDecelerationFrictionCoef(0.2f);
        mBarChart.setDragDecelerationFrictionCoef(0.2f);
    }

    private void getOnlineData() {
        // A fresh parser is made for each request, and setOnlineData reads every value it needs
        // from this parser.
        mOnLineDataParse = new OnLineDataParse();
        mVolleyRequest = VolleyRequest.getInstance(getContext());
        HashMap<String, String> map = new HashMap<>();
        map.put("code", mCode);
        map.put("time", "day");
        // When the response arrives, the callback swaps the progress bar for the chart body,
        // parses the JSON as daily data and then fills the charts.
        mVolleyRequest.jsonPoastRequest("http://api.example/Index/dayk?", map, new RequestListenerInfo(getActivity()) {
            @Override
            protected void onAnalysis(Object response, JSONObject jsonObject, boolean success) {
                mProgressBar.setVisibility(View.GONE);
                mLinearLayoutBody.setVisibility(View.VISIBLE);
                mOnLineDataParse.parseOnLinesDay(jsonObject);
                setOnlineData(mOnLineDataParse);
            }
        });
    }

    private void setOnlineData(OnLineDataParse onLineDataParse) {
        //K线图
        axisLeftK.setAxisMaxValue(onLineDataParse.getDayCandleMax());
        axisLeftK.setAxisMinValue(onLineDataParse.getDayCandleMin());
        //bar
        onLineDataParse.getmDayDatas();
        int times = 1;
        // The unit picks the divisor for the volume labels: "万手" gives times 4, so the divisor is
        // 10^4 = 10000; "亿手" gives times 8, so the divisor is 10^8; any other unit keeps times 1,
        // so the divisor is 10.
        String volUnit = MyUtils.getVolUnit(mOnLineDataParse.getVolmax());
        final String wan = "万手";
        final String yi = "亿手";
        if (wan.equals(volUnit)) {
            times = 4;
        } else if (yi.equals(volUnit)) {
            times = 8;
        }
        // 10^8 still fits in an int, so the cast cannot overflow for any of the three cases.
        axisLeftBar.setValueFormatter(new VolFormatter((int) Math.pow(10, times)));
        axisLeftBar.setDrawLabels(true);
        axisLeftBar.setShowOnlyMinMax(true);
        // The right bar axis reaches the largest volume, but its labels are hidden.
        axisRightBar.setAxisMaxValue(mOnLineDataParse.getVolmax());
        axisLeftBar.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        ArrayList<String> xValues = new ArrayList<String>();
        ArrayList<BarEntry> volEntryList = new ArrayList<BarEntry>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
        line5Entries = new ArrayList<>();
        line10Entries = new ArrayList<>();
        line20Entries = new ArrayList<>();
        // Each day i adds one x label (its datetime), one volume bar carrying the day's open and
        // close prices, one candle built from high, low, open and close, and up to three
        // moving-average points.
        for (int i = 0, index = 0; i < mOnLineDataParse.getmDayDatas().size(); i++, index++) {
            xValues.add(mOnLineDataParse.getmDayDatas().get(i).datetime + "");
            volEntryList.add(new BarEntry(mOnLineDataParse.getmDayDatas().get(i).volumn, i, mOnLineDataParse.getmDayDatas().get(i).openPrice, mOnLineDataParse.getmDayDatas().get(i).closePrice));
            candleEntries.add(new CandleEntry(i, mOnLineDataParse.getmDayDatas().get(i).highPrice,//最高点
                    mOnLineDataParse.getmDayDatas().get(i).lowPrice,//最低点
                    mOnLineDataParse.getmDayDatas().get(i).openPrice,//开盘
                    mOnLineDataParse.getmDayDatas().get(i).closePrice));//收盘
            if (i >= 4) {
                // Example for SMA5 at i = 4: with closes 10, 11, 12, 13, 14, sum is reset,
                // getSum(0, 4) returns 60, and the point at x 4 is 60 / 5 = 12. The extra getSum
                // calls in the log line keep adding to sum, which is why each later window resets
                // it again.
                sum = 0;
                line5Entries.add(new Entry(getSum(i - 4, i) / 5, i));
                LogUtils.LogI("smallgetSum(i - 4, i) / 5="+getSum(i - 4, i) / 5+"getSum(i - 4, i)="+getSum(i - 4, i)+"i="+i);
            }
            // With fewer than 10 days line10Entries stays empty, and with fewer than 20 days
            // line20Entries stays empty; the labels below are then left unchanged.
            if (i >= 9) {
                sum = 0;
                line10Entries.add(new Entry(getSum(i - 9, i) / 10, i));
            }
            if (i >= 19) {
                sum = 0;
                line20Entries.add(new Entry(getSum(i - 19, i) / 20, i));
            }
        }
        // Shows the newest value with two decimals. If a list is empty, its label is left as it
        // was.
        if (line5Entries.size()>0){
            mTextViewM5.setText("SMA5="+mDecimalFormat.format(line5Entries.get(line5Entries.size()-1).getVal()));
        }
        if (line10Entries.size()>0){
            mTextViewM10.setText("SMA10="+mDecimalFormat.format(line10Entries.get(line10Entries.size()-1).getVal()));
        }
        if (line20Entries.size()>0){
            mTextViewM20.setText("SMA20="+mDecimalFormat.format(line20Entries.get(line20Entries.size()-1).getVal()));
        }
        ViewPortHandler viewPortHandlerBar = mBarChart.getViewPortHandler();
        // The zoom limit grows with the number of days; for example, 254 days allow up to 254 /
        // 127 * 5 = 10 times.
        viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xValues.size()));
        Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
        final float xscale = 3;
        // Scaling the touch matrix by 3 on x only shows about a third of the days at once; the
        // view is scrolled to the newest day further down.
        touchmatrix.postScale(xscale, 1f);
        CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "KLine");
        //设置最高，最低点文字大小
        candleDataSet.setValueTextSize(10f);
        //不显示Y数值文字
        candleDataSet.setDrawValues(false);
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setHighlightEnabled(false);
        //设置高亮线颜色
        candleDataSet.setHighLightColor(Color.DKGRAY);
        //设置当跌的颜色
        candleDataSet.setDecreasingColor(getResources().getColor(R.color.m5));
        //设置填充样式
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        //设置涨的颜色
        candleDataSet.setIncreasingColor(getResources().getColor(R.color.stockRed));
        //设置填充样式
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        //设置影线宽度
        candleDataSet.setShadowWidth(1f);
        // Candles and moving averages all use the left axis, whose range was set from the candle
        // minimum and maximum above.
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        //将蜡烛线放入一个蜡烛集合中
        CandleData candleData = new CandleData(xValues, candleDataSet);
        //把K线放入
        CombinedData combinedData = new CombinedData(xValues);
        ArrayList<ILineDataSet> dataSetList = new ArrayList<>();
        // setMaLine gives each period its own colour; the three line sets share xValues with the
        // candles so that their x indices line up.
        dataSetList.add(setMaLine(5, xValues, line5Entries));
        dataSetList.add(setMaLine(10, xValues, line10Entries));
        dataSetList.add(setMaLine(20, xValues, line20Entries));

        barDataSet = new BarDataSet(volEntryList, "成交量");
        List<Integer> colors = new ArrayList<>();
        // The bar colour list reuses the candles' rising colour (stockRed) and falling colour
        // (m5).
        colors.add(getResources().getColor(R.color.stockRed));
        colors.add(getResources().getColor(R.color.m5));
        //各个柱状图颜色
        barDataSet.setColors(colors);
        //改变传入颜色时，被点击时的背景色
        barDataSet.setHighLightColor(Color.DKGRAY);//点击Bar显示
        for (int i = 0; i < volEntryList.size(); i++) {
        }
        //设置高亮透明度
        barDataSet.setHighLightAlpha(255);
        //不展示文字
        barDataSet.setDrawValues(false);
        //被点击不展示线
        barDataSet.setHighlightEnabled(false);
        // The bar data uses the same xValues as the combined chart, so bar i and candle i belong
        // to the same day.
        BarData barData = new BarData(xValues, barDataSet);
        ///设置Bar为data对象
        mBarChart.setData(barData);
        LineData lineData = new LineData(xValues, dataSetList);
        //关闭所有点击
        candleData.setHighlightEnabled(false);
        lineData.setHighlightEnabled(false);
        // Candle data and line data are drawn together in one combined chart over the shared x
        // labels.
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        mCombinedChart.setData(combinedData);
        mCombinedChart.moveViewToX(mOnLineDataParse.getmDayDatas().size() - 1);
        ViewPortHandler viewPortHandlerCombin = mCombinedChart.getViewPortHandler();
        viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xValues.size()));
        Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
        matrixCombin.postScale(xscale, 1f);
        // The scroll to the newest day is repeated after the zoom, and the bar chart gets the same
        // scroll, so both charts open on the same latest days.
        mCombinedChart.moveViewToX(mOnLineDataParse.getmDayDatas().size() - 1);
        mBarChart.moveViewToX(mOnLineDataParse.getmDayDatas().size() - 1);

        // Offsets are aligned only after both charts have their data; the 300 ms delayed message
        // then triggers the final rescale and redraw.
        setOffset();
        handler.sendEmptyMessageDelayed(0,300);

    }

    /**
     * Adds the closing prices of days start..end inclusive onto the field sum and returns the field. The
     * result includes whatever sum held before the call. Both indices must lie within
     * getmDayDatas().
     */
    private float getSum(int start, int end) {
        // For example, start 0 and end 4 add the closes of days 0, 1, 2, 3 and 4; an index outside
        // getmDayDatas() throws.
        for (int i = start; i <= end; i++) {
            sum += mOnLineDataParse.getmDayDatas().get(i).closePrice;
        }
        return sum;
    }

    /**
     * 计算最大缩放值
     */
    private float culcMaxscale(float count) {
        // Example: 127 days give 127 / 127 * 5 = 5, and 381 days give 15.
        return count / 127f * 5f;
    }

    /**
     * Builds one moving-average line set named "ma" plus the period. Period 5 gets colour m5,
     * period 10 gets m10, and any other period gets m20.
     */
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals, ArrayList<Entry> lineEntries) {
        LineDataSet lineDataSet_ma = new LineDataSet(lineEntries, "ma" + ma);
        if (ma == 5) {
            lineDataSet_ma.setHighlightEnabled(false);
            //不显示横线
            lineDataSet_ma.setDrawHorizontalHighlightIndicator(false);
            //设置点击时线的颜色
            lineDataSet_ma.setHighLightColor(Color.DKGRAY);
        } else {
            // Highlighting is off for every period; period 5 only sets extra highlight styling,
            // which takes no effect while highlighting is disabled.
            lineDataSet_ma.setHighlightEnabled(false);
        }

        //不显示数值
        lineDataSet_ma.setDrawValues(false);
        if (ma == 5) {
            lineDataSet_ma.setColor(getResources().getColor(R.color.m5));
        } else if (ma == 10) {
            lineDataSet_ma.setColor(getResources().getColor(R.color.m10));
        } else {
            lineDataSet_ma.setColor(getResources().getColor(R.color.m20));
        }
        lineDataSet_ma.setLineWidth(1f);
        // Only the line is drawn, with no circles at the points and no value text, since each day
        // has a point.
        lineDataSet_ma.setDrawCircles(false);
        lineDataSet_ma.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSet_ma;
    }

    /**
     * 设置偏移，使两个图左右对齐
     */
    private void setOffset() {
        // Offsets are in pixels. The goal is for the combined chart and the bar chart to start and
        // end at the same x positions.
        float lineLeft = mCombinedChart.getViewPortHandler().offsetLeft();
        float barLeft = mBarChart.getViewPortHandler().offsetLeft();
        float lineRight = mCombinedChart.getViewPortHandler().offsetRight();
        float barRight = mBarChart.getViewPortHandler().offsetRight();
        float barBottom = mBarChart.getViewPortHandler().offsetBottom();
        float offsetLeft;
        float offsetRight;
        // Example: barLeft 40 px and lineLeft 30 px; the bar chart keeps 40 and the combined chart
        // gets an extra left offset of 10 px converted to dp, because setExtraLeftOffset takes dp.
        // If instead barLeft were 20, the bar chart would take 30.
        if (barLeft < lineLeft) {
            barLeft = lineLeft;
        } else {
            //如果bar的左边不小于K线图的左边，K线图左侧增加偏移
            offsetLeft = Utils.convertPixelsToDp(barLeft - lineLeft);
            mCombinedChart.setExtraLeftOffset(offsetLeft);
        }
        // The right edge follows the same rule: the smaller side is raised to match the larger
        // one.
        if (barRight < lineRight) {
            barRight = lineRight;
        } else {
            //如果bar的右边不小于K线图的右边，K线图右侧增加偏移
            offsetRight = Utils.convertPixelsToDp(barRight - lineRight);
            mCombinedChart.setExtraRightOffset(offsetRight);
        }

        // Setting explicit viewport offsets stops the bar chart from working out its own offsets;
        // the top is fixed at 15 px and the bottom keeps its current value.
        mBarChart.setViewPortOffsets(barLeft, 15f, barRight, barBottom);

    }

}
