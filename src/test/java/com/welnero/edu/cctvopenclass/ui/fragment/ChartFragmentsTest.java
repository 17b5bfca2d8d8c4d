/*
 * Checks the charts of MarketDetailActivity against the test server's own answers, fetched with
 * the post helper from MarketDetailActivityTest. The first test walks the minute, day, week and
 * month tabs. It compares prices, volumes and moving-average labels, and checks that each price
 * chart's plot area lines up with its volume chart. Taps must open DayDetailActivity, which is
 * then built for each page to check its tab, fragment, data and, on the minute page, the marker
 * text. The second test checks that the order-book refresh stops on pause and starts again on
 * resume.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.welnero.edu.cctvopenclass.AppTestBase;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.TestServer;
import com.welnero.edu.cctvopenclass.ui.activity.DayDetailActivity;
import com.welnero.edu.cctvopenclass.ui.activity.MarketDetailActivity;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyLineChart;
import com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyYAxis;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.time.Duration;

import static com.welnero.edu.cctvopenclass.ui.activity.MarketDetailActivityTest.post;
import static com.welnero.edu.cctvopenclass.ui.activity.MarketDetailActivityTest.pufaDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Minute chart and order book, daily K-line with its averages, taps to DayDetailActivity and its tabs. */
public class ChartFragmentsTest extends AppTestBase {

    @Test
    public void chartsFillFromServerAndOpenTheirDetailTabs() throws Exception {
        Intent intent = pufaDetail();
        MarketDetailActivity activity = Robolectric.buildActivity(MarketDetailActivity.class, intent).setup().get();
        // Drains the main looper so that work posted during setup runs before the waits.
        shadowOf(Looper.getMainLooper()).idle();
        Chart<?> minutes = activity.findViewById(R.id.lc_time_body);
        // Fetches the same five-level book straight from the server, so the expected values come
        // from the data the activity reads.
        JSONObject book = new JSONObject(post("/Index/fived", "code=600000")).getJSONObject("data");
        // Prices are shown with two decimals, so 10.5 becomes 10.50.
        String bid = new DecimalFormat("#0.00").format(book.getDouble("bidBook_price1"));
        // The minute chart and the book load separately, so the wait covers both before anything
        // is compared.
        assertTrue(TestServer.await(() -> minutes.getData() != null && bid.equals(text(activity, R.id.buy_one_price))));
        // Volumes are shown as integer division by 100, so 12345 becomes 123.
        assertEquals(String.valueOf(book.getLong("askBook_volume5") / 100), text(activity, R.id.sell_five_num));
        JSONArray fenk = new JSONObject(post("/Index/fenk", "code=600000")).getJSONArray("data");
        LineData line = (LineData) minutes.getData();
        assertEquals(fenk.getJSONObject(0).getDouble("price"), line.getDataSetByIndex(0).getEntryForXIndex(0).getVal(), 0.001);
        assertAfterMidday(activity.findViewById(R.id.bc_time_body), fenk);
        assertAligned(activity, R.id.lc_time_body, R.id.bc_time_body);
        MyYAxis volumeAxis = ((com.welnero.edu.cctvopenclass.ui.widgt.mychart.MyBarChart) activity.findViewById(R.id.bc_time_body)).getAxisLeft();
        // The volume axis shows values divided by 10000 with two decimals: 123456 gives 12.3456,
        // shown as 12.35.
        assertEquals("万手", volumeAxis.getShowMaxAndUnit());
        assertEquals("12.35", volumeAxis.getValueFormatter().getFormattedValue(123456f, volumeAxis));
        minutes.performClick();
        assertDetailIntent(activity, "time");

        ((TabLayout) activity.findViewById(R.id.tl_market_detail)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        Chart<?> kLine = activity.findViewById(R.id.cb_day_combinedchart);
        assertTrue(TestServer.await(() -> kLine.getData() != null));
        JSONArray days = new JSONObject(post("/Index/dayk", "code=600000&time=day")).getJSONArray("data");
        // Each SMA label is the mean close of the last n days. For n=5 with closes 10, 11, 12, 13
        // and 14, the label reads SMA5=12.00.
        int[] periods = {5, 10, 20};
        int[] labels = {R.id.tv_day_m5, R.id.tv_day_m10, R.id.tv_day_m20};
        for (int k = 0; k < 3; k++) {
            double sum = 0;
            // Starts n rows from the end; with fewer than n days the index goes negative and
            // getJSONObject throws.
            for (int i = days.length() - periods[k]; i < days.length(); i++) {
                sum += days.getJSONObject(i).getDouble("closePrice");
            }
            assertEquals("SMA" + periods[k] + "=" + new DecimalFormat("#0.00").format(sum / periods[k]), text(activity, labels[k]));
        }
        assertAligned(activity, R.id.cb_day_combinedchart, R.id.bc_day_barchart);
        kLine.performClick();
        assertDetailIntent(activity, "day");
        // The week and month tabs sit at positions 2 and 3; only the arrival of their data and
        // their alignment are checked.
        int[][] tabs = {{R.id.cb_week_combinedchart, R.id.bc_week_barchart}, {R.id.cb_month_combinedchart, R.id.bc_month_barchart}};
        for (int t = 0; t < 2; t++) {
            ((TabLayout) activity.findViewById(R.id.tl_market_detail)).getTabAt(2 + t).select();
            shadowOf(Looper.getMainLooper()).idle();
            Chart<?> candles = activity.findViewById(tabs[t][0]);
            assertTrue(TestServer.await(() -> candles.getData() != null));
            assertAligned(activity, tabs[t][0], tabs[t][1]);
        }

        // Parallel arrays indexed by page 0 to 3: the page extra, the expected fragment class,
        // then the price and volume chart ids.
        String[] pages = {"time", "day", "week", "month"};
        String[] fragments = {"TimeDetailFragment", "DayDetailFragment", "WeekDetailFragment", "MonthDetailFragment"};
        int[] charts = {R.id.lc_time_detail_body, R.id.cb_day_detail_combinedchart, R.id.cb_week_detail_combinedchart,
                R.id.cb_month_detail_combinedchart};
        int[] bars = {R.id.bc_time_detail_body, R.id.bc_day_detail_barchart, R.id.bc_week_detail_barchart, R.id.bc_month_detail_barchart};
        for (int p = 0; p < 4; p++) {
            DayDetailActivity detail = Robolectric.buildActivity(DayDetailActivity.class, new Intent()
                    .putExtra("pageName", pages[p]).putExtra("stockName", "浦发银行(600000)")).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("浦发银行(600000)", text(detail, R.id.tv_day_sotck_name));
            // The pageName extra selects the matching tab, so page index p must equal the selected
            // tab position.
            assertEquals(p, ((TabLayout) detail.findViewById(R.id.tl_day_detail)).getSelectedTabPosition());
            Fragment shown = detail.getSupportFragmentManager().findFragmentById(R.id.fl_day_detail);
            assertEquals(fragments[p], shown.getClass().getSimpleName());
            Chart<?> chart = detail.findViewById(charts[p]);
            assertTrue(pages[p], TestServer.await(() -> chart.getData() != null));
            assertAligned(detail, charts[p], bars[p]);
            if (p > 0) {
                assertTrue(((CombinedData) chart.getData()).getCandleData().getDataSetByIndex(0).getEntryCount() > 20);
            } else {
                assertAfterMidday(detail.findViewById(bars[p]), fenk);
                // Selects slot 122, the first slot after the midday gap, which holds data row 121.
                Highlight afterMidday = new Highlight(122, 0);
                chart.getOnChartValueSelectedListener().onValueSelected(chart.getData().getEntryForHighlight(afterMidday), 0, afterMidday);
                // Draws the chart onto a bitmap of its own size before the marker text is read.
                chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
                // The bottom marker view is a private field of MyLineChart and is read by
                // reflection.
                Field bottom = MyLineChart.class.getDeclaredField("myMarkerViewBottom");
                bottom.setAccessible(true);
                assertEquals(fenk.getJSONObject(121).getString("datetime"), ((TextView) ((View) bottom.get(chart)).findViewById(R.id.tv_marker)).getText().toString());
            }
        }
    }

    @Test
    public void orderBookRefreshStopsWhilePausedAndRestartsOnResume() throws Exception {
        ActivityController<MarketDetailActivity> controller = Robolectric.buildActivity(MarketDetailActivity.class, pufaDetail()).setup();
        TextView bid = controller.get().findViewById(R.id.buy_one_price);
        // Waits for the first fill of the bid price before the refresh is timed.
        assertTrue(TestServer.await(() -> bid.length() > 0));
        // Lets 200 ms of looper time pass so that setup work has run before pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        controller.pause();
        // Clears the label by hand, so any later refresh would show up as text again.
        bid.setText("");
        // Gives 3000 ms of looper time, then a real half-second sleep and a drain, so a scheduled
        // refresh and its reply would both have landed if pause had not stopped them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", bid.getText().toString());
        controller.resume();
        // After resume, 2600 ms of looper time lets the next refresh fire before the test waits on
        // the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertTrue(TestServer.await(() -> bid.length() > 0));
    }

    /** The minute at data index 121 sits at slot 122, past the skipped midday slot. */
    private static void assertAfterMidday(Chart<?> volumes, JSONArray fenk) throws Exception {
        assertEquals(fenk.getJSONObject(121).getDouble("volumn"), volumes.getData().getEntryForHighlight(new Highlight(122, 0)).getVal(), 0.001);
    }

    /** Once the redraw has run, the upper chart's plot area ends where the volume chart's does. */
    private static void assertAligned(Activity activity, int upper, int volumes) {
        // Runs 400 ms of looper time so the delayed redraw sets both charts' offsets; the right
        // offsets must agree within 0.01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(((Chart<?>) activity.findViewById(volumes)).getViewPortHandler().offsetRight(),
                ((Chart<?>) activity.findViewById(upper)).getViewPortHandler().offsetRight(), 0.01);
    }

    /**
     * Takes the next recorded start, so the check must come right after the tap and before any
     * other start.
     */
    private static void assertDetailIntent(Activity activity, String page) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page, next.getStringExtra("pageName"));
        assertEquals("浦发银行(600000)", next.getStringExtra("stockName"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
