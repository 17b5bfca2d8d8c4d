/*
 * Opens MainActivity's market tab under Robolectric with two watched stocks saved in GreenDao
 * beforehand. It checks the three index rows' text and colours and the watch list filled from
 * server quotes. It also checks that tapping a row opens MarketDetailActivity with the stock's
 * code and name, and that the search icon opens SearchActivity. Later steps cover two reloads sent
 * at once, recovery after the server goes offline, no reloads after destroy, and the adapter
 * clearing a recycled row bound to a quote with empty fields.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnero.edu.cctvopenclass.AppTestBase;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.TestServer;
import com.welnero.edu.cctvopenclass.entity.IndividualBean;
import com.welnero.edu.cctvopenclass.entity.UserInfo;
import com.welnero.edu.cctvopenclass.entity.dao.OptionalDao;
import com.welnero.edu.cctvopenclass.manager.GreenDaoManager;
import com.welnero.edu.cctvopenclass.ui.activity.MainActivity;
import com.welnero.edu.cctvopenclass.ui.activity.MarketDetailActivity;
import com.welnero.edu.cctvopenclass.ui.activity.SearchActivity;
import com.welnero.edu.cctvopenclass.ui.adapter.IndividualAdapter;
import com.welnero.edu.cctvopenclass.utils.Rxbus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market tab's index rows, the watch list with server quotes, a row and the search entry. */
public class WebStarFragmentTest extends AppTestBase {

    @Test
    public void marketTabShowsIndicesAndWatchListAndOpensDetailAndSearch() throws Exception {
        // The stocks are saved before launch, so the first load already asks for both quotes.
        GreenDaoManager.getInstance().getSession().getOptionalDaoDao().insert(new OptionalDao(null, "600000", "浦发银行"));
        GreenDaoManager.getInstance().getSession().getOptionalDaoDao().insert(new OptionalDao(null, "000001", "平安银行"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.ll_star).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView[][] rows = {
                {activity.findViewById(R.id.tv_shang_one), activity.findViewById(R.id.tv_shang_two), activity.findViewById(R.id.tv_shang_three)},
                {activity.findViewById(R.id.tv_shen_one), activity.findViewById(R.id.tv_shen_two), activity.findViewById(R.id.tv_shen_three)},
                {activity.findViewById(R.id.tv_chuang_one), activity.findViewById(R.id.tv_chuang_two), activity.findViewById(R.id.tv_chuang_three)}};
        // The test waits for the third index's price; the following checks read all three rows.
        assertTrue(TestServer.await(() -> rows[2][1].getText().toString().matches("\\d+\\.\\d\\d")));
        String[] names = {"上证指数", "深证成指", "创业板指"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], rows[i][0].getText().toString());
            assertTrue(rows[i][1].getText().toString().matches("\\d+\\.\\d\\d"));
            // The change column holds the amount and the percentage, each with two decimals and an
            // optional minus sign.
            assertTrue(rows[i][2].getText().toString().matches("-?\\d+\\.\\d\\d +-?\\d+\\.\\d\\d%"));
            // The colour is chosen by sign: a leading "-" means green, anything else market_red.
            // All three texts in a row must share it.
            int colour = activity.getResources().getColor(
                    rows[i][2].getText().toString().startsWith("-") ? R.color.green : R.color.market_red);
            for (TextView view : rows[i]) {
                assertEquals(colour, view.getCurrentTextColor());
            }
        }

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_individual_body)).getRefreshableView();
        // The count is one more than the two stocks, and the stock rows sit at positions 1 and 2,
        // so position 2 is the second stock saved.
        assertTrue(TestServer.await(() -> list.getAdapter().getCount() == 3));
        // Robolectric does not lay out views by itself, so measuring and laying out here makes
        // getChildAt return row views.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("平安银行", ((TextView) list.getChildAt(2).findViewById(R.id.tv_individual_name)).getText().toString());
        assertTrue(((TextView) list.getChildAt(2).findViewById(R.id.tv_individual_price)).getText().toString().matches("\\d+\\.\\d\\d"));

        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id extra carries the stock code, not the database key.
        assertEquals("000001", detail.getStringExtra("id"));
        assertEquals("平安银行", detail.getStringExtra("name"));

        activity.findViewById(R.id.iv_web_star_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Two reloads at once: the list is told it was emptied, so a layout meanwhile holds, and one reply fills it.
        Rxbus.getDefault().post(new UserInfo());
        Rxbus.getDefault().post(new UserInfo());
        shadowOf(Looper.getMainLooper()).idle();
        // Shrinking the layout while both reloads are pending must not fail. The sleep lets their
        // server replies arrive before the count is checked.
        list.layout(0, 0, 480, 400);
        Thread.sleep(500);
        assertTrue(TestServer.await(() -> list.getAdapter().getCount() == 3));

        // The network fails for a while: both polls go on and refill the rows.
        TestServer.offline();
        // Blanking the price shows whether the index poll fills it again.
        rows[0][1].setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // A count of 1 means the failed poll left no stock rows.
        assertEquals(1, list.getAdapter().getCount());
        TestServer.get();
        assertTrue(TestServer.await(() -> {
            // Each poll advances one second of looper time, so the scheduled refreshes fire until
            // both the list and the index price come back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return list.getAdapter().getCount() == 3 && rows[0][1].length() > 0;
        }));

        // Once destroyed, neither the polls nor an event reload the list.
        controller.pause().stop().destroy();
        Rxbus.getDefault().post(new UserInfo());
        // Six seconds of looper time pass with the event posted, and the count must not change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(3, list.getAdapter().getCount());

        // A recycled row bound to a quote with empty fields keeps none of the previous stock's text.
        IndividualBean.DataBean blank = new IndividualBean.DataBean();
        blank.setName("");
        blank.setCode("");
        blank.setLastprice("");
        blank.setChange("");
        // Passing the laid-out row as convertView reuses its views, which still hold the second
        // stock's text.
        View row = new IndividualAdapter(activity, Collections.singletonList(blank)).getView(0, list.getChildAt(2), list);
        for (int id : new int[]{R.id.tv_individual_name, R.id.tv_individual_id, R.id.tv_individual_price, R.id.tv_individual_changerate}) {
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
    }
}
