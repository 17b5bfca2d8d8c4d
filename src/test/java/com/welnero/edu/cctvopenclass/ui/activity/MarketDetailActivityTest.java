/*
 * Opens MarketDetailActivity for stock 600000 and compares its quote panel with the stub server's
 * /Index/detail reply, fetched separately through post. It then cycles the four chart tabs,
 * expecting only the fragment tagged for the selected tab to be visible. Next it toggles the watch
 * list with the button across two activity instances, checking both the OptionalDaoDao rows and
 * the button text. A second test recreates the activity, checks that the time tab survives, and
 * checks that exchangPoiOth returns short strings unchanged.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.admom.mygreendaotest.OptionalDaoDao;
import com.welnero.edu.cctvopenclass.AppTestBase;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.TestServer;
import com.welnero.edu.cctvopenclass.manager.GreenDaoManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote panel from /Index/detail, the four chart tabs, adding to and removing from the watch list. */
public class MarketDetailActivityTest extends AppTestBase {

    @Test
    public void detailShowsQuoteSwitchesTabsAndTogglesWatchList() throws Exception {
        Intent intent = pufaDetail();
        MarketDetailActivity activity = Robolectric.buildActivity(MarketDetailActivity.class, intent).setup().get();
        assertEquals("浦发银行(600000)", text(activity, R.id.tv_sotck_name));
        // post goes out through the proxy properties that AppTestBase sets, so api.example reaches
        // the same stub server the app talks to.
        JSONObject quote = new JSONObject(post("/Index/detail", "code=600000")).getJSONObject("data");
        // The wait polls until the app's own request has returned and the price text matches.
        assertTrue(TestServer.await(() -> quote.getString("price").equals(text(activity, R.id.tv_item_price))));
        assertEquals(quote.getString("openPrice"), text(activity, R.id.tv_item_openprice));
        assertEquals(quote.getString("closePrice"), text(activity, R.id.tv_item_closeprice));
        assertEquals(quote.getString("highPrice"), text(activity, R.id.tv_item_highprice));
        assertEquals(quote.getString("changePct"), text(activity, R.id.tv_item_cal_two));
        // The upper limit is closePrice × 1.1 at two decimals, so a close of 10.00 shows 11.00.
        assertEquals(new DecimalFormat("0.00").format(quote.getDouble("closePrice") * 1.1), text(activity, R.id.tv_item_up));
        // Volume is divided by 1,000,000 before the unit suffix, so 12,345,678 shows about 12.35;
        // the 0.006 tolerance covers two-decimal rounding.
        assertEquals(quote.getLong("volumn") / 1000000.0, Double.parseDouble(text(activity, R.id.tv_item_volumn).replace("万手", "")), 0.006);
        // The price turns green when change contains a minus sign and bottom_press otherwise.
        int colour = activity.getResources().getColor(quote.getString("change").contains("-") ? R.color.green : R.color.bottom_press);
        assertEquals(colour, ((TextView) activity.findViewById(R.id.tv_item_price)).getCurrentTextColor());

        TabLayout tabs = activity.findViewById(R.id.tl_market_detail);
        String[] shown = {"TimeFragment", "DayFragment", "WeekFragment", "MonthFragment"};
        // Visits tabs 1, 2 and 3 and then returns to 0, so the time tab is checked again after
        // being hidden.
        for (int i : new int[]{1, 2, 3, 0}) {
            assertEquals(new String[]{"分时", "日K", "周K", "月K"}[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            for (String tag : shown) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
                // A tag's fragment must be visible exactly when it belongs to the selected tab; a
                // fragment not yet created counts as not visible.
                assertEquals(tag, tag.equals(shown[i]), fragment != null && fragment.isVisible());
            }
        }

        OptionalDaoDao dao = GreenDaoManager.getInstance().getSession().getOptionalDaoDao();
        activity.findViewById(R.id.tv_market_addshare).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Adding writes one row keyed by STOCK_ID and switches the button to its remove text.
        assertEquals(1, dao.queryRaw("where STOCK_ID=?", "600000").size());
        assertEquals("删除自选", text(activity, R.id.tv_market_addshare));

        // A new instance reads the watch state from the database, so it opens with the remove
        // text.
        MarketDetailActivity again = Robolectric.buildActivity(MarketDetailActivity.class, intent).setup().get();
        assertEquals("删除自选", text(again, R.id.tv_market_addshare));
        again.findViewById(R.id.tv_market_addshare).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(dao.queryRaw("where STOCK_ID=?", "600000").isEmpty());
        assertEquals("添加自选", text(again, R.id.tv_market_addshare));
        again.findViewById(R.id.tv_market_addshare).performClick();
        assertFalse(dao.queryRaw("where STOCK_ID=?", "600000").isEmpty());
    }

    @Test
    public void recreatedDetailShowsItsTabAndShortAmountsAsTheyAre() throws Exception {
        Intent intent = pufaDetail();
        // recreate() destroys and rebuilds the activity, and the time tab's fragment must be
        // visible again afterwards.
        MarketDetailActivity activity = Robolectric.buildActivity(MarketDetailActivity.class, intent).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TimeFragment").isVisible());
        // exchangPoiOth returns short amounts unchanged, the empty string included.
        assertEquals("12.5", activity.exchangPoiOth("12.5"));
        assertEquals("", activity.exchangPoiOth(""));
    }

    /** The detail screen of 浦发银行 (600000), as a watch-list row or a search result opens it. */
    public static Intent pufaDetail() {
        // The id and name extras make the header read 浦发银行(600000).
        return new Intent(RuntimeEnvironment.getApplication(), MarketDetailActivity.class)
                .putExtra("id", "600000").putExtra("name", "浦发银行");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String post(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://api.example" + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
