/*
 * Opens MainActivity's Mine tab under Robolectric and checks what its list and header show and
 * start, logged out and logged in. Helpers share the controller, activity and list set by
 * openMineTab, which each test must call first. Launches made at startup are cleared, so every
 * click is matched to the intent it starts. The logged-in test also checks the profile cache in
 * ShareUtils, the IsLogin event sent on logout, and that events are ignored once the activity is
 * destroyed.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.AppTestBase;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.entity.IsLogin;
import com.welnero.edu.cctvopenclass.entity.UserInfo;
import com.welnero.edu.cctvopenclass.ui.activity.LoginActivity;
import com.welnero.edu.cctvopenclass.ui.activity.MainActivity;
import com.welnero.edu.cctvopenclass.ui.activity.MessageActivity;
import com.welnero.edu.cctvopenclass.ui.activity.WebContentActivity;
import com.welnero.edu.cctvopenclass.ui.activity.WebPayActivity;
import com.welnero.edu.cctvopenclass.utils.Rxbus;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static com.welnero.edu.cctvopenclass.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's header, its rows and the logout footer, logged in and not. */
public class MineFragmentTest extends AppTestBase {

    private ActivityController<MainActivity> mController;
    private Activity mActivity;
    private ListView mList;

    /**
     * It waits for the list, because the tab's views may not exist right after the click. It then
     * clears the launches from startup, so getNextStartedActivity returns only what later clicks
     * start.
     */
    private void openMineTab() throws Exception {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        mActivity.findViewById(R.id.ll_mine).performClick();
        assertTrue(await(() -> mActivity.findViewById(R.id.ptzl_fragment_mine) != null));
        mList = mActivity.findViewById(R.id.ptzl_fragment_mine);
        shadowOf(mActivity).clearNextStartedActivities();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * The click passes a null view, and the result is the next started intent or null.
     */
    private Intent click(int position) {
        mList.performItemClick(null, position, 0);
        return shadowOf(mActivity).getNextStartedActivity();
    }

    /**
     * A null url asserts that the webview_click extra is absent.
     */
    private static void assertOpens(Class<?> type, String url, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("webview_click"));
    }

    @Test
    public void loggedOutEveryRowAndTheHeaderOpenLogin() throws Exception {
        openMineTab();
        assertEquals("未登录", text(R.id.tv_user_mobile));
        // There are 16 entries logged out and 17 logged in; the extra one is the logout footer,
        // clicked as position 16 below.
        assertEquals(16, mList.getAdapter().getCount());
        for (int position = 1; position <= 15; position++) {
            assertOpens(LoginActivity.class, null, click(position));
        }
        mActivity.findViewById(R.id.layout_view).performClick();
        assertOpens(LoginActivity.class, null, shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void loggedInShowsProfileOpensPagesAndLogsOut() throws Exception {
        logIn("13800000701");
        ShareUtils share = ShareUtils.getShareUtils(null);
        // These stale values are stored first, so the header must show them at once and then be
        // overwritten by the server's profile.
        share.putNAME("旧昵称");
        share.putRANK("3");
        share.putSTUDYCODE("7");
        openMineTab();
        assertEquals("旧昵称", text(R.id.tv_user_mobile));
        assertEquals("学分:7分", text(R.id.tv_user_number));
        // The stored rank "3" must be shown under this rank name.
        assertEquals("黄金会员", text(R.id.tv_rank_name));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.iv_head_back).getVisibility());
        // The server's profile replaces the cache: the name ends with the mobile's last four
        // digits, the rank becomes "1" and the credits "0".
        assertTrue(await(() -> share.getNAME().equals("用户0701") && share.getRANK().equals("1")
                && share.getSTUDYCODE().equals("0")));

        assertOpens(MessageActivity.class, null, click(1));
        assertOpens(WebPayActivity.class, "https://portal.example/Pay/wallet", click(2));
        assertOpens(WebContentActivity.class, "https://portal.example/User/my_course", click(3));
        assertOpens(WebContentActivity.class, "https://portal.example/User/complaint", click(15));

        List<IsLogin> events = new ArrayList<>();
        // The subscription is made before the logout click, so exactly the event sent by logout is
        // counted.
        Rxbus.getDefault().toObservable(IsLogin.class).subscribe(events::add);
        assertEquals(17, mList.getAdapter().getCount());
        click(16);
        assertEquals(16, mList.getAdapter().getCount());
        assertEquals("未登录", text(R.id.tv_user_mobile));
        // Logout must clear uuid and token and store the status as the string "false".
        assertEquals("", share.getUUID());
        assertEquals("", share.getTOKEN());
        assertEquals("false", share.getLOGINSTATUS());
        assertEquals(1, events.size());
        assertFalse(events.get(0).isLogin());
        // After logout, row 1 opens Login rather than MessageActivity.
        assertOpens(LoginActivity.class, null, click(1));

        // Once destroyed, the tab no longer takes profile events.
        mController.pause().stop().destroy();
        Rxbus.getDefault().post(new UserInfo("1", "13800000701", "", "0", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays 16, so the UserInfo event did not bring back the logged-in footer.
        assertEquals(16, mList.getAdapter().getCount());
    }
}
