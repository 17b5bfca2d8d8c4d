/*
 * Drives LoginActivity and BindActivity against the stub server, reading sent SMS codes from the
 * server and watching toasts, dialogs and the Rxbus events a login posts. The phone test walks
 * through empty input, code sending with its countdown, a wrong code, an offline attempt and then
 * the right code. The social test follows an unknown id into BindActivity and binds it to a phone.
 * It then checks that two other platform buttons log straight in with that id, opening no screen
 * of the app.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.AppTestBase;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.TestServer;
import com.welnero.edu.cctvopenclass.entity.IsLogin;
import com.welnero.edu.cctvopenclass.entity.UserInfo;
import com.welnero.edu.cctvopenclass.utils.Rxbus;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.welnero.edu.cctvopenclass.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: phone login with an SMS code, and social login with binding of an unknown id. */
public class LoginActivityTest extends AppTestBase {

    /**
     * Collects Rxbus events in arrival order; assertLoggedIn checks and then clears the list.
     */
    private final List<Object> mEvents = new ArrayList<>();

    private void listen() {
        // Subscribing to Object.class catches events of every type; tests call this before
        // building the activity so no login event is missed.
        Rxbus.getDefault().toObservable(Object.class).subscribe(mEvents::add);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private void assertLoggedIn(String mobile) {
        ShareUtils share = ShareUtils.getShareUtils(null);
        assertEquals(mobile, share.getMOBILE());
        assertEquals("true", share.getLOGINSTATUS());
        // The default name ends with the last four digits of the mobile: for 13800000501,
        // substring(7) is "0501".
        assertEquals("用户" + mobile.substring(7), share.getNAME());
        // Exactly two events are expected, a UserInfo carrying the stored UUID and then an IsLogin
        // that is true; clearing lets the next login be counted from zero.
        assertEquals(2, mEvents.size());
        assertEquals(share.getUUID(), ((UserInfo) mEvents.get(0)).getId());
        assertTrue(((IsLogin) mEvents.get(1)).isLogin());
        mEvents.clear();
    }

    private String sendBindCode(BindActivity bind, String mobile) throws Exception {
        // The toast count is taken first, so a success toast left over from an earlier send cannot
        // satisfy the wait; a new toast must appear.
        int toasts = ShadowToast.shownToastCount();
        bind.findViewById(R.id.tv_bind_send).performClick();
        assertTrue(await(() -> ShadowToast.shownToastCount() > toasts && toasted("验证码发送成功")));
        return server.lastSms(mobile);
    }

    /** With the network down, a login closes its loading box and says so. */
    private void loginFailsOffline(View login) throws Exception {
        // offline() points the proxy at a closed port and drops the cached ApiRetrofit, so the
        // click's request cannot connect; get() at the end restores the proxy for later steps.
        TestServer.offline();
        login.performClick();
        // The loading dialog must be up right after the click, and the wait then needs the error
        // toast with that dialog dismissed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(await(() -> toasted("加载错误") && !ShadowDialog.getLatestDialog().isShowing()));
        TestServer.get();
    }

    @Test
    public void phoneLoginSendsCodeCountsDownAndLogsIn() throws Exception {
        listen();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        View send = activity.findViewById(R.id.bt_login_send);
        send.performClick();
        // With no mobile entered, send only toasts and makes no request, so the check needs no
        // wait.
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());

        String mobile = "13800000501";
        type(root, R.id.et_mobile, mobile);
        send.performClick();
        assertTrue(await(() -> toasted("验证码发送成功")));
        // Advancing the clock one second moves the countdown to 59 seconds, and the send button
        // stays disabled while it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", ((TextView) activity.findViewById(R.id.tv_login_send)).getText().toString());
        assertFalse(send.isEnabled());

        String code = server.lastSms(mobile);
        // Picks a code sure to differ from the real one: if the SMS code is 000000, it types
        // 111111 instead.
        type(root, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.rl_login).performClick();
        assertTrue(await(() -> toasted("验证码错误")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // A rejected code posts no events and leaves the screen open.
        assertTrue(mEvents.isEmpty());
        loginFailsOffline(activity.findViewById(R.id.rl_login));

        type(root, R.id.et_code, code);
        activity.findViewById(R.id.rl_login).performClick();
        assertTrue(await(activity::isFinishing));
        assertLoggedIn(mobile);
    }

    @Test
    public void unboundSocialIdIsBoundByPhoneThenLogsStraightIn() throws Exception {
        // A fresh uid for each run makes the social id one the server has never bound; the AUTHID
        // check below shows the activity takes it from this property.
        System.setProperty("umeng.uid", "social-" + System.nanoTime());
        try {
            listen();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ShadowActivity shadow = shadowOf(login);
            login.findViewById(R.id.tv_login_qq).performClick();
            ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
            // Drains the activities started for result until one with an explicit component
            // appears, skipping implicit intents; the one-slot array lets the lambda keep what it
            // found.
            assertTrue(await(() -> {
                ShadowActivity.IntentForResult next;
                while (found[0] == null && (next = shadow.getNextStartedActivityForResult()) != null) {
                    found[0] = next.intent.getComponent() != null ? next : null;
                }
                return found[0] != null;
            }));
            ShadowActivity.IntentForResult started = found[0];
            assertEquals(BindActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(LoginActivity.HELLO_AUTH, started.requestCode);
            assertEquals(System.getProperty("umeng.uid"), started.intent.getStringExtra("AUTHID"));

            // A cancelled result from BindActivity must not close the login screen.
            shadow.receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null);
            assertFalse(login.isFinishing());

            // Robolectric does not launch started activities, so BindActivity is built by hand
            // from the captured intent.
            BindActivity bind = Robolectric.buildActivity(BindActivity.class, started.intent).setup().get();
            View root = bind.getWindow().getDecorView();
            String mobile = "13800000601";
            type(root, R.id.et_bind_tell, mobile);
            // Each send issues a new code, and sending repeats until the latest differs from the
            // first; the first then serves as a stale code that must be rejected.
            String stale = sendBindCode(bind, mobile);
            String code = sendBindCode(bind, mobile);
            while (code.equals(stale)) {
                code = sendBindCode(bind, mobile);
            }
            type(root, R.id.et_bind_code, stale);
            bind.findViewById(R.id.rl_bind).performClick();
            assertTrue(await(() -> toasted("验证码错误")));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(bind.isFinishing());
            loginFailsOffline(bind.findViewById(R.id.rl_bind));
            type(root, R.id.et_bind_code, code);
            bind.findViewById(R.id.rl_bind).performClick();
            assertTrue(await(bind::isFinishing));
            // BindActivity reports success with its HELLO_AUTH result code; passing that code back
            // to LoginActivity makes it finish.
            assertEquals(BindActivity.HELLO_AUTH, shadowOf(bind).getResultCode());
            assertLoggedIn(mobile);
            shadow.receiveResult(started.intent, shadowOf(bind).getResultCode(), null);
            assertTrue(login.isFinishing());

            for (int platform : new int[]{R.id.tv_login_wc, R.id.tv_login_wb}) {
                // Clears the stored profile so each platform logs in from a logged-out state; the
                // id is already bound, so no BindActivity should start.
                ShareUtils.getShareUtils(null).clearUserInfo();
                shadow.clearNextStartedActivities();
                LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
                again.findViewById(platform).performClick();
                assertTrue(await(again::isFinishing));
                assertLoggedIn(mobile);
                // Any intent started here must have no component, meaning no screen of the app was
                // opened.
                for (Intent next; (next = shadowOf(again).getNextStartedActivity()) != null; ) {
                    assertEquals(null, next.getComponent());
                }
            }
        } finally {
            // Cleared in finally so later tests never inherit the uid, even when an assertion
            // fails.
            System.clearProperty("umeng.uid");
        }
    }
}
