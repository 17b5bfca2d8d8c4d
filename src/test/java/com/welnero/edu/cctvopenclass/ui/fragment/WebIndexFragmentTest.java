package com.welnero.edu.cctvopenclass.ui.fragment;

import android.os.Looper;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.welnero.edu.cctvopenclass.AppTestBase;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.TestServer;
import com.welnero.edu.cctvopenclass.config.FrameConfig;
import com.welnero.edu.cctvopenclass.entity.IsLogin;
import com.welnero.edu.cctvopenclass.ui.activity.LoginActivity;
import com.welnero.edu.cctvopenclass.ui.activity.MainActivity;
import com.welnero.edu.cctvopenclass.ui.activity.WebContentActivity;
import com.welnero.edu.cctvopenclass.utils.Rxbus;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The index web page, its uuid suffix, the bridge's submitFromWeb, the reload on IsLogin and tapped links. */
public class WebIndexFragmentTest extends AppTestBase {

    @Test
    public void indexPageLoadsBridgesAndOpensLinks() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        BridgeWebView bridge = activity.getSupportFragmentManager().findFragmentByTag("WebIndexFragment")
                .getView().findViewById(R.id.bw_content);
        WebView page = (WebView) bridge.getView();
        // Logged out, the page loads with uuid -1.
        assertEquals("http://xy.kline.example/Index/index/s/1/uuid/-1", shadowOf(page).getLastLoadedUrl());

        // A submitFromWeb call with true starts nothing; one with false must start LoginActivity.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yy://handler/submitFromWeb/cb_1/true");
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yy://handler/submitFromWeb/cb_2/false");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // logIn returns the user's JSON, and its id must appear as the uuid in the reloaded URL.
        String id = logIn("13800000401").getString("id");
        String expected = "http://xy.kline.example/Index/index/s/1/uuid/" + id;
        // The event is posted again on each poll until the page has reloaded with the new id.
        assertTrue(TestServer.await(() -> {
            Rxbus.getDefault().post(new IsLogin(true));
            return expected.equals(shadowOf(page).getLastLoadedUrl());
        }));

        String link = "http://xy.kline.example/Index/index/s/1/more";
        // true means the app takes the link instead of the WebView. It opens it in
        // WebContentActivity for a result, and the index URL stays the same.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebContentActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(link, opened.intent.getStringExtra(FrameConfig.EXTRA.WEBVIEW_CLICK));
        assertEquals(expected, shadowOf(page).getLastLoadedUrl());

        // The live page is paused with the screen and resumed with it.
        activity.findViewById(R.id.ll_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView live = (WebView) ((BridgeWebView) activity.getSupportFragmentManager().findFragmentByTag("WebLiveFragment")
                .getView().findViewById(R.id.bw_content)).getView();
        controller.pause();
        assertTrue(shadowOf(live).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(live).wasOnResumeCalled());

        // Once destroyed, the index no longer reloads on IsLogin.
        controller.pause().stop().destroy();
        // Clearing the uuid means any reload would give a different URL, so an unchanged last URL
        // proves that no reload happened.
        ShareUtils.getShareUtils(null).putUUID("");
        Rxbus.getDefault().post(new IsLogin(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, shadowOf(page).getLastLoadedUrl());
    }
}
