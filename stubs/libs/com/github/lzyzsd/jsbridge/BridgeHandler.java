package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge (lzyzsd) in its X5 form: a native handler that a page calls by name through
 * {@code WebViewJavascriptBridge.callHandler} (see {@link BridgeWebView}).
 */
public interface BridgeHandler {

    /**
     * Called on the main thread with the page's data; {@code function} sends the answer back to the page.
     */
    void handler(String data, CallBackFunction function);
}
