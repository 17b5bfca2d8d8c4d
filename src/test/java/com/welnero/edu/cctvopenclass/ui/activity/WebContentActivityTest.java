/*
 * Opens WebContentActivity with a link extra and follows what its BridgeWebView does. The loaded
 * URL gets /uuid/ and the user's id appended. The loading dialog closes only once progress passes
 * 80. A link followed inside the page opens a new screen for a result and reloads the page on
 * return. An alipays link goes out as an ACTION_VIEW intent, and the back control finishes the
 * activity.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.welnero.edu.cctvopenclass.AppTestBase;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.config.FrameConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped link's page with the user's uuid, its loading dialog, deeper links and the reload on return. */
public class WebContentActivityTest extends AppTestBase {

    @Test
    public void loadsTheLinkForTheUserAndReloadsOnReturn() throws Exception {
        String id = logIn("13800000402").getString("id");
        String link = "http://school.example/Bunch/detail/id/7";
        WebContentActivity activity = Robolectric.buildActivity(WebContentActivity.class,
                new Intent().putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, link)).setup().get();
        // getView gives the inner WebView, whose Robolectric shadow records loads, clients and
        // reloads.
        WebView page = (WebView) ((BridgeWebView) activity.findViewById(R.id.activity_web_bw)).getView();
        assertEquals(link + "/uuid/" + id, shadowOf(page).getLastLoadedUrl());

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Progress 80 keeps the dialog open and 81 closes it, so the cut-off is strictly above 80.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 80);
        assertTrue(loading.isShowing());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 81);
        assertFalse(loading.isShowing());

        // A link followed inside the page opens a new screen with request code 0 instead of
        // loading in place.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link + "/more");
        ShadowActivity.IntentForResult deeper = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, deeper.requestCode);
        // A cancelled result with no data still triggers exactly one reload.
        shadowOf(activity).receiveResult(deeper.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, shadowOf(page).getReloadInvocations());

        String alipay = "alipays://platformapi/startapp?appId=20000067";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, alipay));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(alipay, out.getDataString());

        activity.findViewById(R.id.ll_content_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
