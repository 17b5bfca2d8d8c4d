/*
 * Drives MessageActivity against the test server. Each profile row is changed through the screen
 * it opens: InfoActivity for text, a dialog for sex, a picker fragment for the date, a wheel
 * dialog for the area and an image selector for the avatar. Each label is checked after its step.
 * For the avatar, a generated JPEG is decoded and the uploaded copy is fetched back from the URL
 * that ShareUtils stores. Pausing must post one UserInfo on Rxbus, and a signed profile read must
 * then return every edited value.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.welnero.edu.cctvopenclass.AppTestBase;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.api.base.ApiRetrofit;
import com.welnero.edu.cctvopenclass.entity.UserInfo;
import com.welnero.edu.cctvopenclass.utils.MdUtils;
import com.welnero.edu.cctvopenclass.utils.Rxbus;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;
import com.welnero.edu.cctvopenclass.utils.TimeFormat;

import okio.Okio;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static com.welnero.edu.cctvopenclass.TestServer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each profile field is edited through its picker, the avatar decoded and uploaded, the profile sent on pause. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageActivityTest extends AppTestBase {

    /**
     * The helpers below all read this field, so the test sets it before calling any of them.
     */
    private MessageActivity mActivity;

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row, then takes the next start-for-result that the shadow recorded, so each call
     * uses up one recorded start.
     */
    private ShadowActivity.IntentForResult clickForResult(int id) {
        mActivity.findViewById(id).performClick();
        return shadowOf(mActivity).getNextStartedActivityForResult();
    }

    /**
     * Opens InfoActivity with the exact intent MessageActivity started, types the value and saves.
     * It then hands InfoActivity's result code and intent back to MessageActivity through
     * receiveResult, because the result has to be delivered by hand here.
     */
    private void editInInfoActivity(int row, String value) {
        ShadowActivity.IntentForResult started = clickForResult(row);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, started.intent).setup().get();
        ((EditText) info.findViewById(R.id.et_info)).setText(value);
        info.findViewById(R.id.tv_save).performClick();
        assertTrue(info.isFinishing());
        shadowOf(mActivity).receiveResult(started.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
    }

    /**
     * Searches the tree depth first, pre-order. It returns the view itself if it matches,
     * otherwise the first match among the children in index order, or null. For a view that is not
     * a ViewGroup, the loop ends at once because the instanceof check fails.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void editsEveryFieldUploadsAvatarAndSendsProfileOnPause() throws Exception {
        JSONObject login = logIn("13800000801");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        mActivity = controller.get();

        editInInfoActivity(R.id.rl_name, "小明");
        editInInfoActivity(R.id.rl_qq, "123456");
        assertEquals("小明", text(R.id.tv_name));
        assertEquals("123456", text(R.id.tv_qq));

        mActivity.findViewById(R.id.rl_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_sex_girl).performClick();
        assertEquals("女", text(R.id.tv_sex_info));

        mActivity.findViewById(R.id.rl_date).performClick();
        // The date picker shows up as a fragment tagged SUBLIME_PICKER only after its transaction
        // runs, so the test waits for it before looking it up.
        assertTrue(await(() -> mActivity.getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER") != null));
        DialogFragment picker = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER");
        ((DatePicker) find(picker.getView(), v -> v instanceof DatePicker)).updateDate(1990, 2, 5);
        String ok = mActivity.getString(android.R.string.ok);
        // The confirm button is found by its text, the platform ok string resolved through the
        // activity.
        find(picker.getView(), v -> v instanceof Button && ((Button) v).getText().toString().equals(ok)).performClick();
        assertEquals("1990-3-5", text(R.id.tv_date));

        mActivity.findViewById(R.id.rl_city_picker).performClick();
        Dialog area = ShadowDialog.getLatestDialog();
        ((WheelView) area.findViewById(com.bigkoo.pickerview.R.id.options1)).setCurrentItem(2);
        area.findViewById(R.id.tv_choose_enter).performClick();
        assertEquals("广东省 广州市", text(R.id.tv_area));

        // Writes a real 40x30 JPEG into the cache directory for the activity to decode. Its bytes
        // are kept to compare with the uploaded copy.
        File image = new File(mActivity.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] bytes = Files.readAllBytes(image.toPath());
        ShadowActivity.IntentForResult selector = clickForResult(R.id.rl_headimg);
        assertEquals(0, selector.requestCode);
        shadowOf(mActivity).receiveResult(selector.intent, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(image.getPath()))));
        Bitmap shown = ((BitmapDrawable) ((ImageView) mActivity.findViewById(R.id.cir_headimg)).getDrawable()).getBitmap();
        // The shown bitmap keeps the source size of 40 by 30.
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        ShareUtils share = ShareUtils.getShareUtils(null);
        // The upload finishes later than the click. The test waits until the stored image URL
        // points under the server's uploads path.
        assertTrue(await(() -> share.getIMAGE().startsWith("http://api.example/uploads/")));
        try (InputStream in = new URL(share.getIMAGE()).openStream()) {
            // The file served at that URL must match the written JPEG byte for byte.
            assertArrayEquals(bytes, Okio.buffer(Okio.source(in)).readByteArray());
        }

        List<UserInfo> events = new ArrayList<>();
        // The subscription is made before pause so that the event posted during pause is caught.
        Rxbus.getDefault().toObservable(UserInfo.class).subscribe(events::add);
        controller.pause();
        assertEquals(1, events.size());
        // The sign is the MD5 of the MD5 of id plus token plus today's date string from
        // TimeFormat.
        String sign = MdUtils.getMD5(MdUtils.getMD5(login.getString("id") + login.getString("token")
                + TimeFormat.getDateToString(System.currentTimeMillis())));
        JSONObject[] profile = new JSONObject[1];
        // The profile reaches the server some time after pause, so the read is retried until the
        // name shows. The one-element array keeps the last response, which a lambda cannot assign
        // to a local.
        assertTrue(await(() -> {
            profile[0] = new JSONObject(ApiRetrofit.getInstance().mApi.getUserInfo(login.getString("id"), sign)
                    .toBlocking().first().string()).getJSONObject("data");
            return profile[0].getString("user_name").equals("小明");
        }));
        assertEquals("123456", profile[0].getString("qq"));
        // Sex is stored as a code, and the girl row gives 2.
        assertEquals("2", profile[0].getString("sex"));
        assertEquals("1990-3-5", profile[0].getString("birthday"));
        assertEquals("广东省 广州市", profile[0].getString("area"));
        assertEquals(share.getIMAGE(), profile[0].getString("image"));
    }
}
