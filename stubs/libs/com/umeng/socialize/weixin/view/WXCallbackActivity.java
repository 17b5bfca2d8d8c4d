package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng U-Share 6.x (com.umeng.socialize.weixin.view): the screen WeChat calls back into.
 * This stand-in has no WeChat SDK, so there is never a reply to hand on: the screen closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
