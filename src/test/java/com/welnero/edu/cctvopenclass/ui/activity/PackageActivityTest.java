/*
 * Checks that PackageActivity fills its money and points labels from the server only when the
 * stored token gives a valid sign. The wallet values are written straight into the test server's
 * user record by reflection. A second activity started with a wrong token must keep its zeros.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.app.Activity;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.AppTestBase;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

import static com.welnero.edu.cctvopenclass.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wallet shows money and points from the server, and only for a correctly signed request. */
public class PackageActivityTest extends AppTestBase {

    /**
     * Reaches into the server's private mUsersById map and overwrites the user's money and points
     * fields with strings. An id missing from the map gives null and then a NullPointerException
     * at user.getClass().
     */
    private void setWallet(String id, String money, String points) throws Exception {
        Field users = server.getClass().getDeclaredField("mUsersById");
        users.setAccessible(true);
        Object user = ((Map<?, ?>) users.get(server)).get(id);
        for (String[] field : new String[][]{{"money", money}, {"points", points}}) {
            Field f = user.getClass().getDeclaredField(field[0]);
            f.setAccessible(true);
            f.set(user, field[1]);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void walletShowsMoneyAndPointsOnlyForAValidSign() throws Exception {
        JSONObject data = logIn("13800000901");
        setWallet(data.getString("id"), "12.50", "300");
        ShareUtils.getShareUtils(null).putTOKEN("not-the-token");
        // The refused activity is built first, so its request is still pending while the valid one
        // is checked.
        PackageActivity refused = Robolectric.buildActivity(PackageActivity.class).setup().get();

        ShareUtils.getShareUtils(null).putTOKEN(data.getString("token"));
        PackageActivity wallet = Robolectric.buildActivity(PackageActivity.class).setup().get();
        assertTrue(await(() -> text(wallet, R.id.tv_jumi_gold).equals("12.50")));
        assertEquals("300", text(wallet, R.id.tv_jumi_quan));

        // Waits half a second so that any late answer to the refused request would already have
        // been applied when its zeros are checked.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals("0", text(refused, R.id.tv_jumi_gold));
        assertEquals("0", text(refused, R.id.tv_jumi_quan));
    }
}
