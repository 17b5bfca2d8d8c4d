package com.github.lzyzsd.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Stand-in for JsBridge (lzyzsd) in its X5 form: the X5 {@link WebViewClient} that injects the page side
 * of the bridge when a page has loaded and takes the bridge's message URLs (protocol in {@link BridgeWebView}).
 * Subclasses that override {@link #shouldOverrideUrlLoading} hand {@code yy://} URLs to super.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BridgeWebView.MESSAGE_PREFIX)) {
            mWebView.handleMessage(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mWebView.loadUrl("javascript:" + BridgeWebView.BRIDGE_JS);
    }
}
