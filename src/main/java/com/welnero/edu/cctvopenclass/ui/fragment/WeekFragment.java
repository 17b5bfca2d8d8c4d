/*
 * Shows a stock's weekly candlestick chart, with 5-, 10- and 20-week closing-price averages, above
 * a matching volume bar chart, and opens DayDetailActivity when either chart is clicked. initView
 * finds the views and configures both charts. initData reads the stock name and starts a POST for
 * weekly data, and the response callback parses it into mOnLineDataParse and passes it to
 * setOnlineData. setOnlineData builds shared X labels and entries for both charts, aligns their
 * side offsets through setOffset and posts a Handler message that redraws them 300 ms later.
 * getSum accumulates into the sum field, so sum must be zeroed before each call.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.entity.OnLineDataParse;
import com.welnero.edu.cctvopenclass.entity.OnLineWeekBean;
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

public class WeekFragment extends BaseFragment {

    private MyCombinedChart mCombinedChart;
    private MyBarChart mBarChart;
    private MyXAxis xAxisBar; //成交量的X轴
    private MyYAxis axisLeftBar; //成交量左侧的 Y轴
    private YAxis axisLeftK; //K线图左侧的 Y轴
    private MyYAxis axisRightBar; //成交量右侧的 Y轴
    private YAxis axisRightK; //K线图右侧的 Y轴

    private ArrayList<Entry> line5Entries; //K线 5周均线
    /**
     * line10Entries and line20Entries hold the 10- and 20-week averages, each keyed by the index
     * of its window's last week; setOnlineData replaces all three lists on every call.
     */
    private ArrayList<Entry> line10Entries;
    private ArrayList<Entry> line20Entries;
    private BarDataSet barDataSet; //成交量

    private TextView mTextViewM5;
    private TextView mTextViewM10;
    private TextView mTextViewM20;
    private XAxis xAxisK;
    private String mStockName;
    /**
     * A single Intent field shared by both click listeners, rebuilt on every click.
     */
    private Intent mIntent;
    private String mCode;
    private VolleyRequest mVolleyRequest;
    /**
     * Replaced by each getOnlineData call. getSum reads weekly closes from this field rather than
     * from setOnlineData's parameter, so both must refer to the same parse.
     */
    private OnLineDataParse mOnLineDataParse;
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.00");//ma5、ma10、ma20数据格式化
    private ProgressBar mProgressBar;
    private LinearLayout mLinearLayoutBody;

    @Override
    protected void initListener() {
        // A tap on the candlestick chart opens the detail page with pageName "week" and the full
        // stock name, so that page knows which period and stock to show.
        mCombinedChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    mIntent = new Intent(getActivity(), DayDetailActivity.class);
                    mIntent.putExtra("pageName","week");
                    mIntent.putExtra("stockName", mStockName);
                    startActivity(mIntent);
                }
            }
        });
        // Same navigation as the candlestick chart, so a tap on either pane leads to the same
        // detail page.
        mBarChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    mIntent = new Intent(getActivity(), DayDetailActivity.class);
                    mIntent.putExtra("pageName","week");
                    mIntent.putExtra("stockName", mStockName);
                    startActivity(mIntent);
                }
            }
        });
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        mStockName = bundle.getString("stockName");
        // mCode is what StringUtils.substringBetween returns for mStockName with the "(" and ")"
        // delimiters. It must be set before getOnlineData, which sends it as the code parameter.
        mCode= StringUtils.substringBetween(mStockName,"(",")");
        getOnlineData();
    }

    @Override
    protected void initView(View view) {
        mCombinedChart = (MyCombinedChart) view.findViewById(R.id.cb_week_combinedchart);
        mBarChart = (MyBarChart) view.findViewById(R.id.bc_week_barchart);
        mTextViewM5 = (TextView) view.findViewById(R.id.tv_week_m5);
        mTextViewM10 = (TextView) view.findViewById(R.id.tv_week_m10);
        mTextViewM20 = (TextView) view.findViewById(R.id.tv_week_m20);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_week_body);
        mLinearLayoutBody = (LinearLayout) view.findViewById(R.id.ll_week_body);
        // initChart runs after the lookups above because it configures mCombinedChart and
        // mBarChart directly.
        initChart();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_week;
    }

    /**
     * Sets up both charts with fixed geometry: no scaling or dragging, gray one-pixel borders, no
     * legend or description, and hidden X axes. Only the left Y axis of each chart shows labels.
     */
    private void initChart() {

        {
            //成交量柱状图
            mBarChart.setScaleEnabled(false);//不允许缩放
            mBarChart.setScaleYEnabled(false);//是否可以缩放 仅y轴
            mBarChart.setDragEnabled(false);
            mBarChart.setmMinoffsetBottomAFloat(6);

            mBarChart.setDrawBorders(true);//绘制表格边框
            mBarChart.setBorderWidth(1);
            mBarChart.setBorderColor(getResources().getColor(R.color.gray));

            mBarChart.setDescription("");
            mBarChart.setScaleEnabled(false);

            Legend barLegend = mBarChart.getLegend();
            barLegend.setEnabled(false);

            xAxisBar = mBarChart.getXAxis();
            xAxisBar.setDrawLabels(false); //是否绘制文字
            xAxisBar.setDrawGridLines(false); //是否绘制线
            xAxisBar.setDrawAxisLine(false); //是否绘制轴线

            xAxisBar.setTextColor(getResources().getColor(R.color.minute_zhoutv)); //文字颜色
            xAxisBar.setPosition(XAxis.XAxisPosition.BOTTOM); //轴的位置
            xAxisBar.setGridColor(getResources().getColor(R.color.gray));

            axisLeftBar = mBarChart.getAxisLeft();
            // The volume axis starts at zero with no headroom above the tallest bar, and only its
            // minimum and maximum are labelled.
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

            //成交量右侧YAxis
            axisRightBar = mBarChart.getAxisRight();
            axisRightBar.setDrawLabels(false);
            axisRightBar.setDrawGridLines(false);
            axisRightBar.setDrawAxisLine(false);

        }


        //K线图
        {
            mCombinedChart.setDrawBorders(true);//绘制表格边框
            mCombinedChart.setDragEnabled(false);
            mCombinedChart.setBorderWidth(1);
            mCombinedChart.setBorderColor(getResources().getColor(R.color.gray));
            mCombinedChart.setDescription("");

            mCombinedChart.setDragEnabled(false);// 设置后图表不可滑动
            mCombinedChart.setScaleYEnabled(false);//是否可以缩放 仅y轴
            mCombinedChart.setScaleEnabled(false);

            Legend combinedchartLegend = mCombinedChart.getLegend();
            combinedchartLegend.setEnabled(false);

            xAxisK = mCombinedChart.getXAxis();
            xAxisK.setDrawLabels(false); //是否绘制文字
            xAxisK.setDrawGridLines(false); //是否绘制网格线
            xAxisK.setDrawAxisLine(false); //是否绘制轴线
            xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM); //轴的位置

            xAxisK.setLabelsToSkip(20);
            xAxisK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
            xAxisK.setGridColor(getResources().getColor(R.color.gray));
            xAxisK.setSpaceBetweenLabels(12);


            //k线图左侧YAxis
            axisLeftK = mCombinedChart.getAxisLeft();
            axisLeftK.setDrawGridLines(false);
            axisLeftK.setDrawAxisLine(false);
            axisLeftK.setDrawLabels(true);
            // With force set, exactly two labels are drawn, at the bottom and top of the price
            // range, inside the plot area.
            axisLeftK.setLabelCount(2,true);
            axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            axisLeftK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
            axisLeftK.setGridColor(getResources().getColor(R.color.gray));

            // Price labels always show two decimals, for example 12.3 becomes "12.30" and 7
            // becomes "7.00".
            axisLeftK.setValueFormatter(new YAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, YAxis yAxis) {
                    DecimalFormat mFormat = new DecimalFormat("#0.00");
                    return mFormat.format(value);
                }
            });



            //k线图右侧YAxis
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
    }

    //请求数据
    private void getOnlineData() {
        // A new parser is made for each request and kept in the field, so getSum reads the same
        // weeks that setOnlineData draws.
        mOnLineDataParse= new OnLineDataParse();
        mVolleyRequest = VolleyRequest.getInstance(getContext());
        HashMap<String, String> map = new HashMap<>();
        // The POST body carries the stock code and time set to week.
        map.put("code", mCode);
        map.put("time", "week");
        mVolleyRequest.jsonPoastRequest("http://api.openclass.example/Index/dayk?", map, new RequestListenerInfo(getActivity()) {

            @Override
            protected void onAnalysis(Object response, JSONObject jsonObject, boolean success) {
                // The callback swaps the loading spinner for the chart body, then parses the
                // weekly JSON and draws it.
                mProgressBar.setVisibility(View.GONE);
                mLinearLayoutBody.setVisibility(View.VISIBLE);
                mOnLineDataParse.parseOnLineWeek(jsonObject);
                setOnlineData(mOnLineDataParse);
            }
        });
    }

    /**
     * Turns the parsed weeks into chart data. It sets the volume axis format, builds bars, candles
     * and averages in one pass, sets the zoom and scroll position of both charts, aligns their
     * offsets, and schedules the final redraw.
     */
    private void setOnlineData(OnLineDataParse onLineDataParse) {
        List<OnLineWeekBean> datas = onLineDataParse.getmWeekDatas();

        //成交量格式化
        String volUnit = MyUtils.getVolUnit(onLineDataParse.getVolmax());
        int unitNumber = 1;
        // unitNumber holds a power of ten, not a unit. 万手 gives 10^4 = 10000 and 亿手 gives 10^8; any
        // other unit leaves 10^1 = 10.
        if ("万手".equals(volUnit)){
            unitNumber = 4;
        }else if ("亿手".equals(volUnit)){
            unitNumber =8;
        }

        axisLeftBar.setValueFormatter(new VolFormatter((int)Math.pow(10,unitNumber)));
        axisLeftBar.setDrawLabels(true);
        axisLeftBar.setShowOnlyMinMax(true);

        // The hidden right volume axis is capped at the peak volume reported by the parser.
        axisRightBar.setAxisMaxValue(onLineDataParse.getVolmax());
        axisLeftBar.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        ArrayList<String> xVals = new ArrayList<>();//X轴的值，日期或者是时间

        ArrayList<BarEntry> barEntries = new ArrayList<>();//成交量
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        line5Entries = new ArrayList<>();
        line10Entries = new ArrayList<>();
        line20Entries = new ArrayList<>();

        // Week i becomes X label i, plus a volume bar and a candle at index i, so every dataset in
        // both charts uses the same index for the same week.
        for (int i = 0,j=0; i < onLineDataParse.getmWeekDatas().size(); i++,j++) {

            xVals.add(datas.get(i).date+"");
            barEntries.add(new BarEntry(datas.get(i).vol,i,datas.get(i).openPrice,datas.get(i).closePrice));
            candleEntries.add(new CandleEntry(i,datas.get(i).heightPrice,datas.get(i).lowPrice,datas.get(i).openPrice,datas.get(i).closePrice));

            // An average starts once enough weeks exist: SMA5 first appears at i=4 as the mean of
            // closes 0..4, SMA10 at i=9 and SMA20 at i=19. With 12 weeks, SMA5 gets 8 points,
            // SMA10 gets 3 and SMA20 none.
            if(i>=4){
                // sum is zeroed because getSum adds onto it. Without this, each average would also
                // include the totals of earlier windows.
                sum = 0f;
                line5Entries.add(new Entry(getSum(i-(5-1),i)/5f, i));
            }
            if(i>=9){
                sum = 0f;
                line10Entries.add(new Entry(getSum(i-(10-1),i)/10f, i));
            }
            if(i>=19){
                sum = 0f;
                line20Entries.add(new Entry(getSum(i-(20-1),i)/20f, i));
            }
        }

        // Each SMA label is written only when an average exists. With none, the text view keeps
        // whatever it showed before.
        if (line5Entries.size()>0){
            mTextViewM5.setText("SMA5=" + mDecimalFormat.format(line5Entries.get(line5Entries.size() - 1).getVal()));
        }
        if (line10Entries.size()>0){
            mTextViewM10.setText("SMA10=" + mDecimalFormat.format(line10Entries.get(line10Entries.size() - 1).getVal()));
        }
        if (line20Entries.size()>0){
            mTextViewM20.setText("SMA20=" + mDecimalFormat.format(line20Entries.get(line20Entries.size() - 1).getVal()));
        }

        // Caps the bar chart's horizontal zoom with culcMaxscale, then post-scales its touch
        // matrix so it starts zoomed 3x on X and 1x on Y.
        ViewPortHandler viewPortHandlerBar = mBarChart.getViewPortHandler();
        viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xVals.size()));
        Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
        final float xscale = 3;
        touchmatrix.postScale(xscale, 1f);

        // Candles use the left axis, so they share the price scale with the average lines. Falling
        // weeks are filled with m5 and rising weeks with stockRed.
        CandleDataSet candleDataSet = new CandleDataSet(candleEntries,"KLine");

        candleDataSet.setValueTextSize(10);
        candleDataSet.setDrawValues(false);
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setHighLightColor(Color.DKGRAY);
        candleDataSet.setDecreasingColor(getResources().getColor(R.color.m5));//跌时的颜色
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);//跌时填充
        candleDataSet.setIncreasingColor(getResources().getColor(R.color.stockRed));//涨时的颜色
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);//填充
        candleDataSet.setShadowWidth(1f);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);//依赖于轴线 L or R

        CandleData candleData = new CandleData(xVals,candleDataSet);

        ArrayList<ILineDataSet> sets = new ArrayList<>();//折线图数据

        // Lines are added in the order 5, 10, 20; setMaLine picks each color from the period
        // passed in.
        sets.add(setMaLine(5,xVals,line5Entries));
        sets.add(setMaLine(10,xVals,line10Entries));
        sets.add(setMaLine(20,xVals,line20Entries));

        // Volume bars get a two-color list, stockRed first and m5 second, with values and
        // highlighting switched off.
        barDataSet = new BarDataSet(barEntries,"成交量");
        List<Integer> list = new ArrayList<>();
        list.add(getResources().getColor(R.color.stockRed));
        list.add(getResources().getColor(R.color.m5));
        barDataSet.setColors(list);
        barDataSet.setHighLightColor(Color.DKGRAY);
        for(int i = 0;i< barEntries.size();i++){
        }
        barDataSet.setHighLightAlpha(255);
        barDataSet.setDrawValues(false);
        barDataSet.setHighlightEnabled(false);
        // All three data objects share xVals, so a week sits at the same X position in the volume
        // chart and the candlestick chart.
        BarData barData = new BarData(xVals,barDataSet);
        mBarChart.setData(barData);//成交量

        CombinedData combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals,sets);

        candleData.setHighlightEnabled(false);
        lineData.setHighlightEnabled(false);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        mCombinedChart.setData(combinedData);//K线图
        // Scrolls the candlestick chart to the index of the last week.
        mCombinedChart.moveViewToX(onLineDataParse.getmWeekDatas().size() -1);

        // The candlestick chart gets the same zoom cap and the same 3x X scale as the bar chart,
        // so both panes show the same range of weeks.
        ViewPortHandler viewPortHandlerCombin = mCombinedChart.getViewPortHandler();
        viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xVals.size()));
        Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
        matrixCombin.postScale(xscale, 1f);

        mCombinedChart.moveViewToX(onLineDataParse.getmWeekDatas().size() -1);

        mBarChart.moveViewToX(onLineDataParse.getmWeekDatas().size() -1);

        // setOffset reads the offsets the charts currently hold. The delayed message then enables
        // auto-scaling and redraws both charts 300 ms later.
        setOffset();
        handler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * A running total shared with getSum. It is reset before each average because getSum never
     * clears it.
     */
    private float sum = 0f;

    /**
     * 计算从 from 开始到 to 结束的收盘价之和（累加到 sum 上）
     */
    private float getSum(int from, int to) {

        for (int i = from; i <= to; i++){
            sum += mOnLineDataParse.getmWeekDatas().get(i).closePrice;
        }
        return sum;
    }

    //计算K线最大横向缩放比例
    private float culcMaxscale(float count){
        // Allows 5x zoom per 127 weeks: 127 weeks gives 5, 254 gives 10 and 60 gives about 2.36.
        return count /127f*5;
    }

    /**
     * Builds one average line labelled "ma" plus the period. It has no values, circles or
     * highlighting, a 1-pixel width, and uses the left axis so it overlays the candles.
     */
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals, ArrayList<Entry> lineEntries){
        LineDataSet lineDataSetMa = new LineDataSet(lineEntries,"ma"+ma );

        if(ma == 5){
            lineDataSetMa.setHighlightEnabled(false);
            lineDataSetMa.setDrawHorizontalHighlightIndicator(false);
            lineDataSetMa.setHighLightColor(Color.DKGRAY);

        }else {
            lineDataSetMa.setHighlightEnabled(false);

        }
        lineDataSetMa.setDrawValues(false);
        // Period 5 uses m5 and period 10 uses m10; any other period falls through to m20.
        if(ma == 5) {
            lineDataSetMa.setColor(getResources().getColor(R.color.m5));
        }
        else if(ma == 10){
            lineDataSetMa.setColor(getResources().getColor(R.color.m10));
        }else {
            lineDataSetMa.setColor(getResources().getColor(R.color.m20));
        }
        lineDataSetMa.setLineWidth(1f);
        lineDataSetMa.setDrawCircles(false);
        lineDataSetMa.setAxisDependency(YAxis.AxisDependency.LEFT);//依赖于轴线 L or R
        return  lineDataSetMa;
    }



    /**
     * Lines up the plot areas of the two charts horizontally, so each week's bar sits directly
     * under its candle.
     */
    private void setOffset() {
        float lineLeft = mCombinedChart.getViewPortHandler().offsetLeft();
        float barLeft = mBarChart.getViewPortHandler().offsetLeft();
        float lineRight = mCombinedChart.getViewPortHandler().offsetRight();
        float barRight = mBarChart.getViewPortHandler().offsetRight();
        float barbottom = mBarChart.getViewPortHandler().offsetBottom();
        float offsetLeft, offsetRight;
        float barTop = 15.0f;
        // The larger left offset wins. For example, with lineLeft 40 px and barLeft 60 px, the
        // candlestick chart gets an extra left offset equal to 20 px converted to dp, and the bar
        // chart uses 60.
        if (barLeft < lineLeft) {
            //if mCombinedChart offsetLeft is bigger we set the offset of mBarChart to it
            offsetLeft = lineLeft;
        } else {
            //if mBarChart offsetLeft is bigger then also set the mCombinedChart's extra offsets
            // so they are both aligned
            float extraLeft = Utils.convertPixelsToDp(barLeft - lineLeft);
            mCombinedChart.setExtraLeftOffset(extraLeft);
            offsetLeft = barLeft;
        }
        // The right side follows the same rule as the left: the larger offset wins, and the
        // candlestick chart gets the difference as extra offset when the bar chart's offset is
        // larger.
        if(barRight < lineRight){
            offsetRight = lineRight;
        }else {
            float extraRight = Utils.convertPixelsToDp(barRight - lineRight);
            mCombinedChart.setExtraRightOffset(extraRight);
            offsetRight = barRight;
        }
        // Pins the bar chart's content area to the chosen sides, a fixed 15 px top and the bar
        // chart's own bottom offset.
        mBarChart.setViewPortOffsets(offsetLeft, barTop, offsetRight, barbottom);
    }


    /**
     * Created with no Looper argument, so messages run on the thread that built the fragment. It
     * only handles the delayed message sent by setOnlineData.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Auto-scaling lets each Y axis follow the visible weeks. Both charts are then
            // notified of their data and redrawn.
            mBarChart.setAutoScaleMinMaxEnabled(true);
            mCombinedChart.setAutoScaleMinMaxEnabled(true);
            mCombinedChart.notifyDataSetChanged();
            mBarChart.notifyDataSetChanged();
            mCombinedChart.invalidate();
            mBarChart.invalidate();
        }
    };


}
