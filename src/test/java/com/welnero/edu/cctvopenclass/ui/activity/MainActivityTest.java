/*
 * Builds MainActivity against the stub server and checks its bottom tabs through the fragment
 * manager. assertShown requires exactly one unhidden fragment, of the expected class and inside
 * fl_content, and loadedUrl reads the last URL that a page's bridge web view loaded. The study tab
 * needs a login first, so its tests follow the login request and its OK or cancelled result. The
 * update tests steer the version check with the stub.latestVersion property or by sending requests
 * to a closed port.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.welnero.edu.cctvopenclass.AppTestBase;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.TestServer;
import com.welnero.edu.cctvopenclass.requestInfo.UpdateAppHttpUtil;
import com.welnero.edu.cctvopenclass.ui.fragment.MineFragment;
import com.welnero.edu.cctvopenclass.ui.fragment.WebIndexFragment;
import com.welnero.edu.cctvopenclass.ui.fragment.WebLiveFragment;
import com.welnero.edu.cctvopenclass.ui.fragment.WebStarFragment;
import com.welnero.edu.cctvopenclass.ui.fragment.WebStudyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: the bottom tabs of the main screen and their pages, the study tab's login, the update check on start. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void bottomTabsSwitchTheContent() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(activity, WebIndexFragment.class);
        tap(activity, R.id.ll_star);
        assertShown(activity, WebStarFragment.class);
        tap(activity, R.id.ll_live);
        assertShown(activity, WebLiveFragment.class);
        assertEquals("http://live.example/jumi/202011", loadedUrl(activity, WebLiveFragment.class));
        tap(activity, R.id.ll_mine);
        assertShown(activity, MineFragment.class);
        tap(activity, R.id.ll_main);
        assertShown(activity, WebIndexFragment.class);
        // Still four fragments after returning to the index tab: pages are hidden and shown, and
        // revisiting one adds no new fragment.
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());

        tap(activity, R.id.ll_study);
        // While logged out, tapping study starts LoginActivity for result with request code 2 and
        // leaves the index page showing.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(2, login.requestCode);
        assertShown(activity, WebIndexFragment.class);
        // logIn performs a real server login and stores the profile, so the OK result finds a
        // logged-in user; the study URL ends with that user's id.
        String id = logIn("13800000201").getString("id");
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        // Idling runs the fragment transaction triggered by the result before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity, WebStudyFragment.class);
        assertEquals("http://school.example/Bunch/index/s/1/uuid/" + id, loadedUrl(activity, WebStudyFragment.class));
        tap(activity, R.id.ll_main);
        tap(activity, R.id.ll_study);
        assertShown(activity, WebStudyFragment.class);
        // Once logged in, the study tab opens directly and starts no login.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void studyLoginGivenUpShowsTheIndex() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity, R.id.ll_live);
        tap(activity, R.id.ll_study);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled login falls back to the index page, not to the live page that was showing
        // before.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity, WebIndexFragment.class);
    }

    @Test
    public void upToDateAppToastsNoNewVersion() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // An up-to-date check only toasts and opens no dialog.
        assertTrue(TestServer.await(() -> "没有新版本".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unreachableUpdateServerStillToastsNoNewVersion() throws Exception {
        // Idle pooled connections of the update client are evicted, so the check has to open a new
        // connection through the closed-port proxy.
        Field client = UpdateAppHttpUtil.class.getDeclaredField("mClient");
        client.setAccessible(true);
        ((OkHttpClient) client.get(null)).connectionPool().evictAll();
        TestServer.offline();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // A failed update check toasts the same text as an up-to-date one.
            assertTrue(TestServer.await(() -> "没有新版本".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // The proxy property is JVM-wide, so it is restored even when the wait fails.
            TestServer.get();
        }
    }

    @Test
    public void newerVersionOffersTheApkForDownload() throws Exception {
        // Setting stub.latestVersion makes the server report 1.0.1, which is newer than the app;
        // the property is cleared once the dialog exists.
        System.setProperty("stub.latestVersion", "1.0.1");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        } finally {
            System.clearProperty("stub.latestVersion");
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.0.1"));
        File apk = new File(Environment.getExternalStorageDirectory(), "app.apk");
        // The APK must be absent first, so its later non-zero size shows the download wrote it.
        assertFalse(apk.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts the download; the completion toast and a non-empty file show that it
        // finished.
        assertTrue(TestServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载完成")));
        assertTrue(apk.length() > 0);
    }

    private static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loadedUrl(MainActivity activity, Class<? extends Fragment> type) {
        // Each page's fragment is tagged with its simple class name.
        BridgeWebView bridge = activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName())
                .getView().findViewById(R.id.bw_content);
        // BridgeWebView.getView gives the inner WebView, whose shadow records the URLs loaded into
        // it.
        return shadowOf((WebView) bridge.getView()).getLastLoadedUrl();
    }

    private static void assertShown(MainActivity activity, Class<? extends Fragment> type) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                assertNull("one page at a time", shown);
                shown = fragment;
            }
        }
        assertEquals(type, shown.getClass());
        // The page's view must sit directly inside fl_content.
        assertEquals(R.id.fl_content, ((android.view.View) shown.getView().getParent()).getId());
    }
}
