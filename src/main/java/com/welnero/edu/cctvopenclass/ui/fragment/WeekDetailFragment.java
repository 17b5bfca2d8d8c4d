/*
 * Loads one stock's weekly price history and draws it as a candlestick chart with 5-, 10- and
 * 20-week moving-average lines, stacked over a volume bar chart. initView finds the views and
 * styles both charts, then initData asks the server for weekly data, using the code inside the
 * parentheses of the activity's stock-name label. The response callback hands the parsed weeks to
 * setOnlineData, which builds all the entries, sets both charts and lines up their offsets. A
 * handler then re-enables auto-scaling and redraws after a delay. The listeners keep gestures and
 * highlights in step between the two charts and refresh the moving-average labels for the selected
 * week.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.graphics.Color;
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
import java.util.Map;

import org.json.JSONObject;

public class WeekDetailFragment extends BaseFragment {
    private MyCombinedChart mCombinedChart;

    private TextView mTextViewM5;
    private TextView mTextViewM10;
    private TextView mTextViewM20;

    private ArrayList<Entry> line5Entries;
    private ArrayList<Entry> line10Entries;
    private ArrayList<Entry> line20Entries;

    private VolleyRequest mVolleyRequest;
    private OnLineDataParse mOnLineDataParse;
    private MyBarChart mBarChart;
    private MyXAxis xAxisBar;
    private MyXAxis xAxisK;
    private MyYAxis axisLeftBar;
    private MyYAxis axisRightBar;
    private YAxis axisLeftK;
    private YAxis axisRightK;
    private BarDataSet barDataSet;
    /**
     * Index-to-date labels for the candle chart's x axis; created once in initChart, handed to
     * xAxisK there, and filled later by setOnlineData.
     */
    private SparseArray<String> labels;
    private ProgressBar mProgressBar;
    private LinearLayout mLinearLayoutBody;
    private String mCode;
    private TextView mTextViewStockName;

    /**
     * Two-decimal format shared by the moving-average labels and the candle chart's left-axis
     * values.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.00");


    @Override
    protected void initListener() {
        // Each chart gets a gesture listener with the other chart as its partner, so the pair is
        // wired both ways; this needs initView to have run first, since both chart fields are read
        // here.
        mCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(mCombinedChart, new Chart[]{mBarChart}));
        mBarChart.setOnChartGestureListener(new CoupleChartGestureListener(mBarChart, new Chart[]{mCombinedChart}));

        mBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // A selection in the volume chart passes the same Highlight to the candle chart,
                // so both mark the same week.
                mCombinedChart.highlightValues(new Highlight[]{h});
            }

            @Override
            public void onNothingSelected() {
                mCombinedChart.highlightValue(null);
            }
        });

        mCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                final int xIndex = h.getXIndex();
                // The label update runs on the fragment's handler as a posted Runnable, so it does
                // not reach handleMessage and does not trigger the redraw done there.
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


                // Mirrors the selection into the volume chart, the reverse of the bar chart's
                // listener above.
                mBarChart.highlightValues(new Highlight[]{h});
            }

            @Override
            public void onNothingSelected() {
                mBarChart.highlightValue(null);
            }
        });
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void initData() {
        getOnlineData();
    }

    @Override
    protected void initView(View view) {
        mCombinedChart = (MyCombinedChart) view.findViewById(R.id.cb_week_detail_combinedchart);
        mBarChart = (MyBarChart) view.findViewById(R.id.bc_week_detail_barchart);
        mTextViewM5 = (TextView) view.findViewById(R.id.tv_week_detail_m5);
        mTextViewM10 = (TextView) view.findViewById(R.id.tv_week_detail_m10);
        mTextViewM20 = (TextView) view.findViewById(R.id.tv_week_detail_m20);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_week_detail_body);
        mLinearLayoutBody = (LinearLayout) view.findViewById(R.id.ll_week_detail_body);
        // Looked up in the hosting activity rather than in the fragment's view, so that activity's
        // layout must contain this label before getOnlineData reads it.
        mTextViewStockName = (TextView) getActivity().findViewById(R.id.tv_day_sotck_name);
        initChart();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_week_detail;
    }

    private void initChart() {
        //初始化barchart
        mBarChart.setScaleEnabled(true);
        mBarChart.setScaleXEnabled(true);
        mBarChart.setDrawBorders(true);
        mBarChart.setBorderWidth(1f);
        mBarChart.setBorderColor(getResources().getColor(R.color.gray));
        mBarChart.setDescription("");
        //不显示图例
        Legend barLegend = mBarChart.getLegend();
        barLegend.setEnabled(false);
        //x轴
        xAxisBar = mBarChart.getXAxis();
        xAxisBar.setDrawLabels(false);
        xAxisBar.setDrawGridLines(false);
        xAxisBar.setDrawAxisLine(false);
        xAxisBar.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisBar.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisBar.setGridColor(getResources().getColor(R.color.gray));
        //y轴
        axisLeftBar = mBarChart.getAxisLeft();
        // A zero minimum with no top space makes the tallest bar reach the top of the volume
        // chart.
        axisLeftBar.setAxisMinValue(0f);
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
        // The map is empty here; setOnlineData fills it once data arrives.
        labels = new SparseArray<String>();

        mCombinedChart.setDrawBorders(true);
        mCombinedChart.setBorderWidth(1f);
        // A bottom offset set on the custom combined chart, leaving 12 extra units below the
        // candle area.
        mCombinedChart.setmMinoffsetBottomAFloat(12f);
        mCombinedChart.setBorderColor(getResources().getColor(R.color.gray));
        mCombinedChart.setDescription("");
        mCombinedChart.setDoubleTapToZoomEnabled(false);
        mCombinedChart.setScaleXEnabled(true);
        //不显示图例
        Legend combinedchartLegend = mCombinedChart.getLegend();
        combinedchartLegend.setEnabled(false);
        //x轴
        xAxisK = mCombinedChart.getXAxis();
        xAxisK.setDrawLabels(true);
        xAxisK.setXLabels(labels);//设置自己的labels
        xAxisK.setDrawGridLines(false);
        xAxisK.setDrawAxisLine(false);
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisK.setGridColor(getResources().getColor(R.color.gray));
        xAxisK.setSpaceBetweenLabels(12);
        //y轴
        axisLeftK = mCombinedChart.getAxisLeft();
        axisLeftK.setDrawGridLines(false);
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        // Forcing exactly two labels shows only the bottom and top price values of the visible
        // range.
        axisLeftK.setLabelCount(2, true);
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        axisLeftK.setGridColor(getResources().getColor(R.color.gray));
        axisLeftK.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return mDecimalFormat.format(value);
            }
        });
        axisRightK = mCombinedChart.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(getResources().getColor(R.color.gray));

        mCombinedChart.setDragDecelerationEnabled(true);
        mBarChart.setDragDecelerationEnabled(true);
        mCombinedChart.setDragDecelerationFrictionCoef(0.2f);
        mBarChart.setDragDecelerationFrictionCoef(0.2f);
    }

    private void getOnlineData() {
        mOnLineDataParse = new OnLineDataParse();
        mVolleyRequest = VolleyRequest.getInstance(getContext());
        CharSequence text = mTextViewStockName.getText();
        // The stock code is the text between the first "(" and ")" of the label, so a label
        // "Name(CODE)" sends "CODE"; it goes out with "time" set to "week".
        mCode = StringUtils.substringBetween((String) text, "(", ")");
        mVolleyRequest = VolleyRequest.getInstance(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("code", mCode);
        params.put("time", "week");
        mVolleyRequest.jsonPoastRequest("http://ad.openclass.example/Index/dayk?", params, new RequestListenerInfo(getActivity()) {
            @Override
            protected void onAnalysis(Object response, JSONObject result, boolean success) {
                // Runs when the request answers: the progress bar gives way to the chart body,
                // then the response is parsed and drawn.
                mProgressBar.setVisibility(View.GONE);
                mLinearLayoutBody.setVisibility(View.VISIBLE);
                mOnLineDataParse.parseOnLineWeek(result);
                setOnlineData(mOnLineDataParse);
            }
        });
    }

    private void setOnlineData(OnLineDataParse onLineDataParse) {
        //每30条数据标注一次日期，首尾不标注
        for (int i = 0; i < onLineDataParse.getmWeekDatas().size(); i++) {
            if (i == 0 || i == onLineDataParse.getmWeekDatas().size() - 1) {

            } else if (i % 30 == 0) {
                labels.put(i, onLineDataParse.getmWeekDatas().get(i).date);
            } else {
                labels.put(i, "");
            }
        }
        xAxisK.setXLabels(labels);
        // The marker views receive the whole parsed data set, not only the charts' entries.
        setMarkerView(mOnLineDataParse);
        //设置Y轴
        onLineDataParse.getmWeekDatas();
        //得到成交量的单位
        String unit = MyUtils.getVolUnit(mOnLineDataParse.getVolmax());
        int unitNumber;
        if ("万手".equals(unit)) {
            unitNumber = 4;
        } else if ("亿手".equals(unit)) {
            unitNumber = 8;
        } else {
            unitNumber = 1;
        }

        axisLeftBar.setValueFormatter(new VolFormatter((int) Math.pow(10, unitNumber)));
        axisLeftBar.setDrawLabels(true);
        axisLeftBar.setShowOnlyMinMax(true);
        axisRightBar.setAxisMaxValue(mOnLineDataParse.getVolmax());
        axisLeftBar.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
        line5Entries = new ArrayList<>();
        line10Entries = new ArrayList<>();
        line20Entries = new ArrayList<>();
        // One pass builds the x labels, the volume bars, the candles and all three moving
        // averages, each keyed by the week's index i.
        for (int i = 0; i < mOnLineDataParse.getmWeekDatas().size(); i++) {
            xVals.add(mOnLineDataParse.getmWeekDatas().get(i).date + "");
            // The bar entry carries the week's open and close besides its volume and index.
            barEntries.add(new BarEntry(mOnLineDataParse.getmWeekDatas().get(i).vol
                    , i
                    , mOnLineDataParse.getmWeekDatas().get(i).openPrice
                    , mOnLineDataParse.getmWeekDatas().get(i).closePrice));
            // Candle entry order is index, high, low, open, close.
            candleEntries.add(new CandleEntry(i
                    , mOnLineDataParse.getmWeekDatas().get(i).heightPrice
                    , mOnLineDataParse.getmWeekDatas().get(i).lowPrice
                    , mOnLineDataParse.getmWeekDatas().get(i).openPrice
                    , mOnLineDataParse.getmWeekDatas().get(i).closePrice));
            //初始化line_datas
            if (i >= 4) {
                // getSum adds into the shared sum field, so it must be zeroed before each window;
                // otherwise each average would also include the previous window's total.
                sum = 0;
                // A five-week window ends at week i; at i = 4 it sums the closes of weeks 0
                // through 4, divides by 5 and is placed at x index 4, so fewer than 5 weeks yield
                // no points.
                line5Entries.add(new Entry(getSum(i - 4, i) / 5, i));
            }
            if (i >= 9) {
                sum = 0;
                line10Entries.add(new Entry(getSum(i - 9, i) / 10, i));
            }
            if (i >= 19) {
                sum = 0;
                line20Entries.add(new Entry(getSum(i - 19, i) / 20, i));
            }
        }
        // Before any selection, each label shows the latest average, taken from the last entry of
        // its list; a list left empty keeps the label unchanged.
        if (line5Entries.size() > 0) {
            mTextViewM5.setText("SMA5=" + mDecimalFormat.format(line5Entries.get(line5Entries.size() - 1).getVal()));
        }
        if (line10Entries.size() > 0) {
            mTextViewM10.setText("SMA10=" + mDecimalFormat.format(line10Entries.get(line10Entries.size() - 1).getVal()));
        }

        if (line20Entries.size() > 0) {
            mTextViewM20.setText("SMA20=" + mDecimalFormat.format(line20Entries.get(line20Entries.size() - 1).getVal()));
        }

        ViewPortHandler viewPortHandlerBar = mBarChart.getViewPortHandler();
        // Limits how far the volume chart can be zoomed in horizontally, based on the number of
        // weeks.
        viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xVals.size()));

        Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
        // Pre-scales the touch matrix threefold in x, so the chart opens zoomed in rather than
        // showing every week at once.
        touchmatrix.postScale(3f, 1f);

        CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "KLine");
        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);
        candleDataSet.setDrawHorizontalHighlightIndicator(true);
        candleDataSet.setHighlightEnabled(true);
        candleDataSet.setHighLightColor(getResources().getColor(R.color.skyBule));
        // Falling candles use the m5 colour and rising ones the red colour, both drawn filled.
        candleDataSet.setDecreasingColor(getResources().getColor(R.color.m5));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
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
        List<Integer> list = new ArrayList<>();
        list.add(getResources().getColor(R.color.stockRed));
        list.add(getResources().getColor(R.color.m5));
        // The volume set gets a two-colour list, red first and the m5 colour second, the same pair
        // the candles use.
        barDataSet.setColors(list);
        barDataSet.setHighLightColor(getResources().getColor(R.color.skyBule));
        barDataSet.setHighLightAlpha(255);
        barDataSet.setDrawValues(false);
        barDataSet.setHighlightEnabled(true);
        BarData barData = new BarData(xVals, barDataSet);
        mBarChart.setData(barData);
        CombinedData combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals, sets);
        candleData.setHighlightEnabled(true);
        // Highlighting is off for the average lines, so taps on the combined chart highlight only
        // the candles.
        lineData.setHighlightEnabled(false);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        mCombinedChart.setData(combinedData);
        // The candle chart is moved to the last week here and again after its zoom limit and
        // pre-scale are applied, so the view ends on the newest data.
        mCombinedChart.moveViewToX(mOnLineDataParse.getmWeekDatas().size() - 1);

        ViewPortHandler viewPortHandlerCombin = mCombinedChart.getViewPortHandler();
        viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xVals.size()));

        Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
        matrixCombin.postScale(3f, 1f);

        // Both charts are scrolled to the newest week after both have the threefold pre-scale,
        // keeping their visible ranges matched.
        mCombinedChart.moveViewToX(mOnLineDataParse.getmWeekDatas().size() - 1);
        mBarChart.moveViewToX(mOnLineDataParse.getmWeekDatas().size() - 1);
        //保持两个图对齐
        setOffset();
        // After 300 ms, handleMessage turns on auto-scaling and redraws both charts.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Running total shared by every call of getSum; setOnlineData resets it to zero before each
     * window.
     */
    private float sum = 0;

    /**
     * Adds the closing prices of weeks start through end inclusive to the sum field and returns
     * the new total; a window of 5, 10 or 20 weeks gives the sum that the caller then divides.
     */
    private float getSum(int start, int end) {

        for (int i = start; i <= end; i++) {
            sum += mOnLineDataParse.getmWeekDatas().get(i).closePrice;
        }
        return sum;
    }

    /**
     * Only message-based posts, here the delayed empty message from setOnlineData, reach
     * handleMessage; Runnables posted through it run on their own.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With auto-scaling on, each chart's y range follows the entries currently in view,
            // and notify plus invalidate make both charts redraw with it.
            mBarChart.setAutoScaleMinMaxEnabled(true);
            mCombinedChart.setAutoScaleMinMaxEnabled(true);
            mCombinedChart.notifyDataSetChanged();
            mBarChart.notifyDataSetChanged();
            mCombinedChart.invalidate();
            mBarChart.invalidate();
        }
    };

    /**
     * The allowed zoom grows in proportion to the entry count: 254 weeks give 254 / 127 * 5 = 10,
     * and 127 weeks give 5.
     */
    private float culcMaxscale(float count) {
        float CandleWidth = 127f;
        return count / CandleWidth * 5f;
    }

    //设置均线
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals, ArrayList<Entry> lineEntries) {
        // Every average line has highlighting off; only the 5-week line also sets a horizontal
        // indicator and a dark gray highlight colour.
        LineDataSet lineDataSet = new LineDataSet(lineEntries, "ma" + ma);
        if (ma == 5) {
            lineDataSet.setHighlightEnabled(false);//隐藏高亮显示线
            lineDataSet.setDrawHorizontalHighlightIndicator(false);
            lineDataSet.setHighLightColor(Color.DKGRAY);
        } else {
            lineDataSet.setHighlightEnabled(false);//隐藏高亮显示线
        }
        lineDataSet.setDrawValues(false);
        // Colour follows the window length: 5 gives m5, 10 gives m10, and any other value falls
        // through to m20.
        if (ma == 5) {
            lineDataSet.setColor(getResources().getColor(R.color.m5));
        } else if (ma == 10) {
            lineDataSet.setColor(getResources().getColor(R.color.m10));
        } else {
            lineDataSet.setColor(getResources().getColor(R.color.m20));
        }
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawCircles(false);
        // Bound to the left axis, as the candles are, so the lines share the price scale.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSet;
    }

    private void setOffset() {
        // Offsets are read in pixels, while the extra offsets on the combined chart are set in dp,
        // so the difference is converted before use.
        float lineLeft = mCombinedChart.getViewPortHandler().offsetLeft();
        float barLeft = mBarChart.getViewPortHandler().offsetLeft();
        float lineRight = mCombinedChart.getViewPortHandler().offsetRight();
        float barRight = mBarChart.getViewPortHandler().offsetRight();
        float barBottom = mBarChart.getViewPortHandler().offsetBottom();
        float offsetLeft, offsetRight;
        float transLeft = lineLeft;
        float transRight = lineRight;
        // On each side the larger of the two offsets wins: if the volume chart's offset is larger,
        // the candle chart gets the difference as an extra offset, otherwise the volume chart
        // takes the candle chart's value.
        if (barLeft < lineLeft) {
            transLeft = lineLeft;
        } else {
            offsetLeft = Utils.convertPixelsToDp(barLeft - lineLeft);
            mCombinedChart.setExtraLeftOffset(offsetLeft);
            transLeft = barLeft;
        }
        if (barRight < lineRight) {
            transRight = lineRight;
        } else {
            offsetRight = Utils.convertPixelsToDp(barRight - lineRight);
            mCombinedChart.setExtraRightOffset(offsetRight);
            transRight = barRight;
        }
        //调整柱状图偏移量
        mBarChart.setViewPortOffsets(transLeft, 15, transRight, barBottom);
    }

    private void setMarkerView(OnLineDataParse data) {
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(getActivity(), R.layout.mymarkerview);
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(getActivity(), R.layout.mymarkerview);
        MyBottomMarkerView bottomMarkerView = new MyBottomMarkerView(getActivity(), R.layout.mymarkerview);
        // The custom chart's right-side display is turned off here, while all three markers are
        // still passed to it.
        mCombinedChart.setRightShow(false);
        // The custom chart receives three markers, the parsed data and the "week" tag together.
        mCombinedChart.setMarker(leftMarkerView, rightMarkerView, bottomMarkerView, data, "week");
    }

}
