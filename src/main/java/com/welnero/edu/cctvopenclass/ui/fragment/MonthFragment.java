/*
 * Shows one stock's monthly prices as two stacked charts. The upper chart combines candlesticks
 * with 5-, 10- and 20-month simple moving average lines, and the lower chart plots volume bars.
 * initView finds the views and styles both charts through initChart. initData reads the stock
 * name, posts a request, and the request callback parses the response into mOnLineDataParse and
 * passes it to setOnlineData. setOnlineData builds both charts' entries from the same month list
 * indexed by position, zooms and scrolls them to the same window, aligns their side offsets, and
 * leaves a delayed handler message to redraw both.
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
import com.welnero.edu.cctvopenclass.entity.OnLineMonthBean;
import com.welnero.edu.cctvopenclass.requestInfo.RequestListenerInfo;
import com.welnero.edu.cctvopenclass.requestInfo.VolleyRequest;
import com.welnero.edu.cctvopenclass.ui.activity.DayDetailActivity;
import com.welnero.edu.cctvopenclass.ui.base.BaseFragment;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyBarChart;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyCombinedChart;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyXAxis;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyYAxis;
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

public class MonthFragment extends BaseFragment {

    private MyCombinedChart mCombinedChart;
    private MyBarChart mBarChart;
    private TextView mTextViewM5;
    private TextView mTextViewM10;
    private TextView mTextViewM20;
    private ProgressBar mProgressBar;
    private LinearLayout mLinearLayoutBody;


    /**
     * Formats the SMA label values, for example 12.3456 becomes "12.35".
     */
    private DecimalFormat mDecimalFormat=new DecimalFormat("#0.00");//保留两位小数
    private MyXAxis xAxisBar;
    private XAxis xAxisK;
    private YAxis axisLeftK;
    private YAxis axisRightK;
    private MyYAxis axisLeftBar;
    private MyYAxis axisRightBar;
    private BarDataSet barDataSet;
    /**
     * Accumulator shared with getSum, which adds onto it. Every caller must set it to 0 before
     * each getSum call, or earlier windows leak into the average.
     */
    private float sum = 0;
    private VolleyRequest mVolleyRequest;
    private OnLineDataParse mOnLineDataParse;
    private String mCode;
    private String mStockName;
    /**
     * Handler() binds to the looper of the thread that creates the fragment. The message contents
     * are ignored, so any message turns on auto min/max scaling and redraws both charts with the
     * data and offsets set last.
     */
    private Handler handler = new Handler(){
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
    /**
     * Moving-average points, rebuilt on every setOnlineData call. Each point's x is the month
     * index, so the first SMA5 point sits at index 4, SMA10 at 9 and SMA20 at 19.
     */
    private ArrayList<Entry> line5Entries;
    private ArrayList<Entry> line10Entries;
    private ArrayList<Entry> line20Entries;
    private Intent mIntent;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_month;
    }

    @Override
    protected void initView(View view) {
        mCombinedChart = (MyCombinedChart) view.findViewById(R.id.cb_month_combinedchart);
        mBarChart = (MyBarChart) view.findViewById(R.id.bc_month_barchart);
        mTextViewM5 = (TextView) view.findViewById(R.id.tv_month_m5);
        mTextViewM10 = (TextView) view.findViewById(R.id.tv_month_m10);
        mTextViewM20 = (TextView) view.findViewById(R.id.tv_month_m20);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_month_body);
        mLinearLayoutBody = (LinearLayout) view.findViewById(R.id.ll_month_body);
        initChart();
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void initListener() {
        // Both chart listeners do the same thing: open DayDetailActivity with pageName "month" and
        // the full stock name.
        mCombinedChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v!=null){
                    mIntent=new Intent(getActivity(),DayDetailActivity.class);
                    mIntent.putExtra("pageName","month");
                    mIntent.putExtra("stockName",mStockName);
                    startActivity(mIntent);
                }

            }
        });
        mBarChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v!=null){
                    mIntent=new Intent(getActivity(),DayDetailActivity.class);
                    mIntent.putExtra("pageName","month");
                    mIntent.putExtra("stockName",mStockName);
                    startActivity(mIntent);
                }
            }
        });
    }

    @Override
    protected void initData() {



        // Requires a "stockName" argument. The request code is the text between its parentheses,
        // so "ABC(123)" gives "123".
        mStockName = getArguments().getString("stockName");
        mCode = StringUtils.substringBetween(mStockName, "(", ")");
        getOnlineData();
    }

    /**
     * 在线数据
     */
    private void setOnlineData(OnLineDataParse onLineDataParse) {
        onLineDataParse.getmMonthDatas();
        // Picks the volume axis divisor from the unit MyUtils chooses for the largest volume. "万手"
        // gives 10^4, "亿手" gives 10^8, and any other unit leaves zhi at 1, giving a divisor of 10.
        String volUnit = MyUtils.getVolUnit(mOnLineDataParse.getVolmax());
        int zhi = 1;
        if ("万手".equals(volUnit)) {
            zhi = 4;
        } else if ("亿手".equals(volUnit)) {
            zhi = 8;
        }
        axisLeftBar.setValueFormatter(new VolFormatter((int) Math.pow(10, zhi)));
        axisLeftBar.setDrawLabels(true);
        axisLeftBar.setShowOnlyMinMax(true);
        // Caps the hidden right bar axis at the largest monthly volume.
        axisRightBar.setAxisMaxValue(mOnLineDataParse.getVolmax());
        //labels的位置
        axisLeftBar.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
        line5Entries = new ArrayList<Entry>();
        line10Entries = new ArrayList<Entry>();
        line20Entries = new ArrayList<Entry>();
        // One pass builds parallel lists that share index i: the date label, a volume bar that
        // also carries open and close, a candle, and SMA points once enough months exist. At i =
        // 9, for example, SMA5 averages the closes of months 5 to 9, SMA10 averages months 0 to 9,
        // and there is no SMA20 point yet.
        for (int i = 0, j = 0; i < mOnLineDataParse.getmMonthDatas().size(); i++, j++) {
            xVals.add(mOnLineDataParse.getmMonthDatas().get(i).date + "");
            barEntries.add(new BarEntry(mOnLineDataParse.getmMonthDatas().get(i).vol, i, mOnLineDataParse.getmMonthDatas().get(i).openPrice, mOnLineDataParse.getmMonthDatas().get(i).closePrice));
            candleEntries.add(new CandleEntry(i, mOnLineDataParse.getmMonthDatas().get(i).heightPrice, mOnLineDataParse.getmMonthDatas().get(i).lowPrice, mOnLineDataParse.getmMonthDatas().get(i).openPrice, mOnLineDataParse.getmMonthDatas().get(i).closePrice));
            if (i >= 4) {
                // Resets the shared accumulator before each window, because getSum adds onto it.
                sum = 0;
                line5Entries.add(new Entry((getSum(i - 4, i)) / 5, i));
            }
            if (i >= 9) {
                sum = 0;
                line10Entries.add(new Entry((getSum(i - 9, i)) / 10, i));
            }
            if (i >= 19) {
                sum = 0;
                line20Entries.add(new Entry((getSum(i - 19, i)) / 20, i));
            }

        }
        // Each label shows the newest value of its average. A label keeps its old text when there
        // are fewer than 5, 10 or 20 months, because its list is then empty.
        if (line5Entries.size() > 0)
            mTextViewM5.setText("SMA5=" + mDecimalFormat.format(line5Entries.get(line5Entries.size() - 1).getVal()));
        if (line10Entries.size() > 0)
            mTextViewM10.setText("SMA10=" + mDecimalFormat.format(line10Entries.get(line10Entries.size() - 1).getVal()));
        if (line20Entries.size() > 0)
            mTextViewM20.setText("SMA20=" + mDecimalFormat.format(line20Entries.get(line20Entries.size() - 1).getVal()));
        ViewPortHandler viewPortHandlerBar = mBarChart.getViewPortHandler();
        // The maximum horizontal zoom grows with the data length; 254 months allow a zoom of 10.
        viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xVals.size()));
        Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
        float xscale = 3;
        // Starts the bar chart zoomed to 3 times horizontally. The same scale goes onto the
        // combined chart's matrix below, so both charts show the same window of months.
        touchmatrix.postScale(xscale, 1f);


        CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "KLine");
        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        // 去掉十字线
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setHighLightColor(Color.DKGRAY);
        // 下跌
        candleDataSet.setDecreasingColor(getResources().getColor(R.color.m5));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        // 上涨
        candleDataSet.setIncreasingColor(getResources().getColor(R.color.stockRed));
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setShadowWidth(1f);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        CandleData candleData = new CandleData(xVals, candleDataSet);

        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(setMaLine(5, xVals, line5Entries));
        sets.add(setMaLine(10, xVals, line10Entries));
        sets.add(setMaLine(20, xVals, line20Entries));

        barDataSet = new BarDataSet(barEntries, "成交量");
        final List<Integer> list = new ArrayList<>();
        list.add(getResources().getColor(R.color.stockRed));
        list.add(getResources().getColor(R.color.m5));
        barDataSet.setColors(list);
        barDataSet.setHighLightColor(Color.DKGRAY);
        for (int i = 0; i < barEntries.size(); i++) {

        }
        barDataSet.setHighLightAlpha(255);
        barDataSet.setDrawValues(false);
        // 去掉十字线
        barDataSet.setHighlightEnabled(false);

        BarData barData = new BarData(xVals, barDataSet);
        mBarChart.setData(barData);

        // Candles and SMA lines share xVals and both depend on the left axis, so each
        // moving-average point lines up over its month's candle.
        CombinedData combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals, sets);
        candleData.setHighlightEnabled(false);
        lineData.setHighlightEnabled(false);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        mCombinedChart.setData(combinedData);
        // Scrolls to the last month so the newest data is in view.
        mCombinedChart.moveViewToX(mOnLineDataParse.getmMonthDatas().size() - 1);

        ViewPortHandler viewPortHandlerCombin = mCombinedChart.getViewPortHandler();
        viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xVals.size()));
        Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
        matrixCombin.postScale(xscale, 1f);
        mCombinedChart.moveViewToX(mOnLineDataParse.getmMonthDatas().size() - 1);
        mBarChart.moveViewToX(mOnLineDataParse.getmMonthDatas().size() - 1);

        // setOffset reads the offsets the charts already hold, so it runs after setData and
        // zooming. The delayed message then applies auto scaling and the final redraw.
        setOffset();
        handler.sendEmptyMessageDelayed(0,300);
    }


    /**
     * 在线数据
     */
    private void getOnlineData() {
        // A new parse object for each request. The callback fills it and then builds the charts
        // from it.
        mOnLineDataParse = new OnLineDataParse();
        mVolleyRequest = VolleyRequest.getInstance(getContext());
        HashMap<String, String> map = new HashMap<>();
        // Sends the stock code together with time "month" to ask for monthly bars.
        map.put("code", mCode);
        map.put("time", "month");
        mVolleyRequest.jsonPoastRequest("http://ad.kline.example/Index/dayk?", map, new RequestListenerInfo(getActivity()) {
            @Override
            protected void onAnalysis(Object response, JSONObject dataObject, boolean success) {
                // Swaps the progress bar for the chart body before parsing, then parses dataObject
                // and draws.
                mProgressBar.setVisibility(View.GONE);
                mLinearLayoutBody.setVisibility(View.VISIBLE);
                mOnLineDataParse.parseOnLineMonth(dataObject);
                setOnlineData(mOnLineDataParse);
            }
        });
    }

    /**
     * Adds the closing prices of indices i to j inclusive onto the field sum and returns the
     * total. Callers divide by the window length, so getSum(0, 4) / 5 is the average of five
     * closes.
     */
    private float getSum(int i, int j) {
        for (int k = i; k <= j; k++)
            sum += mOnLineDataParse.getmMonthDatas().get(k).closePrice;
        return sum;
    }

    /**
     * 计算数据长度缩放比
     */
    private float culcMaxscale(float count) {
        return count/127*5;
    }

    /**
     * Builds one moving-average line labelled "ma" plus the period, with circles and values
     * hidden. The color is m5 for period 5, m10 for period 10, and m20 for any other period.
     * Highlighting is off in both branches.
     */
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals, ArrayList<Entry> lineEntries) {
        LineDataSet lineDataSetMa = new LineDataSet(lineEntries, "ma" + ma);
        if (ma == 5) {
            lineDataSetMa.setHighlightEnabled(false);
            lineDataSetMa.setDrawHorizontalHighlightIndicator(false);
            lineDataSetMa.setHighLightColor(Color.DKGRAY);
        } else {
            lineDataSetMa.setHighlightEnabled(false);
        }
        lineDataSetMa.setDrawValues(false);
        if (ma == 5)
            lineDataSetMa.setColor(getResources().getColor(R.color.m5));
        else if (ma == 10)
            lineDataSetMa.setColor(getResources().getColor(R.color.m10));
        else
            lineDataSetMa.setColor(getResources().getColor(R.color.m20));
        lineDataSetMa.setLineWidth(1f);
        lineDataSetMa.setDrawCircles(false);

        lineDataSetMa.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSetMa;
    }

    /**
     * 初始化图表属性
     */
    private void initChart() {
        /** barchart初始化 */
        // 图表不可放大或缩小
        mBarChart.setScaleEnabled(false);
        mBarChart.setScaleYEnabled(false);
        // 图表不可拖动
        mBarChart.setDragEnabled(false);
        // 设置图和x轴之间的偏移位置
        mBarChart.setmMinoffsetBottomAFloat(6f);
        // 绘制边框
        mBarChart.setDrawBorders(true);
        // 边框宽度
        mBarChart.setBorderWidth(1f);
        // 边框颜色
        mBarChart.setBorderColor(getResources().getColor(R.color.gray));
        // 不显示图表标头
        mBarChart.setDescription("");
        // 设置图表不可缩放
        mBarChart.setScaleEnabled(false);


        // 取消图例
        Legend barLegend = mBarChart.getLegend();
        barLegend.setEnabled(false);

        xAxisBar = mBarChart.getXAxis();
        // x轴无坐标显示
        xAxisBar.setDrawLabels(false);
        xAxisBar.setDrawGridLines(false);
        xAxisBar.setDrawAxisLine(false);
        xAxisBar.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisBar.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisBar.setGridColor(getResources().getColor(R.color.gray));

        axisLeftBar = mBarChart.getAxisLeft();
        // Volume bars rise from a zero baseline, and only the minimum and maximum labels are
        // shown.
        axisLeftBar.setAxisMinValue(0);
        axisLeftBar.setDrawGridLines(false);
        axisLeftBar.setDrawAxisLine(false);
        axisLeftBar.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        axisLeftBar.setDrawLabels(true);

        // 清除左侧最上方和右侧最上方的零界限
        axisLeftBar.setSpaceTop(0f);
        axisLeftBar.setShowOnlyMinMax(true);
        // 取消右侧坐标线的显示
        axisRightBar = mBarChart.getAxisRight();
        axisRightBar.setDrawLabels(false);
        axisRightBar.setDrawGridLines(false);
        axisRightBar.setDrawAxisLine(false);

        // Fetches the same right axis again and reapplies the same three settings.
        axisRightBar = mBarChart.getAxisRight();
        axisRightBar.setDrawLabels(false);
        axisRightBar.setDrawGridLines(false);
        axisRightBar.setDrawAxisLine(false);

        /** combinedchart初始化 */
        mCombinedChart.setDrawBorders(true);
        mCombinedChart.setDragEnabled(false);
        mCombinedChart.setBorderWidth(1f);
        mCombinedChart.setBorderColor(getResources().getColor(R.color.gray));
        mCombinedChart.setDescription("");
        mCombinedChart.setDragEnabled(false);
        mCombinedChart.setScaleYEnabled(false);
        mCombinedChart.setScaleEnabled(false);
        Legend combinedchartLegend = mCombinedChart.getLegend();
        combinedchartLegend.setEnabled(false);

        xAxisK = mCombinedChart.getXAxis();
        //  是否有X轴坐标
        xAxisK.setDrawLabels(false);
        xAxisK.setDrawGridLines(false);
        xAxisK.setDrawAxisLine(false);
        // 设置X坐标轴的显示位置在底部
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 每隔20个数据放一个label
        xAxisK.setLabelsToSkip(20);
        xAxisK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisK.setGridColor(getResources().getColor(R.color.gray));
        xAxisK.setSpaceBetweenLabels(12);

        axisLeftK = mCombinedChart.getAxisLeft();
        axisLeftK.setDrawGridLines(false);
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        // y轴能显示的数量
        axisLeftK.setLabelCount(2, true);
        // labels的位置
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        axisLeftK.setGridColor(getResources().getColor(R.color.gray));
        // 格式化显示y值
        axisLeftK.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                // Builds a new two-decimal format on each call, so 3.5 is shown as "3.50".
                DecimalFormat mFormat = new DecimalFormat("#0.00");
                //格式化显示两位小数。
                return mFormat.format(v);
            }
        });

        // 取消右侧坐标线的显示
        axisRightK = mCombinedChart.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(getResources().getColor(R.color.gray));
        // 关闭拖动惯性
        mCombinedChart.setDragDecelerationEnabled(false);
        mBarChart.setDragDecelerationEnabled(false);
        mCombinedChart.setDragDecelerationFrictionCoef(0.2f);
        mBarChart.setDragDecelerationFrictionCoef(0.2f);
    }
    /**
     * Lines up the two plotting areas horizontally. On each side the larger offset wins. When the
     * bar chart's offset is larger, the pixel difference is converted to dp and added to the
     * combined chart. For example, combined left 40 px and bar left 60 px give the combined chart
     * an extra 20 px. The bar chart then gets the chosen left and right offsets, 15 at the top,
     * and its current bottom offset.
     */
    private void setOffset() {
        float lineLeft = mCombinedChart.getViewPortHandler().offsetLeft();
        float barLeft = mBarChart.getViewPortHandler().offsetLeft();
        float lineRight = mCombinedChart.getViewPortHandler().offsetRight();
        float barRight = mBarChart.getViewPortHandler().offsetRight();
        float barBottom = mBarChart.getViewPortHandler().offsetBottom();

        if (barLeft < lineLeft) {
            barLeft = lineLeft;
        } else {

            float diff = Utils.convertPixelsToDp(barLeft - lineLeft);
            mCombinedChart.setExtraLeftOffset(diff);
        }
        if (barRight < lineRight) {
            barRight = lineRight;
        } else {
            float diff = Utils.convertPixelsToDp(barRight - lineRight);
            mCombinedChart.setExtraRightOffset(diff);
        }
        mBarChart.setViewPortOffsets(barLeft, 15, barRight, barBottom);
    }
}
