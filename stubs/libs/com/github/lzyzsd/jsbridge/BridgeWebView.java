package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JsBridge (lzyzsd) in its X5 form: a Tencent X5 {@link WebView} with a small JS bridge.
 * <p>
 * Protocol of this stand-in (own design, not the library's):
 * <ul>
 * <li>After each page load {@link BridgeWebViewClient} injects {@link #BRIDGE_JS}, which defines
 * {@code window.WebViewJavascriptBridge} with {@code callHandler(name, data, callback)} and
 * {@code send(data, callback)} and then fires the document event {@code WebViewJavascriptBridgeReady}.</li>
 * <li>Page to native: the script navigates a hidden iframe to
 * {@code yy://handler/<urlencoded name>/<callback id>/<urlencoded data>} (an empty name means the default
 * handler). The client takes these URLs and calls the registered handler.</li>
 * <li>Native to page: the handler's {@link CallBackFunction} loads
 * {@code javascript:WebViewJavascriptBridge._reply('<callback id>', "<data>")}, which calls the page's
 * callback with the data.</li>
 * </ul>
 */
public class BridgeWebView extends WebView {

    /** Start of the URLs by which the page sends a message. */
    static final String MESSAGE_PREFIX = "yy://handler/";

    /** The page side of the bridge, loaded as a javascript: URL (it holds no '%'). */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var n=0,cbs={};"
            + "function go(u){var f=document.createElement('iframe');f.style.display='none';f.src=u;"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.parentNode.removeChild(f);},0);}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(h,d,cb){var id='cb_'+(++n);if(cb)cbs[id]=cb;"
            + "go('" + MESSAGE_PREFIX + "'+encodeURIComponent(h||'')+'/'+id+'/'+encodeURIComponent(d==null?'':String(d)));},"
            + "send:function(d,cb){this.callHandler('',d,cb);},"
            + "_reply:function(id,d){var cb=cbs[id];delete cbs[id];if(cb)cb(d);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "document.dispatchEvent(e);})()";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private BridgeHandler mDefaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Registers the handler the page reaches by {@code callHandler(name, ...)}; a later one replaces it.
     */
    public void registerHandler(String name, BridgeHandler handler) {
        mHandlers.put(name, handler);
    }

    /**
     * Sets the handler for messages without a name, and for names nobody registered.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /**
     * Hands one message URL ({@link #MESSAGE_PREFIX}name/id/data) to its handler.
     */
    void handleMessage(String url) {
        String[] parts = url.substring(MESSAGE_PREFIX.length()).split("/", -1);
        if (parts.length < 3) {
            return;
        }
        BridgeHandler handler = mHandlers.get(Uri.decode(parts[0]));
        final String callbackId = parts[1];
        (handler != null ? handler : mDefaultHandler).handler(Uri.decode(parts[2]), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // '%' is written as a JS escape so that the javascript: URL is not percent-decoded.
                final String js = "javascript:WebViewJavascriptBridge._reply('" + callbackId + "',"
                        + JSONObject.quote(data).replace("%", "\\u0025") + ")";
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl(js);
                    }
                });
            }
        });
    }
}
