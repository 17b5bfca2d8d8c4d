package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge (lzyzsd) in its X5 form: the handler for messages sent without a handler name
 * ({@code WebViewJavascriptBridge.send}). It takes the message and answers the page with an empty string.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("");
    }
}
