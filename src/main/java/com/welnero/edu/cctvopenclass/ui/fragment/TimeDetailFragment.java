/*
 * Shows an intraday minute chart for one stock: a trade-price and average-price line chart stacked
 * over a volume bar chart, plus a five-level bid and ask table. getOnlineData reads the stock code
 * from a title view in the host activity, posts it to the minute-data endpoint and, through
 * setOnLineDataParse, rebuilds both charts. getWudangData reuses that code, the shared request
 * object and the price format left behind to fill the order-book text views. Two Handler loops
 * repeat the requests, every 30 seconds for minutes and every 4 seconds for the book, and onPause
 * and onResume stop and restart them; selections in either chart are mirrored into the other, and
 * setOffset lines up their plot areas.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.entity.OnLineDataParse;
import com.welnero.edu.cctvopenclass.entity.OnLineMinutes;
import com.welnero.edu.cctvopenclass.requestInfo.RequestListenerInfo;
import com.welnero.edu.cctvopenclass.requestInfo.VolleyRequest;
import com.welnero.edu.cctvopenclass.ui.base.BaseFragment;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyBarChart;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyBottomMarkerView;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyLeftMarkerView;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyLineChart;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyRightMarkerView;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyTopMarkerView;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyXAxis;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyYAxis;
import com.welnero.edu.cctvopenclass.utils.MyUtils;
import com.welnero.edu.cctvopenclass.utils.StringUtils;
import com.welnero.edu.cctvopenclass.utils.VolFormatter;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分时线详述
 */
public class TimeDetailFragment extends BaseFragment {
    /**
     * The progress bar and the chart body swap visibility when a minute response arrives: the bar
     * is hidden and the body shown.
     */
    private ProgressBar mProgressBar;
    private LinearLayout mLinearLayoutBody;
    /**
     * The twenty order-book views below hold five prices and five volumes for each side;
     * getWudangData writes all of them on every response, level one coming from the keys ending in
     * 1.
     */
    private TextView mTextViewBuyOnePrice;
    private TextView mTextViewBuyTwoPrice;
    private TextView mTextViewBuyThreePrice;
    private TextView mTextViewBuyFourPrice;
    private TextView mTextViewBuyFivePrice;
    private TextView mTextViewBuyOneNum;
    private TextView mTextViewBuyTwoNum;
    private TextView mTextViewBuyThreeNum;
    private TextView mTextViewBuyFourNum;
    private TextView mTextViewBuyFiveNum;
    private TextView mTextViewSellOnePrice;
    private TextView mTextViewSellTwoPrice;
    private TextView mTextViewSellThreePrice;
    private TextView mTextViewSellFourPrice;
    private TextView mTextViewSellFivePrice;
    private TextView mTextViewSellOneNum;
    private TextView mTextViewSellTwoNum;
    private TextView mTextViewSellThreeNum;
    private TextView mTextViewSellFourNum;
    private TextView mTextViewSellFiveNum;
    /**
     * 股票名
     */
    private TextView mTextViewStockName;
    /**
     * 悬浮栏
     */
    private Toolbar mToolbar;
    /**
     * The line chart carries trade price and average price; the volume bar chart under it uses the
     * same 242-slot x range from getMinutesCount, so an x index means the same minute in both.
     */
    private MyLineChart mLineChart;
    private MyBarChart mBarChart;
    /**
     * 设置X轴
     */
    private SparseArray<String> mStringSparseArray;
    /**
     * 头部颜色
     */
    private int mColor;
    /**
     * Two-decimal price format; it is created by getOnlineData, so getWudangData depends on that
     * method having run first.
     */
    private DecimalFormat mDecimalFormat;
    /**
     * Axis handles are kept from initChart so that setOnLineDataParse and setShowLabels can change
     * them after data arrives.
     */
    private MyXAxis xAxisBar;
    private MyYAxis axisRightBar;
    private MyYAxis axisLeftBar;
    private MyXAxis xAxisLine;
    private MyYAxis axisRightLine;
    private MyYAxis axisLeftLine;
    /**
     * d1 is the trade-price line, d2 the average-price line and barDataSet the volume bars; all
     * three are rebuilt on every minute response.
     */
    private LineDataSet d1;
    private LineDataSet d2;
    private BarDataSet barDataSet;
    /**
     * The stock code is pulled out of the stock-name view by getOnlineData and sent as the "code"
     * parameter by both requests.
     */
    private String mCode;
    /**
     * Holds the latest parsed minute response; it is replaced on every call to getOnlineData.
     */
    private OnLineDataParse mOnLineDataParse;
    private VolleyRequest mVolleyRequest;
    /**
     * Sent with a 300 ms delay after new data is set, so both charts get auto-scaling turned on,
     * recompute from their data and redraw together.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mBarChart.setAutoScaleMinMaxEnabled(true);
            mLineChart.setAutoScaleMinMaxEnabled(true);
            mLineChart.notifyDataSetChanged();
            mBarChart.notifyDataSetChanged();
            mLineChart.invalidate();
            mBarChart.invalidate();
        }
    };
    /**
     * Message 0 schedules a runnable 30 seconds out that fetches the minute data and sends 0
     * again, so a single message keeps a 30-second loop going; the loop ends only when onPause
     * removes the queued callbacks, since this handler does not read isUpdate.
     */
    private Handler mHandlerUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mHandlerUpdate.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOnlineData();
                        mHandlerUpdate.sendEmptyMessage(0);
                    }
                }, 30000);
            }
        }
    };
    /**
     * Cleared by onPause and set again by onResume; mHandlerWudang reads it before rescheduling,
     * and onResume uses it to tell whether the loops were stopped.
     */
    private boolean isUpdate = true;
    /**
     * Message 1 schedules getWudangData 4 seconds later and then sends 1 again, so the order book
     * refreshes every 4 seconds while isUpdate stays true; a message that arrives while it is
     * false ends the loop.
     */
    private Handler mHandlerWudang = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && isUpdate) {
                mHandlerWudang.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getWudangData();
                        mHandlerWudang.sendEmptyMessage(1);
                    }
                }, 4000);
            }
        }
    };

    @Override
    protected void initListener() {
        // A selection on the line chart is passed unchanged to the bar chart and kept on the line
        // chart, so both mark the same minute.
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                mBarChart.highlightValues(new Highlight[]{h});
                mLineChart.setHighlightValue(h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        mBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The bar's x index is reused with dataset 0, which is d1, the trade-price line,
                // because d2 has highlighting switched off.
                mLineChart.setHighlightValue(new Highlight(h.getXIndex(), 0));
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    @Override
    protected void initData() {
        // getOnlineData runs first because it assigns mCode, mVolleyRequest and mDecimalFormat,
        // all of which getWudangData and its response handler read.
        getOnlineData();
        getWudangData();
        // The loops start later: the first repeat of the minute request comes about 3 + 30 = 33
        // seconds after start, the first repeat of the order-book request about 4 + 4 = 8 seconds
        // after.
        mHandlerUpdate.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandlerUpdate.sendEmptyMessage(0);
            }
        }, 3000);
        mHandlerWudang.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandlerWudang.sendEmptyMessage(1);
            }
        }, 4000);
    }

    @Override
    protected void initView(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_time_detail_body);
        mLinearLayoutBody = (LinearLayout) view.findViewById(R.id.ll_time_detail_body);
        /**
         * 买一到买五价
         */
        mTextViewBuyOnePrice = (TextView) view.findViewById(R.id.detail_buy_one_price);
        mTextViewBuyTwoPrice = (TextView) view.findViewById(R.id.detail_buy_two_price);
        mTextViewBuyThreePrice = (TextView) view.findViewById(R.id.detail_buy_three_price);
        mTextViewBuyFourPrice = (TextView) view.findViewById(R.id.detail_buy_four_price);
        mTextViewBuyFivePrice = (TextView) view.findViewById(R.id.detail_buy_five_price);
        /**
         * 买一到买五量
         */
        mTextViewBuyOneNum = (TextView) view.findViewById(R.id.detail_buy_one_num);
        mTextViewBuyTwoNum = (TextView) view.findViewById(R.id.detail_buy_two_num);
        mTextViewBuyThreeNum = (TextView) view.findViewById(R.id.detail_buy_three_num);
        mTextViewBuyFourNum = (TextView) view.findViewById(R.id.detail_buy_four_num);
        mTextViewBuyFiveNum = (TextView) view.findViewById(R.id.detail_buy_five_num);
        /**
         * 卖一到卖五价
         */
        mTextViewSellOnePrice = (TextView) view.findViewById(R.id.detail_sell_one_price);
        mTextViewSellTwoPrice = (TextView) view.findViewById(R.id.detail_sell_two_price);
        mTextViewSellThreePrice = (TextView) view.findViewById(R.id.detail_sell_three_price);
        mTextViewSellFourPrice = (TextView) view.findViewById(R.id.detail_sell_four_price);
        mTextViewSellFivePrice = (TextView) view.findViewById(R.id.detail_sell_five_price);
        /**
         * 卖一到卖五量
         */
        mTextViewSellOneNum = (TextView) view.findViewById(R.id.detail_sell_one_num);
        mTextViewSellTwoNum = (TextView) view.findViewById(R.id.detail_sell_two_num);
        mTextViewSellThreeNum = (TextView) view.findViewById(R.id.detail_sell_three_num);
        mTextViewSellFourNum = (TextView) view.findViewById(R.id.detail_sell_four_num);
        mTextViewSellFiveNum = (TextView) view.findViewById(R.id.detail_sell_five_num);
        /**
         * 寻找Activity中View
         */
        mTextViewStockName = (TextView) getActivity().findViewById(R.id.tv_day_sotck_name);
        mToolbar = (Toolbar) getActivity().findViewById(R.id.tb_day_detail_head);
        /**
         * 找到图表
         */
        mLineChart = (MyLineChart) view.findViewById(R.id.lc_time_detail_body);
        mBarChart = (MyBarChart) view.findViewById(R.id.bc_time_detail_body);
        //初始化折线图和柱状图
        initChart();
        /**
         * 初始化X轴
         */
        mStringSparseArray = setXLabels();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_time_detail;
    }


    //获取分时数据
    private void getOnlineData() {
        mDecimalFormat = new DecimalFormat("#0.00");
        // The code is the text between "(" and ")" in the stock-name view; a title such as
        // "ABC(123456)" gives "123456".
        CharSequence text = mTextViewStockName.getText();
        mCode = StringUtils.substringBetween((String) text, "(", ")");
        mVolleyRequest = VolleyRequest.getInstance(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("code", mCode);
        // On each response the handler hides the progress bar, shows the chart body, parses the
        // JSON into a new OnLineDataParse and rebuilds both charts from it.
        mVolleyRequest.jsonPoastRequest("http://api.example/Index/fenk?", params, new RequestListenerInfo(getActivity()) {
            @Override
            protected void onAnalysis(Object response, JSONObject jsonObject, boolean success) {
                mProgressBar.setVisibility(View.GONE);
                mLinearLayoutBody.setVisibility(View.VISIBLE);
                mOnLineDataParse = new OnLineDataParse();
                mOnLineDataParse.parseOnLineMinutes(jsonObject);
                setOnLineDataParse();
            }
        });
    }

    //获取五档行情数据
    public void getWudangData() {
        // Uses mCode and mVolleyRequest as the latest getOnlineData call left them.
        Map<String, String> map = new HashMap<>();
        map.put("code", mCode);
        mVolleyRequest.jsonPoastRequest("http://api.example/Index/fived", map, new RequestListenerInfo(getActivity()) {
            @Override
            protected void onAnalysis(Object response, JSONObject jsonObject, boolean success) {
                // A missing or non-numeric key throws JSONException, and then no view is updated,
                // because every value is read before the first setText.
                try {
                    JSONObject object = jsonObject.getJSONObject("data");
                    /**
                     *  买价
                     */
                    double buy_1 = object.getDouble("bidBook_price1");
                    double buy_2 = object.getDouble("bidBook_price2");
                    double buy_3 = object.getDouble("bidBook_price3");
                    double buy_4 = object.getDouble("bidBook_price4");
                    double buy_5 = object.getDouble("bidBook_price5");
                    /**
                     * 买量
                     */
                    double buy_1_s = object.getDouble("bidBook_volume1");
                    double buy_2_s = object.getDouble("bidBook_volume2");
                    double buy_3_s = object.getDouble("bidBook_volume3");
                    double buy_4_s = object.getDouble("bidBook_volume4");
                    double buy_5_s = object.getDouble("bidBook_volume5");
                    /**
                     * 卖价
                     */
                    double sell_1 = object.getDouble("askBook_price1");
                    double sell_2 = object.getDouble("askBook_price2");
                    double sell_3 = object.getDouble("askBook_price3");
                    double sell_4 = object.getDouble("askBook_price4");
                    double sell_5 = object.getDouble("askBook_price5");
                    /**
                     * 卖量
                     */
                    double sell_1_s = object.getDouble("askBook_volume1");
                    double sell_2_s = object.getDouble("askBook_volume2");
                    double sell_3_s = object.getDouble("askBook_volume3");
                    double sell_4_s = object.getDouble("askBook_volume4");
                    double sell_5_s = object.getDouble("askBook_volume5");
                    // Prices go through the "#0.00" pattern, so 9.5 shows as "9.50"; volumes are
                    // divided by 100 and truncated by the int cast, so 12345 shows as "123".
                    mTextViewBuyOnePrice.setText(mDecimalFormat.format(buy_1));
                    mTextViewBuyTwoPrice.setText(mDecimalFormat.format(buy_2));
                    mTextViewBuyThreePrice.setText(mDecimalFormat.format(buy_3));
                    mTextViewBuyFourPrice.setText(mDecimalFormat.format(buy_4));
                    mTextViewBuyFivePrice.setText(mDecimalFormat.format(buy_5));
                    mTextViewBuyOneNum.setText(String.valueOf((int) (buy_1_s / 100)));
                    mTextViewBuyTwoNum.setText(String.valueOf((int) (buy_2_s / 100)));
                    mTextViewBuyThreeNum.setText(String.valueOf((int) (buy_3_s / 100)));
                    mTextViewBuyFourNum.setText(String.valueOf((int) (buy_4_s / 100)));
                    mTextViewBuyFiveNum.setText(String.valueOf((int) (buy_5_s / 100)));
                    mTextViewSellOnePrice.setText(mDecimalFormat.format(sell_1));
                    mTextViewSellTwoPrice.setText(mDecimalFormat.format(sell_2));
                    mTextViewSellThreePrice.setText(mDecimalFormat.format(sell_3));
                    mTextViewSellFourPrice.setText(mDecimalFormat.format(sell_4));
                    mTextViewSellFivePrice.setText(mDecimalFormat.format(sell_5));
                    mTextViewSellOneNum.setText(String.valueOf((int) (sell_1_s / 100)));
                    mTextViewSellTwoNum.setText(String.valueOf((int) (sell_2_s / 100)));
                    mTextViewSellThreeNum.setText(String.valueOf((int) (sell_3_s / 100)));
                    mTextViewSellFourNum.setText(String.valueOf((int) (sell_4_s / 100)));
                    mTextViewSellFiveNum.setText(String.valueOf((int) (sell_5_s / 100)));
                    // Price text takes the toolbar's current background colour, read again on
                    // every response; with no background the text colours stay as they were.
                    Drawable background = mToolbar.getBackground();
                    if (background != null) {
                        ColorDrawable colorDrawable = (ColorDrawable) background;
                        mColor = colorDrawable.getColor();
                        mTextViewBuyOnePrice.setTextColor(mColor);
                        mTextViewBuyTwoPrice.setTextColor(mColor);
                        mTextViewBuyThreePrice.setTextColor(mColor);
                        mTextViewBuyFourPrice.setTextColor(mColor);
                        mTextViewBuyFivePrice.setTextColor(mColor);
                        mTextViewSellOnePrice.setTextColor(mColor);
                        mTextViewSellTwoPrice.setTextColor(mColor);
                        mTextViewSellThreePrice.setTextColor(mColor);
                        mTextViewSellFourPrice.setTextColor(mColor);
                        mTextViewSellFivePrice.setTextColor(mColor);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 初始化折线和柱状图
     */
    @SuppressWarnings("ConstantConditions")
    private void initChart() {
        // Zoom is off on both charts, so the x range from getMinutesCount always fills the width
        // and the two charts cannot drift apart through scaling.
        mLineChart.setScaleEnabled(false);
        mLineChart.setDrawBorders(true);//是否绘制边框
        mLineChart.setmMinoffsetTopAFloat(10);
        mLineChart.setBorderWidth(1);
        mLineChart.setmMinoffsetBottomAFloat(12);
        mLineChart.setBorderColor(getResources().getColor(R.color.gray));
        mLineChart.setDescription("");
        /**
         * 设置图列
         */
        Legend lineChartLegend = mLineChart.getLegend();
        /**
         * 图注
         */
        lineChartLegend.setEnabled(false);

        mBarChart.setScaleEnabled(false);
        mBarChart.setDrawBorders(true);
        mBarChart.setBorderWidth(1);
        mBarChart.setBorderColor(getResources().getColor(R.color.gray));
        mBarChart.setDescription("");
        /**
         * 设置图列
         */
        Legend barChartLegend = mBarChart.getLegend();
        /**
         * 图注
         */
        barChartLegend.setEnabled(false);
        // X-axis
        xAxisLine = mLineChart.getXAxis();
        xAxisLine.setDrawLabels(true);
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisLine.setTextSize(8f);
        /**
         * Y - Axis
         */
        axisLeftLine = mLineChart.getAxisLeft();
        // The left axis carries prices: five forced label positions, only min and max drawn,
        // placed inside the plot area and formatted to two decimals further down.
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawLabels(true);
        axisLeftLine.setDrawGridLines(false);
        axisLeftLine.setShowOnlyMinMax(true);
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftLine.setTextSize(8f);
        axisRightLine = mLineChart.getAxisRight();
        /**
         * 坐标点
         */
        axisRightLine.setLabelCount(1, true);
        axisRightLine.setDrawLabels(true);
        axisRightLine.setDrawAxisLine(false);
        axisRightLine.setShowOnlyMinMax(true);
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRightLine.setTextSize(8f);
        //Y轴显示百分比
        axisRightLine.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // The percent pattern scales by 100: a value of 0.0123 becomes "1.23%" and -0.005
                // becomes "-0.50%", so the percent min and max set later are fractions.
                DecimalFormat mFormat = new DecimalFormat("#0.00%");
                return mFormat.format(value);
            }
        });
        /*
        不从0开始绘制
         */
        axisRightLine.setStartAtZero(false);
        /**
         * 表格里的线是否绘制
         */
        axisRightLine.setDrawGridLines(false);
        /**
         * 是否绘制Y轴线
         */
        axisRightLine.setDrawAxisLine(false);
        /**
         * 颜色
         */
        xAxisLine.setGridColor(getResources().getColor(R.color.gray));
        xAxisLine.setAxisLineColor(getResources().getColor(R.color.gray));
        xAxisLine.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        //Y轴左边颜色设置
        axisLeftLine.setGridColor(getResources().getColor(R.color.gray));
        //设置字体颜色
        axisLeftLine.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        //Y轴右边颜色
        axisRightLine.setAxisLineColor(getResources().getColor(R.color.gray));
        //设置百分比字体颜色
        axisRightLine.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        //Y轴显示股票坐标值
        axisLeftLine.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Same two-decimal pattern as mDecimalFormat, so axis labels match the order-book
                // prices.
                DecimalFormat mFormat = new DecimalFormat("#0.00");
                return mFormat.format(value);
            }
        });
        // X-axis
        xAxisBar = mBarChart.getXAxis();
        //显示标志
        xAxisBar.setDrawLabels(false);
        //表格内的线
        xAxisBar.setDrawGridLines(true);
        /**
         * 设置是否绘制X轴线
         */
        xAxisBar.setDrawAxisLine(false);
        /**
         * 表格颜色
         */
        xAxisBar.setGridColor(getResources().getColor(R.color.gray));
        // The bar chart's left axis carries volume and starts at 0; setOnLineDataParse sets its
        // top, formatter and unit once data arrives.
        axisLeftBar = mBarChart.getAxisLeft();
        //不能取负金额
        axisLeftBar.setAxisMinValue(0);
        //是否绘制网格
        axisLeftBar.setDrawGridLines(false);
        //绘制Y轴线
        axisLeftBar.setDrawAxisLine(false);
        //放置在图标内
        axisLeftBar.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftBar.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        //设置字体大小
        axisLeftBar.setTextSize(8f);
        axisRightBar = mBarChart.getAxisRight();
        //右侧Y轴不显示标签
        axisRightBar.setDrawLabels(false);
        //右侧Y轴不显示网格
        axisRightBar.setDrawGridLines(false);
        //绘制Y轴线
        axisRightBar.setDrawAxisLine(false);

    }

    /**
     * 设置X轴
     */

    private SparseArray<String> setXLabels() {
        // Keys are x slots out of 242 (0 to 241): 0 is the open, 121 the midday break, 241 the
        // close, and 60 and 182 hold empty labels; setOnLineDataParse treats the key whose label
        // contains "/" as the break.
        SparseArray<String> xLabels = new SparseArray<>();
        xLabels.put(0, "09:30");
        xLabels.put(30 * 2, "");
        xLabels.put(121, "11:30/13:00");
        xLabels.put(91 * 2, "");
        xLabels.put(241, "15:00");
        return xLabels;
    }

    /**
     * 设置分时图Data
     */

    private void setOnLineDataParse() {
        if (mOnLineDataParse != null) {
            setMarkerView(mOnLineDataParse);
        }
        setShowLabels(mStringSparseArray);
        // With an empty minute list only the no-data text is set; neither chart is given new data
        // on this pass.
        if (mOnLineDataParse.getmDatas().size() == 0) {
            mLineChart.setNoDataText("暂无数据");
        } else {
            /**
             * 设置左侧坐标
             */
            axisLeftLine.setAxisMinValue(mOnLineDataParse.getMin());
            axisLeftLine.setAxisMaxValue(mOnLineDataParse.getMax());
            /**
             * 设置右侧坐标
             */
            axisRightLine.setAxisMinValue(mOnLineDataParse.getPercentMin());
            axisRightLine.setAxisMaxValue(mOnLineDataParse.getPercentMax());
            /**
             * 设置柱状图左侧坐标轴
             */
            String unit = MyUtils.getVolUnit(mOnLineDataParse.getVolmax());
            // unitNumber is the power of ten handed to VolFormatter: 1 by default, 4 for 万手, 8 for 亿手. For
            // 万手 the formatter gets 10^4 = 10000.
            int unitNumber = 1;
            if ("万手".equals(unit)) {
                unitNumber = 4;
            } else if ("亿手".equals(unit)) {
                unitNumber = 8;
            }
            axisLeftBar.setAxisMaxValue(mOnLineDataParse.getVolmax());
            axisLeftBar.setValueFormatter(new VolFormatter((int) Math.pow(10, unitNumber)));
            axisLeftBar.setShowMaxAndUnit(unit);
            axisLeftBar.setDrawLabels(false);
            axisLeftBar.setShowOnlyMinMax(true);
            /**
             * 设置柱状图右侧坐标轴
             */
            axisRightBar.setAxisMinValue(mOnLineDataParse.getVolmax());
            /**
             * 限制线和基准线
             */
            LimitLine ll = new LimitLine(0f);
            ll.setLineWidth(0.5f);
            ll.setLineColor(getResources().getColor(R.color.black));
            ll.enableDashedLine(10, 10, 0);
            axisRightLine.addLimitLine(ll);
            axisRightLine.setBaseValue(0f);
            ArrayList<Entry> lineCJEntries = new ArrayList<>();
            ArrayList<Entry> lineJJEntries = new ArrayList<>();
            ArrayList<BarEntry> barEntries = new ArrayList<>();
            // i is the x position and j the index read from the data list; once i skips ahead at
            // the midday key, i stays one ahead of j. The loop stops when j reaches the list size.
            for (int i = 0, j = 0; j < mOnLineDataParse.getmDatas().size(); i++, j++) {
                OnLineMinutes t = mOnLineDataParse.getmDatas().get(j);
                // A null minute adds only NaN placeholders at x i.
                if (t == null) {
                    lineCJEntries.add(new Entry(Float.NaN, i));
                    lineJJEntries.add(new Entry(Float.NaN, i));
                    barEntries.add(new BarEntry(Float.NaN, i));
                    continue;
                }
                /**
                 * 午间休市处跳过一个位置
                 */
                if (!TextUtils.isEmpty(mStringSparseArray.get(i)) && mStringSparseArray.get(i).contains("/")) {
                    i = i + 1;
                }
                /**
                 * 成交价还有均价
                 */
                lineCJEntries.add(new Entry(t.price, i));
                lineJJEntries.add(new Entry(t.avePrice, i));
                barEntries.add(new BarEntry(t.volumn, i, t.color));
            }
            /**
             * 封装数据集
             */
            d1 = new LineDataSet(lineCJEntries, "成交价");
            d2 = new LineDataSet(lineJJEntries, "均价");
            d1.setDrawValues(false);
            d2.setDrawValues(false);
            barDataSet = new BarDataSet(barEntries, "成交量");
            d1.setCircleSize(0f);
            d2.setCircleSize(0f);
            d1.setColor(getResources().getColor(R.color.minute_blue));
            d2.setColor(getResources().getColor(R.color.minute_yellow));
            /*
            设置手指滑过点的颜色
             */
            d1.setHighLightColor(Color.DKGRAY);
            // Only the price line highlights; d2 is excluded, which is why the bar listener
            // targets dataset 0.
            d2.setHighlightEnabled(false);
            d1.setDrawFilled(true);
            // Bars take half of each slot, and a highlighted bar is dark grey at full alpha; the
            // two-colour list set below replaces the single red set just before it.
            barDataSet.setBarSpacePercent(50);
            barDataSet.setHighLightColor(Color.DKGRAY);
            barDataSet.setHighLightAlpha(255);
            barDataSet.setDrawValues(false);
            barDataSet.setHighlightEnabled(true);
            barDataSet.setColor(Color.RED);
            List<Integer> list = new ArrayList<>();
            list.add(Color.RED);
            list.add(Color.GREEN);
            barDataSet.setColors(list);
            //添加数据
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ArrayList<ILineDataSet> sets = new ArrayList<>();
            sets.add(d1);
            sets.add(d2);
            // Both data objects take the 242 empty labels from getMinutesCount, fixing the x range
            // 0 to 241 for both charts.
            LineData lineData = new LineData(getMinutesCount(), sets);
            mLineChart.setData(lineData);
            BarData barData = new BarData(getMinutesCount(), barDataSet);
            mBarChart.setData(barData);
            // setOffset runs once both charts have data, and the delayed message to handler then
            // rescales and redraws them 300 ms later.
            setOffset();
            handler.sendEmptyMessageDelayed(0, 300);
        }
    }

    /**
     * 四周TextView
     *
     * @param data
     */
    private void setMarkerView(OnLineDataParse data) {
        // Three markers share the mymarkerview layout and the top one uses time_top_markview;
        // MyLineChart receives all four together with the parsed data.
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(getActivity(), R.layout.mymarkerview);
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(getActivity(), R.layout.mymarkerview);
        MyBottomMarkerView bottomMarkerView = new MyBottomMarkerView(getActivity(), R.layout.mymarkerview);
        MyTopMarkerView topMarkerView = new MyTopMarkerView(getActivity(), R.layout.time_top_markview);
        mLineChart.setMarker(leftMarkerView, topMarkerView, rightMarkerView, bottomMarkerView, data);
    }

    /**
     * Both x axes get the same label map, so their label and grid positions match.
     */
    public void setShowLabels(SparseArray<String> labels) {
        xAxisLine.setXLabels(labels);
        xAxisBar.setXLabels(labels);
    }

    /**
     * Only the array length matters: 242 null labels give x indexes 0 to 241, the range that
     * setXLabels and the data loop use.
     */
    public String[] getMinutesCount() {
        return new String[242];
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing isUpdate stops mHandlerWudang from rescheduling. Removing the messages and
        // callbacks drops any refresh still queued on the two handlers.
        isUpdate = false;
        mHandlerUpdate.removeCallbacksAndMessages(null);
        mHandlerWudang.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause ended both refresh loops, they are started again.
        if (!isUpdate) {
            // The messages are queued rather than handled inline, so isUpdate is already true when
            // mHandlerWudang checks it.
            mHandlerUpdate.sendEmptyMessage(0);
            mHandlerWudang.sendEmptyMessage(1);
        }
        isUpdate = true;
    }

    private void setOffset() {
        // Reads the current side offsets of both viewports and makes them equal, so the plot areas
        // of the stacked charts line up. For each side, the line chart gets extra offset when the
        // bar chart's is larger or equal; otherwise the bar chart takes the line chart's value.
        // Example: lineLeft 40 px and barLeft 64 px add 24 px, converted to dp as
        // setExtraLeftOffset expects, to the line chart while the bar chart keeps 64.
        float lineLeft = mLineChart.getViewPortHandler().offsetLeft();
        float barLeft = mBarChart.getViewPortHandler().offsetLeft();
        float lineRight = mLineChart.getViewPortHandler().offsetRight();
        float barRight = mBarChart.getViewPortHandler().offsetRight();
        float barBottom = mBarChart.getViewPortHandler().offsetBottom();
        float offsetLeft, offsetRight;
        float transLeft, transRight;
        // Equal offsets take the else branch and add an extra offset of 0.
        if (barLeft < lineLeft) {
            transLeft = lineLeft;
        } else {
            offsetLeft = Utils.convertPixelsToDp(barLeft - lineLeft);
            mLineChart.setExtraLeftOffset(offsetLeft);
            transLeft = barLeft;
        }
        if (barRight < lineRight) {
            transRight = lineRight;
        } else {
            offsetRight = Utils.convertPixelsToDp(barRight - lineRight);
            mLineChart.setExtraRightOffset(offsetRight);
            transRight = barRight;
        }
        // Explicit viewport offsets fix all four sides of the bar chart: the two aligned sides, a
        // top of 5 and its current bottom.
        mBarChart.setViewPortOffsets(transLeft, 5f, transRight, barBottom);
    }
}
