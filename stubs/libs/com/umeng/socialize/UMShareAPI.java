package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for Umeng U-Share 6.x (com.umeng.socialize): the social sign-in service, without the platforms' SDKs.
 * <p>
 * {@link #doOauthVerify} signs in at once: it reports onStart and then onComplete with the platform's id
 * under the platform's key ("openid" for QQ, "unionid" for WEIXIN, "uid" for SINA), both on the main looper.
 * The id is the system property {@code umeng.uid} when it is set, else the device's
 * {@code Settings.Secure.ANDROID_ID} joined to the platform name ("&lt;android id&gt;_QQ").
 * {@link #isAuthorize}/{@link #deleteOauth} keep a per-platform signed-in flag for the process.
 */
public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;

    private static UMShareAPI sInstance;

    private final Context mContext;
    private final Set<SHARE_MEDIA> mAuthorized = EnumSet.noneOf(SHARE_MEDIA.class);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return mAuthorized.contains(platform);
    }

    /**
     * Signs the platform out and reports onComplete with no data.
     */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mAuthorized.remove(platform);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, null);
            }
        });
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mAuthorized.add(platform);
        final String key = platform == SHARE_MEDIA.QQ ? "openid" : platform == SHARE_MEDIA.WEIXIN ? "unionid" : "uid";
        String uid = System.getProperty("umeng.uid");
        if (uid == null) {
            uid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + platform;
        }
        final String id = uid;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_AUTHORIZE, Collections.singletonMap(key, id));
            }
        });
    }

    /**
     * The platforms' sign-in screens would answer here; this stand-in starts none.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Nothing is held per screen: the flags live for the process.
     */
    public void release() {
    }

    /**
     * Nothing to save: no sign-in is ever in progress across a screen's restart.
     */
    public void onSaveInstanceState(Bundle outState) {
    }
}
