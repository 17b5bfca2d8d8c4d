/*
 * Logs the VolleyError's text under tag TAG, then calls onError, which receives no details about
 * the failure.
 */
package com.welnero.edu.cctvopenclass.requestInfo;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 自定义Requesterror
 */
public abstract class RequestErrorInfo implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("TAG",error.toString());
        onError();
    }


    protected abstract void onError();
}
