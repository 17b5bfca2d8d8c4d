/*
 * Exercises SearchActivity against the test server and the local GreenDao watch-list table. After
 * two quick edits the list must hold three rows. A row already stored locally shows a marker
 * instead of the add button. Tapping add both inserts a table row and sends the code to the
 * server, which a signed request confirms. The test then checks the offline error toast, opening
 * MarketDetailActivity from a row, an empty result list and the clear icon of XEditText.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.admom.mygreendaotest.OptionalDaoDao;
import com.welnero.edu.cctvopenclass.AppTestBase;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.TestServer;
import com.welnero.edu.cctvopenclass.api.base.ApiRetrofit;
import com.welnero.edu.cctvopenclass.entity.dao.OptionalDao;
import com.welnero.edu.cctvopenclass.manager.GreenDaoManager;
import com.welnero.edu.cctvopenclass.ui.widgt.XEditText;
import com.welnero.edu.cctvopenclass.utils.MdUtils;
import com.welnero.edu.cctvopenclass.utils.TimeFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Debounced search on the server, "+" to the watch list (table and server), a row, no results, clearing. */
public class SearchActivityTest extends AppTestBase {

    @Test
    public void searchListsStocksAddsToWatchListOpensDetailAndClears() throws Exception {
        JSONObject user = logIn("13900000011");
        OptionalDaoDao dao = GreenDaoManager.getInstance().getSession().getOptionalDaoDao();
        // Seeds one stock so that its row is shown as already on the watch list.
        dao.insert(new OptionalDao(null, "000001", "平安银行"));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        XEditText field = activity.findViewById(R.id.et_search_tellnum);
        ListView list = activity.findViewById(R.id.lv_search_body);

        // Only the results for the second text are expected, which is three rows.
        field.setText("银");
        field.setText("银行");
        assertTrue(TestServer.await(() -> list.getAdapter().getCount() == 3));
        // ListView creates row views only on layout, so the list is measured and laid out before
        // getChildAt is used.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View pufa = list.getChildAt(0), pingan = list.getChildAt(1);
        assertEquals("浦发银行", ((TextView) pufa.findViewById(R.id.tv_search_name)).getText().toString());
        assertEquals("600000", ((TextView) pufa.findViewById(R.id.tv_search_code)).getText().toString());
        assertEquals("PFYH", ((TextView) pufa.findViewById(R.id.tv_search_shortnm)).getText().toString());
        // The seeded row shows its marker and hides the add button; the other row shows the
        // reverse.
        assertEquals(View.VISIBLE, pingan.findViewById(R.id.tv_search_show).getVisibility());
        assertEquals(View.GONE, pingan.findViewById(R.id.iv_search_add).getVisibility());
        assertEquals(View.GONE, pufa.findViewById(R.id.tv_search_show).getVisibility());

        pufa.findViewById(R.id.iv_search_add).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The tap must store exactly one row for 600000, and that row then flips to showing the
        // marker.
        assertEquals(1, dao.queryRaw("where STOCK_ID=?", "600000").size());
        assertEquals(View.VISIBLE, pufa.findViewById(R.id.tv_search_show).getVisibility());
        assertEquals(View.GONE, pufa.findViewById(R.id.iv_search_add).getVisibility());
        String uuid = user.getString("id");
        String sign = MdUtils.getMD5(MdUtils.getMD5(uuid + user.getString("token")
                + TimeFormat.getDateToString(System.currentTimeMillis())));
        // Adds another code through the API only to read back the server's watch list, which must
        // already contain 600000 from the tap.
        assertTrue(TestServer.await(() -> new JSONObject(ApiRetrofit.getInstance().mApi.addToOptional(uuid, sign, "600036")
                .toBlocking().first().string()).getJSONObject("data").getString("optional").contains("600000")));
        // With the server offline, adding the third row fails and the activity shows the error
        // toast. The server is restored before the test goes on.
        TestServer.offline();
        list.getChildAt(2).findViewById(R.id.iv_search_add).performClick();
        assertTrue(TestServer.await(() -> "加载错误".equals(ShadowToast.getTextOfLatestToast())));
        TestServer.get();

        // Position 1 is the seeded stock. The detail intent carries its code and name as the id
        // and name extras.
        list.performItemClick(pingan, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("000001", detail.getStringExtra("id"));
        assertEquals("平安银行", detail.getStringExtra("name"));

        // Calls getData directly, then lays the list out again before the search that returns
        // nothing.
        activity.getData("浦发");
        list.requestLayout();
        list.layout(0, 0, 480, 800);
        field.setText("没有这只股票");
        assertTrue(TestServer.await(() -> list.getAdapter().getCount() == 0));

        Drawable clear = field.getCompoundDrawables()[2];
        // Aims at the middle of the right compound drawable. X is the width minus the right
        // padding minus half the icon width, and y is centred between the paddings. For a 300px
        // field with 10px padding and a 48px icon, x = 300 - 10 - 24 = 266.
        float x = field.getWidth() - field.getPaddingRight() - clear.getBounds().width() / 2f;
        float y = (field.getHeight() + field.getPaddingTop() - field.getPaddingBottom()) / 2f;
        field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("", field.getText().toString());
    }
}
