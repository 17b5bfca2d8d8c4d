/*
 * Shows an intraday view for one code: a line chart of price and average price above a bar chart
 * of volume, plus a five-level bid and ask table. initData reads the code from the stockName
 * argument, configures both charts, fetches the minute data and the order book once, then starts
 * two Handler loops that refetch them every 30 and every 2.5 seconds while isUpdate holds. Each
 * minute response is parsed into a fresh OnLineDataParse and turned into chart entries by
 * setOnLineDataParse, which matches the two charts' margins and leaves the redraw to handler.
 * onPause ends both loops and onResume restarts them. A tap on either chart opens
 * DayDetailActivity for the same stock.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.welnero.edu.cctvopenclass.ui.activity.DayDetailActivity;
import com.welnero.edu.cctvopenclass.ui.base.BaseFragment;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyBarChart;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyLineChart;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeFragment extends BaseFragment implements View.OnClickListener {
    private MyLineChart mLineChart;
    private MyBarChart mBarChart;
    private OnLineDataParse mOnLineDataParse;
    /**
     * Label map keyed by x slot, built once by setXLabels; it feeds both x axes and also decides
     * where setOnLineDataParse leaves a slot empty.
     */
    private SparseArray<String> mStringSparseArray;
    /**
     * Axis handles captured in initChart and reused by setShowLabels and setOnLineDataParse on
     * every response, so initChart has to run before any data arrives.
     */
    private MyXAxis xAxisLine;
    private MyXAxis xAxisBar;
    private MyYAxis axisLeftLine;
    private MyYAxis axisRightLine;
    private MyYAxis axisLeftBar;
    private MyYAxis axisRightBar;
    /**
     * d1 holds the price entries and d2 the average-price entries; both are rebuilt from scratch
     * on every minute response.
     */
    private LineDataSet d1, d2;
    private BarDataSet barDataSet;
    /**
     * Created by getOnlineData and also used for the order-book prices in getWudangData, so it
     * only exists once a minute fetch has been issued.
     */
    private DecimalFormat mDecimalFormat;

    private VolleyRequest mVolleyRequest;

    private Toolbar mToolbar;
    private ProgressBar mProgressBar;
    private LinearLayout mLinearLayoutBody;

    private String mStockName;
    private String mCode;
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
     * Last color read from the toolbar background; it is applied to the ten price texts of the
     * order book.
     */
    private int mColor;


    /**
     * Final redraw step of setOnLineDataParse, which posts an empty message here 300 ms after
     * setting data; it turns on auto-scaling, tells both charts their data changed and invalidates
     * them so they draw together.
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
     * Gate for both polling loops: each loop checks it when its message arrives and stops
     * rescheduling once it is false.
     */
    private boolean isUpdate = true;
    /**
     * Minute-data loop: message 0 schedules a fetch 30 seconds later, and that runnable sends
     * message 0 again, so one chain keeps going until isUpdate is false or onPause removes the
     * pending work. Each extra message 0 would start a second, parallel chain.
     */
    private Handler mHandlerUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && isUpdate) {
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
     * Order-book loop, built like mHandlerUpdate but on message 1 with a 2.5 second delay, so the
     * table is refetched twelve times for each refetch of the minute chart.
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
                }, 2500);

            }
        }
    };

    @Override
    protected void initListener() {
        // Both charts share one click handler, which opens the same detail screen.
        mBarChart.setOnClickListener(this);
        mLineChart.setOnClickListener(this);

    }

    /**
     * Clearing isUpdate stops both refresh loops at their next message. Queued messages and
     * pending fetches of both loops are dropped as well.
     */
    @Override
    public void onPause() {
        super.onPause();
        isUpdate = false;
        mHandlerUpdate.removeCallbacksAndMessages(null);
        mHandlerWudang.removeCallbacksAndMessages(null);
    }

    /**
     * Sets the flag back and, after a pause ended the loops, starts them again with a message 0
     * and 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        // isUpdate starts true, so the first resume sends nothing and does not double the loops
        // started by initData; only a resume after onPause restarts them.
        if (!isUpdate) {
            mHandlerUpdate.sendEmptyMessage(0);
            mHandlerWudang.sendEmptyMessage(1);
        }
        isUpdate = true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("deprecation")
    @Override
    protected void initData() {
        // The toolbar belongs to the host activity; its background color later tints the
        // order-book prices.
        mToolbar = (Toolbar) getActivity().findViewById(R.id.tb_market_detail_head);
        mStockName = getArguments().getString("stockName");
        // mCode is the only parameter sent in both requests.
        mCode = StringUtils.substringBetween(mStockName, "(", ")");
        // initChart fills the axis fields that setShowLabels and setOnLineDataParse write to, so
        // it has to precede the first fetch.
        initChart();
        mStringSparseArray = setXLabels();
        // getOnlineData runs first because it creates mVolleyRequest and mDecimalFormat, which
        // getWudangData and its response handler use.
        getOnlineData();
        getWudangData();

        // Both loops start 100 ms later; their first refetch comes 30 seconds and 2.5 seconds
        // after that, on top of the two fetches just issued.
        mHandlerUpdate.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandlerUpdate.sendEmptyMessage(0);
            }
        }, 100);
        mHandlerWudang.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandlerWudang.sendEmptyMessage(1);
            }
        }, 100);
    }

    @Override
    protected void initView(View view) {
        mLinearLayoutBody = (LinearLayout) view.findViewById(R.id.ll_time_body);
        mLineChart = (MyLineChart) view.findViewById(R.id.lc_time_body);
        mBarChart = (MyBarChart) view.findViewById(R.id.bc_time_body);
        mTextViewBuyOnePrice = (TextView) view.findViewById(R.id.buy_one_price);
        mTextViewBuyTwoPrice = (TextView) view.findViewById(R.id.buy_two_price);
        mTextViewBuyThreePrice = (TextView) view.findViewById(R.id.buy_three_price);
        mTextViewBuyFourPrice = (TextView) view.findViewById(R.id.buy_four_price);
        mTextViewBuyFivePrice = (TextView) view.findViewById(R.id.buy_five_price);

        mTextViewBuyOneNum = (TextView) view.findViewById(R.id.buy_one_num);
        mTextViewBuyTwoNum = (TextView) view.findViewById(R.id.buy_two_num);
        mTextViewBuyThreeNum = (TextView) view.findViewById(R.id.buy_three_num);
        mTextViewBuyFourNum = (TextView) view.findViewById(R.id.buy_four_num);
        mTextViewBuyFiveNum = (TextView) view.findViewById(R.id.buy_five_num);

        mTextViewSellOnePrice = (TextView) view.findViewById(R.id.sell_one_price);
        mTextViewSellTwoPrice = (TextView) view.findViewById(R.id.sell_two_price);
        mTextViewSellThreePrice = (TextView) view.findViewById(R.id.sell_three_price);
        mTextViewSellFourPrice = (TextView) view.findViewById(R.id.sell_four_price);
        mTextViewSellFivePrice = (TextView) view.findViewById(R.id.sell_five_price);

        mTextViewSellOneNum = (TextView) view.findViewById(R.id.sell_one_num);
        mTextViewSellTwoNum = (TextView) view.findViewById(R.id.sell_two_num);
        mTextViewSellThreeNum = (TextView) view.findViewById(R.id.sell_three_num);
        mTextViewSellFourNum = (TextView) view.findViewById(R.id.sell_four_num);
        mTextViewSellFiveNum = (TextView) view.findViewById(R.id.sell_five_num);
        // The progress bar and the body layout are swapped by the minute response: onAnalysis
        // hides the first and shows the second.
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_time_body);

        mLinearLayoutBody = (LinearLayout) view.findViewById(R.id.ll_time_body);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_time;
    }

    /**
     * Posts the code to the minute-data endpoint; the callback builds a fresh parse each time, so
     * no points carry over from the previous poll, and rebuilds both charts through
     * setOnLineDataParse.
     */
    private void getOnlineData() {
        // Both fields are recreated on each 30-second poll; getWudangData uses whichever instances
        // are current.
        mDecimalFormat = new DecimalFormat("#0.00");
        mVolleyRequest = VolleyRequest.getInstance(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("code", mCode);
        mVolleyRequest.jsonPoastRequest("http://ad.stockapp.example/Index/fenk?", params, new RequestListenerInfo(getActivity()) {
            @Override
            protected void onAnalysis(Object response, JSONObject json, boolean success) {
                // Every response hides the progress bar and reveals the chart body, whatever the
                // success flag says.
                mProgressBar.setVisibility(View.GONE);
                mLinearLayoutBody.setVisibility(View.VISIBLE);
                mOnLineDataParse = new OnLineDataParse();
                mOnLineDataParse.parseOnLineMinutes(json);
                setOnLineDataParse();
            }

        });
    }

    /**
     * Posts the code to the order-book endpoint and copies five bid and five ask levels, each a
     * price and a volume, into the twenty text views.
     */
    public void getWudangData() {
        Map<String, String> map = new HashMap<>();
        map.put("code", mCode);
        mVolleyRequest.jsonPoastRequest("http://ad.stockapp.example/Index/fived", map, new RequestListenerInfo(getActivity()) {
            @Override
            protected void onAnalysis(Object response, JSONObject json, boolean success) {
                try {
                    JSONObject jsonData = json.getJSONObject("data");
                    double buy_1, buy_2, buy_3, buy_4, buy_5;
                    double buy_1_s, buy_2_s, buy_3_s, buy_4_s, buy_5_s;
                    double sell_1, sell_2, sell_3, sell_4, sell_5;
                    double sell_1_s, sell_2_s, sell_3_s, sell_4_s, sell_5_s;
                    // All twenty values are read before any view is touched, so a missing key
                    // throws JSONException here and leaves the whole table as it was.
                    buy_1 = jsonData.getDouble("bidBook_price1");
                    buy_2 = jsonData.getDouble("bidBook_price2");
                    buy_3 = jsonData.getDouble("bidBook_price3");
                    buy_4 = jsonData.getDouble("bidBook_price4");
                    buy_5 = jsonData.getDouble("bidBook_price5");

                    buy_1_s = jsonData.getDouble("bidBook_volume1");
                    buy_2_s = jsonData.getDouble("bidBook_volume2");
                    buy_3_s = jsonData.getDouble("bidBook_volume3");
                    buy_4_s = jsonData.getDouble("bidBook_volume4");
                    buy_5_s = jsonData.getDouble("bidBook_volume5");

                    sell_1 = jsonData.getDouble("askBook_price1");
                    sell_2 = jsonData.getDouble("askBook_price2");
                    sell_3 = jsonData.getDouble("askBook_price3");
                    sell_4 = jsonData.getDouble("askBook_price4");
                    sell_5 = jsonData.getDouble("askBook_price5");

                    sell_1_s = jsonData.getDouble("askBook_volume1");
                    sell_2_s = jsonData.getDouble("askBook_volume2");
                    sell_3_s = jsonData.getDouble("askBook_volume3");
                    sell_4_s = jsonData.getDouble("askBook_volume4");
                    sell_5_s = jsonData.getDouble("askBook_volume5");

                    // Prices use the "#0.00" pattern, so 9.5 shows as 9.50.
                    mTextViewBuyOnePrice.setText(mDecimalFormat.format(buy_1));
                    mTextViewBuyTwoPrice.setText(mDecimalFormat.format(buy_2));
                    mTextViewBuyThreePrice.setText(mDecimalFormat.format(buy_3));
                    mTextViewBuyFourPrice.setText(mDecimalFormat.format(buy_4));
                    mTextViewBuyFivePrice.setText(mDecimalFormat.format(buy_5));

                    // Volumes are divided by 100 and cut to an int, so a volume of 12345 shows as
                    // 123 and anything under 100 shows as 0.
                    mTextViewBuyOneNum.setText(String.valueOf((int) (buy_1_s / 100.0)));
                    mTextViewBuyTwoNum.setText(String.valueOf((int) (buy_2_s / 100.0)));
                    mTextViewBuyThreeNum.setText(String.valueOf((int) (buy_3_s / 100.0)));
                    mTextViewBuyFourNum.setText(String.valueOf((int) (buy_4_s / 100.0)));
                    mTextViewBuyFiveNum.setText(String.valueOf((int) (buy_5_s / 100.0)));

                    mTextViewSellOnePrice.setText(mDecimalFormat.format(sell_1));
                    mTextViewSellTwoPrice.setText(mDecimalFormat.format(sell_2));
                    mTextViewSellThreePrice.setText(mDecimalFormat.format(sell_3));
                    mTextViewSellFourPrice.setText(mDecimalFormat.format(sell_4));
                    mTextViewSellFivePrice.setText(mDecimalFormat.format(sell_5));

                    mTextViewSellOneNum.setText(String.valueOf((int) (sell_1_s / 100.0)));
                    mTextViewSellTwoNum.setText(String.valueOf((int) (sell_2_s / 100.0)));
                    mTextViewSellThreeNum.setText(String.valueOf((int) (sell_3_s / 100.0)));
                    mTextViewSellFourNum.setText(String.valueOf((int) (sell_4_s / 100.0)));
                    mTextViewSellFiveNum.setText(String.valueOf((int) (sell_5_s / 100.0)));

                    // Only the price texts take the toolbar color; volume texts keep their layout
                    // color. With no background the colors stay as they were.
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

    @SuppressWarnings("deprecation")
    private void setOnLineDataParse() {

        // Labels are applied before the empty check, so the x axes get them even when there is no
        // data.
        setShowLabels(mStringSparseArray);

        // With no points only the no-data text is set; the charts keep whatever data they had and
        // are not redrawn here.
        if (mOnLineDataParse.getmDatas().size() == 0) {
            mLineChart.setNoDataText("暂无数据");
            return;
        } else {
            //设置折线图左边和右边坐标轴的数据
            axisLeftLine.setAxisMinValue(mOnLineDataParse.getMin());
            // The left axis spans the parsed price range and the right axis the matching percent
            // range, so both scales describe the same line.
            axisLeftLine.setAxisMaxValue(mOnLineDataParse.getMax());
            axisRightLine.setAxisMinValue(mOnLineDataParse.getPercentMin());
            axisRightLine.setAxisMaxValue(mOnLineDataParse.getPercentMax());
        }
        // unitNumber is the power of ten handed to VolFormatter: 10 by default, 10000 for "万手" and
        // 100000000 for "亿手".
        int unitNumber = 1;
        //设置柱状图左边的坐标轴
        String unit = MyUtils.getVolUnit(mOnLineDataParse.getVolmax());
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
        //设置柱状图右边的坐标轴
        axisRightBar.setAxisMinValue(mOnLineDataParse.getVolmax());
        // Dashed limit line, 0.5 wide with 10-unit dashes and gaps, on the right line axis at the
        // value that axis labels 0.00%.
        LimitLine ll = new LimitLine(0f);
        ll.setLineWidth(0.5f);
        ll.setLineColor(getResources().getColor(R.color.black));
        ll.enableDashedLine(10, 10, 0);

        axisRightLine.addLimitLine(ll);
        axisRightLine.setBaseValue(0f);
        // Three parallel lists with one entry per data point; a point's line and bar entries
        // always share the same x slot.
        ArrayList<Entry> lineCJEntries = new ArrayList<>();
        ArrayList<Entry> lineJJEntries = new ArrayList<>();
        ArrayList<BarEntry> barEntries = new ArrayList<>();

        int i = 0;
        int j = 0;
        // Walks the minute data. i is the x slot and j is the data index. At the slot whose label
        // contains "/", i jumps by one, so every later entry sits one slot further right than its
        // data index.
        while (j < mOnLineDataParse.getmDatas().size()) {
            OnLineMinutes t = mOnLineDataParse.getmDatas().get(j);


            // A null minute still takes a slot, as NaN in all three lists, so later points keep
            // their position; this branch skips the "/" check, so a null at slot 121 causes no
            // jump.
            if (t == null) {
                lineCJEntries.add(new Entry(Float.NaN, i));
                lineJJEntries.add(new Entry(Float.NaN, i));
                barEntries.add(new BarEntry(Float.NaN, i, Float.NaN, Float.NaN));
                i++;
                j++;
                continue;
            }
            // Traced with no nulls: data 0 to 120 land in slots 0 to 120; at i = 121 the label
            // "11:30/13:00" bumps i to 122, so data 121 lands in slot 122 and data 240 in slot
            // 241, the last of the 242 slots. The empty labels at 60 and 182 fail the isEmpty test
            // and cause no jump.
            if (!TextUtils.isEmpty(mStringSparseArray.get(i))) {
                if (mStringSparseArray.get(i).contains("/")) {
                    i++;
                }
            }
            lineCJEntries.add(new Entry(t.price, i));
            lineJJEntries.add(new Entry(t.avePrice, i));
            barEntries.add(new BarEntry(t.volumn, i, t.color));

            i++;
            j++;
        }
        // d1 takes the price and d2 the average price; neither draws values or circles, and only
        // d1 is filled.
        d1 = new LineDataSet(lineCJEntries, "成交价");
        d2 = new LineDataSet(lineJJEntries, "均价");
        d1.setDrawValues(false);
        d2.setDrawValues(false);
        barDataSet = new BarDataSet(barEntries, "成交量");
        d1.setCircleSize(0);
        d2.setCircleSize(0);

        d1.setColor(getResources().getColor(R.color.minute_blue));
        d2.setColor(getResources().getColor(R.color.minute_yellow));
        d1.setHighLightColor(Color.DKGRAY);
        d1.setHighlightEnabled(false);
        d2.setHighlightEnabled(false);
        d1.setDrawFilled(true);
        // Bars take half of each slot's width.
        barDataSet.setBarSpacePercent(50f);
        barDataSet.setHighLightColor(Color.DKGRAY);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setDrawValues(false);
        barDataSet.setHighlightEnabled(false);
        barDataSet.setHighlightEnabled(false);
        barDataSet.setColor(Color.RED);

        List<Integer> list = new ArrayList<>();
        list.add(Color.RED);
        list.add(Color.GREEN);
        // setColors replaces the single red color set above with this two-color list.
        barDataSet.setColors(list);


        // Only d1 is bound to the left axis explicitly; d2 keeps the data set default.
        d1.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(d1);
        sets.add(d2);
        // The x range comes from the 242-slot array, not from the data size, so a partial session
        // leaves the right side of both charts empty and keeps both on the same scale.
        LineData lineData = new LineData(getMinutesCount(), sets);
        mLineChart.setData(lineData);
        BarData barData = new BarData(getMinutesCount(), barDataSet);
        mBarChart.setData(barData);
        // Margins are matched only after both charts have their data; handler then redraws both
        // 300 ms later.
        setOffset();
        handler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * 设置x轴显示值
     */
    public void setShowLabels(SparseArray<String> labels) {
        xAxisLine.setXLabels(labels);
        xAxisBar.setXLabels(labels);
    }

    /**
     * 对齐折线图与柱状图的左右偏移
     */
    private void setOffset() {

        // Reads each chart's current inner margins in pixels; on each side the wider of the two is
        // used for both, so the plots line up vertically.
        float lineLeft = mLineChart.getViewPortHandler().offsetLeft();
        float barLeft = mBarChart.getViewPortHandler().offsetLeft();
        float lineRight = mLineChart.getViewPortHandler().offsetRight();
        float barRight = mBarChart.getViewPortHandler().offsetRight();
        float barBottom = mBarChart.getViewPortHandler().offsetBottom();
        // Example: line left 40 px and bar left 30 px raises the bar's left margin to 40; line
        // left 30 px and bar left 50 px instead adds the 20 px difference, converted to dp, to the
        // line chart's extra left offset.
        if (barLeft < lineLeft) {
            barLeft = lineLeft;
        } else {
            float offsetLeft = Utils.convertPixelsToDp(barLeft - lineLeft);
            mLineChart.setExtraLeftOffset(offsetLeft);
        }
        if (barRight < lineRight) {
            barRight = lineRight;
        } else {
            float offsetRight = Utils.convertPixelsToDp(barRight - lineRight);
            mLineChart.setExtraRightOffset(offsetRight);
        }
        // The bar chart gets fixed offsets, top pinned at 5 and bottom kept as read above, so its
        // own automatic margin calculation no longer moves it.
        mBarChart.setViewPortOffsets(barLeft, 5, barRight, barBottom);

    }

    /**
     * 返回x轴数组 (242个时间点)
     * 注:MPAndroidChart中对x轴是按照字符串数组的长度来堆叠
     */
    public String[] getMinutesCount() {
        // Only the length matters: the entries stay null, and slots 0 to 241 match the keys used
        // in setXLabels.
        return new String[242];
    }

    /**
     * 初始化图表
     */
    private void initChart() {
        //分时图
        mLineChart.setNoDataTextDescription("");
        mLineChart.setScaleEnabled(false);//不可缩放
        mLineChart.setDrawBorders(true);//边框
        mLineChart.setBorderWidth(1);
        mLineChart.setmMinoffsetBottomAFloat(10);
        mLineChart.setBorderColor(getResources().getColor(R.color.gray));
        mLineChart.setDescription("");
        Legend lineChartLegend = mLineChart.getLegend();
        lineChartLegend.setEnabled(false);//不显示图注

        //量图
        mBarChart.setScaleEnabled(false);//不可缩放
        mBarChart.setDrawBorders(true);//边框
        mBarChart.setNoDataTextDescription("");
        mBarChart.setBorderWidth(1);
        mBarChart.setBorderColor(getResources().getColor(R.color.gray));
        mBarChart.setDescription("");
        Legend barChartLegend = mBarChart.getLegend();
        barChartLegend.setEnabled(false);//不显示图注

        //X轴线
        xAxisLine = mLineChart.getXAxis();
        xAxisLine.setDrawLabels(true);
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisLine.setTextSize(8f);

        //Y轴线 左边
        axisLeftLine = mLineChart.getAxisLeft();
        // Five left labels, forced evenly from the axis minimum to its maximum.
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawLabels(true);
        axisLeftLine.setDrawGridLines(false);
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftLine.setTextSize(8f);
        //Y轴线 右边
        axisRightLine = mLineChart.getAxisRight();
        axisRightLine.setLabelCount(1, true);
        axisRightLine.setDrawLabels(true);
        axisRightLine.setDrawAxisLine(false);
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRightLine.setTextSize(8f);
        // DecimalFormat's percent pattern multiplies by 100, so 0.0123 shows as 1.23% and -0.005
        // as -0.50%. A new formatter is built for every label.
        axisRightLine.setValueFormatter(new YAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat mFormat = new DecimalFormat("#0.00%");
                return mFormat.format(value);
            }

        });
        // The right axis may start below zero, so negative percent values stay within its range.
        axisRightLine.setStartAtZero(false);
        axisRightLine.setDrawGridLines(false);
        axisRightLine.setDrawAxisLine(false);
        xAxisLine.setGridColor(getResources().getColor(R.color.gray));
        xAxisLine.setAxisLineColor(getResources().getColor(R.color.gray));
        xAxisLine.setTextColor(getResources().getColor(R.color.minute_zhoutv));

        axisLeftLine.setGridColor(getResources().getColor(R.color.gray));
        axisLeftLine.setTextColor(getResources().getColor(R.color.minute_zhoutv));

        axisRightLine.setAxisLineColor(getResources().getColor(R.color.gray));
        axisRightLine.setTextColor(getResources().getColor(R.color.minute_zhoutv));

        //创建一个数值格式化对象
        axisLeftLine.setValueFormatter(new YAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Left labels show prices with two decimals, so 10 reads 10.00.
                DecimalFormat mFormat = new DecimalFormat("#0.00");
                return mFormat.format(value);
            }

        });
        //barChart
        //X轴线
        xAxisBar = mBarChart.getXAxis();
        xAxisBar.setDrawLabels(false);
        xAxisBar.setDrawGridLines(true);
        xAxisBar.setDrawAxisLine(false);
        xAxisBar.setGridColor(getResources().getColor(R.color.gray));

        //Y轴线 左边
        axisLeftBar = mBarChart.getAxisLeft();
        // The volume axis starts at zero; its maximum is set on each response in
        // setOnLineDataParse.
        axisLeftBar.setAxisMinValue(0f);
        axisLeftBar.setDrawGridLines(false);
        axisLeftBar.setDrawAxisLine(false);
        axisLeftBar.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftBar.setTextColor(getResources().getColor(R.color.minute_zhoutv));

        axisLeftBar.setTextSize(8f);

        //Y轴线 右边
        axisRightBar = mBarChart.getAxisRight();
        // The right bar axis draws no labels, grid lines or axis line.
        axisRightBar.setDrawLabels(false);
        axisRightBar.setDrawGridLines(false);
        axisRightBar.setDrawAxisLine(false);
    }


    /**
     * 返回x轴上需显示的标签 (按时间点位置) SparseArray<String>
     */
    private SparseArray<String> setXLabels() {
        // Keys are x slots of the 242-slot axis: 0 and 241 are the ends, and 121 carries the
        // combined label whose "/" makes setOnLineDataParse leave that slot empty. Slots 60 and
        // 182 get empty strings.
        SparseArray<String> xLabels = new SparseArray<>();
        xLabels.put(0, "09:30");
        xLabels.put(60, "");
        xLabels.put(121, "11:30/13:00");
        xLabels.put(182, "");
        xLabels.put(241, "15:00");
        return xLabels;
    }

    @Override
    public void onClick(View v) {
        // Both chart ids lead to the same screen, with pageName "time" and the full stock name
        // rather than the extracted code.
        switch (v.getId()) {
            case R.id.lc_time_body:
            case R.id.bc_time_body:
                Intent intent = new Intent(getActivity(), DayDetailActivity.class);
                intent.putExtra("pageName", "time");
                intent.putExtra("stockName", mStockName);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
