/*
 * Opens WebPayActivity once before logIn, where -1 takes the uuid's place, and once after.
 * Ordinary links load in the same WebView and start nothing. An alipays link goes to an
 * ACTION_VIEW intent and leaves the page unchanged. A bridge message to submitFromWeb starts
 * LoginActivity, and the back icon finishes the activity.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.welnero.edu.cctvopenclass.AppTestBase;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.config.FrameConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet page with the uuid or -1; its links load in place, alipay links go to another app, the bridge's submitFromWeb opens login. */
public class WebPayActivityTest extends AppTestBase {

    @Test
    public void loadsTheWalletForTheUserAndKeepsLinksInPlace() throws Exception {
        String url = "http://school.example/User/package/s/1";
        assertEquals(url + "/uuid/-1", shadowOf(page(open(url))).getLastLoadedUrl());
        String id = logIn("13800000403").getString("id");
        WebPayActivity activity = open(url);
        WebView page = page(activity);
        assertEquals(url + "/uuid/" + id, shadowOf(page).getLastLoadedUrl());

        String link = "http://school.example/User/recharge/s/1";
        // True means the client handled the URL itself; here it loads the link in place, so the
        // last loaded URL becomes the link.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        String alipay = "alipays://platformapi/startapp?appId=20000067";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, alipay));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(alipay, out.getDataString());
        // The page stays on the recharge link after handing off the alipays URL.
        assertEquals(link, shadowOf(page).getLastLoadedUrl());

        // A raw bridge URL naming the submitFromWeb handler, callback id cb_1, and a URL-encoded
        // JSON payload.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yy://handler/submitFromWeb/cb_1/%7B%22isLogin%22%3Afalse%7D");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.iv_pay_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds and sets up a new activity each time, with the URL passed under the WEBVIEW_CLICK
     * extra.
     */
    private static WebPayActivity open(String url) {
        return Robolectric.buildActivity(WebPayActivity.class,
                new Intent().putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, url)).setup().get();
    }

    /**
     * Unwraps the BridgeWebView to the WebView whose shadow the assertions read.
     */
    private static WebView page(WebPayActivity activity) {
        return (WebView) ((BridgeWebView) activity.findViewById(R.id.activity_pay_bw)).getView();
    }
}
