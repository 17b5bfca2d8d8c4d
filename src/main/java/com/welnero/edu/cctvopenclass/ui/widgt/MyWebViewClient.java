package com.welnero.edu.cctvopenclass.ui.widgt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welnero.edu.cctvopenclass.config.FrameConfig;
import com.welnero.edu.cctvopenclass.ui.activity.WebContentActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Bridge client that opens tapped links in their own screen. The bridge's yy:// messages go to
 * the bridge, alipay links go to an outside app, and any other link opens WebContentActivity with
 * the URL. From an Activity it is started for result with request code 0; only WebContentActivity
 * reloads its page on that code, and MainActivity's tab pages, which handle only request code 2,
 * do not.
 */
public class MyWebViewClient extends BridgeWebViewClient {
    private Context mContext;

    public MyWebViewClient(Context context, BridgeWebView webView) {
        super(webView);
        this.mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("yy://")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            // If no app can handle the scheme, the failure is ignored and the URL still counts
            // as handled.
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
            }
            return true;
        }
        Intent intent = new Intent(mContext, WebContentActivity.class);
        intent.putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, url);
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        return true;
    }
}
