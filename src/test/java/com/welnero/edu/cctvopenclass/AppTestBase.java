package com.welnero.edu.cctvopenclass;

import com.welnero.edu.cctvopenclass.api.base.ApiRetrofit;
import com.welnero.edu.cctvopenclass.manager.GreenDaoManager;
import com.welnero.edu.cctvopenclass.requestInfo.VolleyRequest;
import com.welnero.edu.cctvopenclass.utils.Rxbus;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import server.StubServer;

/**
 * Base of the app's tests: the backend stand-in is running, and the app's singletons (preferences, database,
 * request queue, event bus) start afresh with each test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void freshApp() throws Exception {
        server = TestServer.get();
        for (Class<?> type : new Class<?>[]{ShareUtils.class, GreenDaoManager.class, VolleyRequest.class, Rxbus.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Logs the phone in on the server the way LoginActivity does and stores the profile; returns the reply's data. */
    protected JSONObject logIn(String mobile) throws Exception {
        ApiRetrofit.getInstance().mApi.getCheckCode(mobile).toBlocking().first().close();
        JSONObject data = new JSONObject(ApiRetrofit.getInstance().mApi
                .login(mobile, server.lastSms(mobile), "android").toBlocking().first().string()).getJSONObject("data");
        ShareUtils share = ShareUtils.getShareUtils(RuntimeEnvironment.getApplication());
        share.putUUID(data.getString("id"));
        share.putTOKEN(data.getString("token"));
        share.putMOBILE(mobile);
        share.putNAME(data.getString("user_name"));
        share.putRANK(data.getString("user_rank"));
        share.putSTUDYCODE(data.getString("experience"));
        share.putIMAGE(data.getString("image"));
        share.putLOGINSTATUS("true");
        return data;
    }
}
