/*
 * Adapts Volley's error callback to the errorResponse hook. The VolleyError is dropped, and the
 * hook gets an empty results array.
 */
package com.welnero.edu.cctvopenclass.requestInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 自定义图片请求错误处理
 */
public abstract class ImageRequestErrorInfo implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        errorResponse();
    }

    protected abstract void errorResponse(Object... results);
}
