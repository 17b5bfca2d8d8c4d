/*
 * Passes each decoded Bitmap from a Volley image request straight to the subclass's responseImage
 * hook.
 */
package com.welnero.edu.cctvopenclass.requestInfo;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * 自定义图片请求回调
 */
public abstract class ImageRequestInfo implements Response.Listener<Bitmap>{

    @Override
    public void onResponse(Bitmap response) {

        responseImage(response);
    }

    protected abstract void responseImage(Bitmap response);
}
