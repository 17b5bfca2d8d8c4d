/*
 * Drives one BridgeWebView in the same way as the payment manager, except that URL routing goes to
 * the shared MyWebViewClient, which is also given the Context. ConfigWebview installs the
 * settings, the default bridge handler, a progress listener that hides the loading dialog, and
 * that client. loadData loads a page, optionally with the stored uuid, shows the dialog and
 * registers submitFromWeb. Call ConfigWebview first, so that the dialog shown by loadData has a
 * listener to close it. pause forwards to the view's onPause.
 */
package com.welnero.edu.cctvopenclass.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welnero.edu.cctvopenclass.ui.activity.LoginActivity;
import com.welnero.edu.cctvopenclass.ui.widgt.MyWebViewClient;
import com.welnero.edu.cctvopenclass.ui.widgt.dialog.AlertDialog;
import com.welnero.edu.cctvopenclass.utils.LogUtils;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * WebViewManager
 */
public class WebViewManager {
    private WebSettings settings;
    private Context mContext;
    private BridgeWebView mBridgeWebViewCurrent;
    /**
     * A single dialog, shown by loadData and hidden by the progress listener.
     */
    private final AlertDialog mAlertDialog;

    public WebViewManager(BridgeWebView bridgeWebViewCurrent, Context context) {
        mBridgeWebViewCurrent = bridgeWebViewCurrent;
        this.mContext = context;
        this.mAlertDialog = new AlertDialog(mContext);
    }

    /**
     * 设置基本的Webview设置.
     */
    public WebViewManager ConfigWebview() {

        // A null view is skipped here, but pause and loadData still need a non-null view.
        if (mBridgeWebViewCurrent != null) {

            settings = mBridgeWebViewCurrent.getSettings();
            settings.setJavaScriptEnabled(true);// 启用JavaScript
            settings.setDomStorageEnabled(true);
            mBridgeWebViewCurrent.setDefaultHandler(new DefaultHandler());
            mBridgeWebViewCurrent.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    // Hides the dialog at the first progress report above 80, for example 81, and
                    // again on every later report.
                    if (newProgress > 80) {
                        mAlertDialog.setDismis();
                    }
                }

            });

            // Unlike the payment manager's client, this one receives mContext along with the view.
            mBridgeWebViewCurrent.setWebViewClient(new MyWebViewClient(mContext, mBridgeWebViewCurrent));
            // A failing or null X5 extension is swallowed, and the scroll bars keep their
            // defaults.
            try {
                mBridgeWebViewCurrent.getX5WebViewExtension().setVerticalScrollBarEnabled(false); //垂直不显示
                mBridgeWebViewCurrent.getX5WebViewExtension().setHorizontalScrollBarEnabled(false); //水平不显示
            } catch (Exception e) {
            }
        }
        return this;
    }

    /**
     * Lets the view pause its own work through the WebView onPause.
     */
    public void pause() {
        mBridgeWebViewCurrent.onPause();
    }

    //功能：加载页面，可拼接uuid
    public WebViewManager loadData(String url, boolean loadUuidFlag) {

        LogUtils.LogI("url" + url);
        // This one fixed URL is loaded as it is: no uuid, no loading dialog and no submitFromWeb
        // registration, even when loadUuidFlag is true.
        if (url != null && TextUtils.equals(url, "http://www.video-site.example/jumi/202011")) {
            mBridgeWebViewCurrent.loadUrl(url);
        }else {
            // In this branch, a null or empty url skips loading and the dialog, but the handler is
            // still registered.
            if (url != null && !TextUtils.isEmpty(url)) {
                if (loadUuidFlag) {
                    String uuid = ShareUtils.getShareUtils(mContext).getUUID();
                    LogUtils.LogI("uuid" + uuid);
                    if (!TextUtils.isEmpty(uuid)) {
                        // Page P with stored uuid "ab" loads P + "/uuid/ab". With no stored uuid
                        // it loads P + "/uuid/-1".
                        mBridgeWebViewCurrent.loadUrl(url + "/uuid/" + uuid);
                        LogUtils.LogI(url + "/uuid/" + uuid);
                    } else {
                        mBridgeWebViewCurrent.loadUrl(url + "/uuid/-1");
                        LogUtils.LogI(url + "/uuid/-1");
                    }
                } else {
                    mBridgeWebViewCurrent.loadUrl(url);
                }

                // The dialog stays up until progress passes 80.
                mAlertDialog.builder().setShow();
            }

            mBridgeWebViewCurrent.registerHandler("submitFromWeb", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    LogUtils.LogI("HelloJs");
                    // Data that contains "false" anywhere opens LoginActivity. The page never gets
                    // a callback reply.
                    if (data.contains("false")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }

            });
        }


        return this;

    }


}
