/*
 * Turns a Volley response into a JSONObject and hands it, together with the raw response, to the
 * subclass's onAnalysis. The success flag passed is always true. The Activity is kept so that
 * replies arriving late can be dropped.
 */
package com.welnero.edu.cctvopenclass.requestInfo;

import android.app.Activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义request回调
 */
public abstract class RequestListenerInfo implements Response.Listener {
    public Activity mActivity;

    public RequestListenerInfo(Activity mActivity) {
        this.mActivity = mActivity;
    }

    //解析服务器返回的json数据
    @Override
    public void onResponse(Object response) {
        // A reply that comes after its screen was destroyed (closed, or rebuilt on rotation) is dropped.
        if (mActivity != null && mActivity.isDestroyed()) {
            return;
        }
        JSONObject json = null;
        //消除json字符串时UTF-8 BOM文件头的影响。
        String str = response.toString();
        try {
            if (str != null) {
                // The byte-order mark U+FEFF would make JSONObject reject the text, so every
                // occurrence is removed first.
                str = str.replaceAll("\uFEFF", "");
            }

            // If parsing fails, json stays null and onAnalysis still runs. A plain-text reply such
            // as "ok" therefore arrives with json null, and subclasses must check for it.
            json = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        onAnalysis(response, json, true);

    }

    protected abstract void onAnalysis(Object response, JSONObject json, boolean success);
}
