/*
 * Error listener that only logs the VolleyError message. Callers of requests that use it get no
 * failure callback.
 */
package com.welnero.edu.cctvopenclass.requestInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnero.edu.cctvopenclass.utils.LogUtils;

/**
 * 请求错误时打印日志
 */
public class RequestError implements Response.ErrorListener {


    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.LogI("数据请求异常 ："+error.getMessage());
    }
}
