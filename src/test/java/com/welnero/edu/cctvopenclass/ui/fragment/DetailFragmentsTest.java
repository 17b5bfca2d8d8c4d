/*
 * Drives DayDetailActivity under Robolectric against the test server and checks what its chart
 * pages show. The highlight test opens the day and week pages, fetches the same bars the app
 * draws, selects candles through the chart's own listener and compares the SMA labels with
 * averages computed here. The order book test blanks the bid label and advances the main looper's
 * clock to see it refilled. The minute test pauses and resumes, then waits for a new chart data
 * object. The recreate test passes only if a late reply reaches the recreated activity without an
 * error.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.highlight.Highlight;
import com.welnero.edu.cctvopenclass.AppTestBase;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.TestServer;
import com.welnero.edu.cctvopenclass.ui.activity.DayDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.DecimalFormat;
import java.time.Duration;

import static com.welnero.edu.cctvopenclass.ui.activity.MarketDetailActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chart rules: the averages of a highlighted candle, the detail order book's repeated refresh and the minute refresh after a pause. */
public class DetailFragmentsTest extends AppTestBase {

    @Test
    public void highlightedCandleShowsThatDaysAverages() throws Exception {
        String[] pages = {"day", "week"};
        // Each row matches one entry of pages: the chart id first, then the SMA5, SMA10 and SMA20
        // labels.
        int[][] ids = {{R.id.cb_day_detail_combinedchart, R.id.tv_day_detail_m5, R.id.tv_day_detail_m10, R.id.tv_day_detail_m20},
                {R.id.cb_week_detail_combinedchart, R.id.tv_week_detail_m5, R.id.tv_week_detail_m10, R.id.tv_week_detail_m20}};
        for (int p = 0; p < 2; p++) {
            DayDetailActivity activity = open(pages[p]);
            Chart<?> chart = activity.findViewById(ids[p][0]);
            assertTrue(TestServer.await(() -> chart.getData() != null));
            // The expected averages come from the same server bars the chart was built from, and
            // an index in this array is taken as the chart's x value.
            JSONArray bars = new JSONObject(post("/Index/dayk", "code=600000&time=" + pages[p])).getJSONArray("data");
            TextView m5 = activity.findViewById(ids[p][1]), m10 = activity.findViewById(ids[p][2]), m20 = activity.findViewById(ids[p][3]);

            // At x 30, the SMA20 check averages bars 11 to 30.
            select(chart, 30);
            assertEquals("SMA5=" + average(bars, 30, 5), m5.getText().toString());
            assertEquals("SMA10=" + average(bars, 30, 10), m10.getText().toString());
            assertEquals("SMA20=" + average(bars, 30, 20), m20.getText().toString());
            select(chart, 12);
            assertEquals("SMA5=" + average(bars, 12, 5), m5.getText().toString());
            assertEquals("SMA10=" + average(bars, 12, 10), m10.getText().toString());
            // At x 12 only bars 0 to 12 exist, 13 in all, so there is no 20-bar average. The label
            // is expected to keep candle 30's value; average(bars, 12, 20) would start at index -7
            // and throw.
            assertEquals("SMA20=" + average(bars, 30, 20), m20.getText().toString());
        }
    }

    @Test
    public void detailOrderBookRefreshesEveryFourSeconds() throws Exception {
        DayDetailActivity activity = open("time");
        TextView bid = activity.findViewById(R.id.detail_buy_one_price);
        String price = new DecimalFormat("#0.00").format(new JSONObject(post("/Index/fived", "code=600000"))
                .getJSONObject("data").getDouble("bidBook_price1"));
        // The first load must show buy price one in the two-decimal format.
        assertTrue(TestServer.await(() -> price.contentEquals(bid.getText())));
        for (int refresh = 0; refresh < 3; refresh++) {
            // Blanking the label makes each later refresh visible.
            bid.setText("");
            // The first refresh is allowed 8.1 s of looper time and each later one 4.1 s. The
            // clock is virtual, so no real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(refresh == 0 ? 8100 : 4100));
            assertTrue("refresh " + refresh, TestServer.await(() -> price.contentEquals(bid.getText())));
        }
    }

    @Test
    public void recreatedDetailShowsItsPageAndDropsTheOldPagesReply() throws Exception {
        DayDetailActivity activity = Robolectric.buildActivity(DayDetailActivity.class, new Intent()
                .putExtra("pageName", "day").putExtra("stockName", "浦发银行(600000)")).setup().recreate().get();
        // This runs the work that the recreated activity posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DayDetailFragment").isVisible());
        Chart<?> chart = activity.findViewById(R.id.cb_day_detail_combinedchart);
        assertTrue(TestServer.await(() -> chart.getData() != null));
        // Real time lets a reply still in flight for the first instance arrive. The idle that
        // follows delivers it, and the test fails only if that throws.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailMinutesRefreshAgainAfterAPause() throws Exception {
        ActivityController<DayDetailActivity> controller = Robolectric.buildActivity(DayDetailActivity.class, new Intent()
                .putExtra("pageName", "time").putExtra("stockName", "浦发银行(600000)")).setup();
        Chart<?> chart = controller.get().findViewById(R.id.lc_time_detail_body);
        assertTrue(TestServer.await(() -> chart.getData() != null));
        // first is read after resume, so the comparison ignores whatever the pause and resume
        // themselves load.
        controller.pause().resume();
        Object first = chart.getData();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30100));
        // The check compares references, so only a replaced data object counts, not changed values
        // in the old one.
        assertTrue(TestServer.await(() -> chart.getData() != first));
    }

    private static DayDetailActivity open(String page) {
        DayDetailActivity activity = Robolectric.buildActivity(DayDetailActivity.class, new Intent()
                .putExtra("pageName", page).putExtra("stockName", "浦发银行(600000)")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Touch handling is bypassed: the chart's registered listener is called directly with the
     * entry at x in data set 0. Then 150 ms of looper time lets the posted label updates run.
     */
    private static void select(Chart<?> chart, int x) {
        Highlight highlight = new Highlight(x, 0);
        chart.getOnChartValueSelectedListener().onValueSelected(chart.getData().getEntryForHighlight(highlight), 0, highlight);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /**
     * Returns the mean closePrice of bars last-period+1 to last inclusive, in the 0.00 format. For
     * last 30 and period 5 it sums bars 26 to 30 and divides by 5. It throws when last < period-1.
     */
    private static String average(JSONArray bars, int last, int period) throws Exception {
        double sum = 0;
        for (int i = last - period + 1; i <= last; i++) {
            sum += bars.getJSONObject(i).getDouble("closePrice");
        }
        return new DecimalFormat("0.00").format(sum / period);
    }
}
