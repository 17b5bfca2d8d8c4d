package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge (lzyzsd) in its X5 form: the answer to one message of the page, handed to the
 * page's callback.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
