/*
 * Wraps one BridgeWebView that shows a payment page. ConfigWebview turns on JavaScript and DOM
 * storage and installs the bridge's default handler, a progress listener and the URL client below.
 * loadData then loads the page, shows a loading dialog and registers the submitFromWeb handler.
 * Both methods return the manager, so they can be chained. ConfigWebview has to run before
 * loadData, because only the progress listener it installs dismisses the dialog that loadData
 * shows.
 */
package com.welnero.edu.cctvopenclass.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welnero.edu.cctvopenclass.ui.activity.LoginActivity;
import com.welnero.edu.cctvopenclass.ui.widgt.dialog.AlertDialog;
import com.welnero.edu.cctvopenclass.utils.LogUtils;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * WebPayViewManager
 */
public class WebPayViewManager {
    private WebSettings settings;
    private Context mContext;
    private BridgeWebView mBridgeWebViewCurrent;
    /**
     * One dialog per manager, shared by loadData, which shows it, and the progress listener, which
     * hides it.
     */
    private final AlertDialog mAlertDialog;

    public WebPayViewManager(BridgeWebView bridgeWebViewCurrent, Context context) {
        mBridgeWebViewCurrent = bridgeWebViewCurrent;
        this.mContext = context;
        this.mAlertDialog = new AlertDialog(mContext);
    }

    /**
     * 设置基本的Webview设置.
     */
    public WebPayViewManager ConfigWebview() {

        if (mBridgeWebViewCurrent != null) {

            settings = mBridgeWebViewCurrent.getSettings();
            settings.setJavaScriptEnabled(true);// 启用JavaScript
            settings.setDomStorageEnabled(true);
            // Messages from the page that name no registered handler go to this DefaultHandler.
            mBridgeWebViewCurrent.setDefaultHandler(new DefaultHandler());
            mBridgeWebViewCurrent.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    // Progress runs from 0 to 100, so the dialog hides at the first report above
                    // 80, for example 81, before the page has finished. Later reports call
                    // setDismis again.
                    if (newProgress > 80) {
                        mAlertDialog.setDismis();
                    }
                }

            });

            mBridgeWebViewCurrent.setWebViewClient(new MyWebViewClient(mBridgeWebViewCurrent));
            // If getX5WebViewExtension fails or returns null, the exception is swallowed and the
            // scroll bars keep their defaults.
            try {
                mBridgeWebViewCurrent.getX5WebViewExtension().setVerticalScrollBarEnabled(false); //垂直不显示
                mBridgeWebViewCurrent.getX5WebViewExtension().setHorizontalScrollBarEnabled(false); //水平不显示
            } catch (Exception e) {
            }
        }
        return this;
    }

    public class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        /**
         * The bridge's yy:// messages go to the bridge. Every other branch returns true, so the
         * WebView never loads a URL itself: http(s) links are loaded again through loadUrl, and
         * other schemes are consumed. mContext must be an Activity, or the cast throws.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("yy://")) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // 支付宝链接交给外部应用处理，http(s)链接在当前WebView中加载
            Activity activity = (Activity) mContext;
            // URLs with these two payment-scheme prefixes go to another app through ACTION_VIEW.
            // If no app can take the URL, the exception is swallowed and the URL is still
            // consumed.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
                return true;
            } else if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
                return true;
            }

            // Any other scheme, such as tel:, is consumed without opening anything.
            return true;
        }
    }

    //功能：加载页面，可拼接uuid
    public WebPayViewManager loadData(String url, boolean loadUuidFlag) {

        LogUtils.LogI("url" + url);
        // A null or empty url skips loading and the dialog, but the handler below is still
        // registered.
        if (url != null && !TextUtils.isEmpty(url)) {
            if (loadUuidFlag) {
                String uuid = ShareUtils.getShareUtils(mContext).getUUID();
                LogUtils.LogI("uuid" + uuid);
                if (!TextUtils.isEmpty(uuid)) {
                    // The uuid is added as a path segment: page P with stored uuid "ab" loads P +
                    // "/uuid/ab". An empty stored uuid gives P + "/uuid/-1".
                    mBridgeWebViewCurrent.loadUrl(url + "/uuid/" + uuid);
                    LogUtils.LogI(url + "/uuid/" + uuid);
                } else {
                    mBridgeWebViewCurrent.loadUrl(url + "/uuid/-1");
                    LogUtils.LogI(url + "/uuid/-1");
                }
            } else {
                mBridgeWebViewCurrent.loadUrl(url);
            }

            // The dialog stays up until the progress listener sees progress above 80.
            mAlertDialog.builder().setShow();
        }

        // Registered on every call, whether or not a page was loaded.
        mBridgeWebViewCurrent.registerHandler("submitFromWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.LogI("HelloJs");
                // Any data that contains the text "false" anywhere, such as {"login":false}, opens
                // LoginActivity. The callback function is never called, so the page gets no reply.
                if (data.contains("false")) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }

        });

        return this;

    }


}
