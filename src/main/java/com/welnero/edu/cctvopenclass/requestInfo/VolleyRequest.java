/*
 * Process-wide helper that owns two Volley queues, one for JSON and string requests and one for
 * images, plus an ImageLoader on the image queue backed by BitmapCache. getInstance creates the
 * single instance lazily under the class lock and keeps the first Context it is given; later calls
 * ignore their argument. Each request method builds a Volley request with the caller's listeners,
 * or with RequestError where it takes no error listener, and adds it to the matching queue. Volley
 * delivers the results on the main thread. A shared Gson and a lazily created JSONObject are also
 * handed out.
 */
package com.welnero.edu.cctvopenclass.requestInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welnero.edu.cctvopenclass.utils.LogUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

/**
 * 封装Volley请求
 */
public class VolleyRequest {

    private Context context;
    /**
     * Set once by getInstance and never cleared.
     */
    private static VolleyRequest instance = null;
    private static Gson mGson = new Gson();

    private ImageLoader imageLoader;
    private RequestQueue jsonRequestQueue;
    /**
     * A queue of its own, with its own dispatcher threads, so image downloads and JSON calls don't
     * share a pool.
     */
    private RequestQueue imageRequestQueue;
    private ImageLoader.ImageCache imageCache;

    private VolleyRequest(Context context) {
        this.context = context;
        jsonRequestQueue = Volley.newRequestQueue(context);
        imageRequestQueue = Volley.newRequestQueue(context);
        // Memory cache that the ImageLoader checks before it queues a download.
        imageCache = new BitmapCache();
        imageLoader = new ImageLoader(imageRequestQueue, imageCache);
    }

    /**
     * synchronized stops two threads from each building an instance with its own queues. The
     * Context from the first call is the one kept.
     */
    public static synchronized VolleyRequest getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyRequest(context);
        }
        return instance;
    }

    /**
     * 返回ImageLoader
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * 返回RequestQueue
     */
    public RequestQueue getJsonRequestQueue() {
        return jsonRequestQueue;
    }

    /**
     * 返回 gson
     */
    public static Gson getGsonInstance() {
        return mGson;
    }


    /**
     * 返回 Json实列.
     */
    // JSON 多次使用了，只创建一次对象。
    private static JSONObject jsonObject;

    /**
     * Returns the same JSONObject to every caller, so keys put by one caller stay visible to the
     * next.
     */
    public JSONObject getJsonInstance() {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * json的post请求
     *
     * @param url
     * @param params
     * @param requestListener
     */
    public void jsonPoastRequest(String url, final Map<String, String> params, RequestListenerInfo requestListener) {
        //参数进行拼接
        final String mRequestBody = appendParameter(url, params);
        // The map is form-encoded into mRequestBody before the request is built, and getBody sends
        // that string. The listener gets the parsed JSONObject, and failures only reach
        // RequestError.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, requestListener, new RequestError()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Logs the "value" entry once per map entry, for example three times for a
                // three-entry map, then returns the map unchanged.
                for (int a = 0; a < params.size(); a++) {

                    LogUtils.LogI(params.get("value"));
                }

                return params;
            }

            @Override
            public String getBodyContentType() {
                // Volley's getParamsEncoding defaults to UTF-8, which matches the bytes that
                // getBody produces.
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }


            //body参数
            @Override
            public byte[] getBody() {
                try {
                    // When appendParameter returns null, the request is sent with no body.
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }
        };

        jsonRequestQueue.add(request);

    }

    /**
     * 将参数拼接为查询字符串
     *
     * @param url
     * @param params
     * @return 拼接后的查询字符串
     */
    private String appendParameter(String url, Map<String, String> params) {
        // Builds on the url's own query: a url ending in "?x=1" with {a=2} yields "x=1&a=2". With
        // no existing query and an empty map, getQuery returns null.
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().getQuery();

    }


    /**
     * json的Get请求
     *
     * @param url
     * @param jsonRequset
     */
    public void jsonGetRequest(String url, JSONObject jsonRequset, RequestListenerInfo requestListener, RequestErrorInfo requestErrorInfo) {

        // Unlike the POST helpers, failures here reach the caller's requestErrorInfo rather than
        // RequestError.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, jsonRequset, requestListener, requestErrorInfo);

        jsonRequestQueue.add(request);
    }


    /**
     * 字符串的post请求
     *
     * @param url
     * @param map
     * @param requestListener
     */
    public void stringPoastRequest(String url, final Map<String, String> map, RequestListenerInfo requestListener) {

        // The reply arrives as a String, which RequestListenerInfo then parses. Volley
        // form-encodes the map returned by getParams as the body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, requestListener, new RequestError()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return map;
            }
        };

        jsonRequestQueue.add(stringRequest);
    }

    public void stringGetRequest(String url, final Map<String, String> map, RequestListenerInfo requestListener) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, requestListener, new RequestError()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };

        jsonRequestQueue.add(stringRequest);
    }


    /**
     * 图片请求数据
     *
     * @param url
     * @param requestInfo
     */
    public void imageRequest(String url, ImageRequestInfo requestInfo, ImageRequestErrorInfo errorInfo) {
        // The bitmap is decoded to fit within 720 by 300 while keeping its aspect ratio, at 4
        // bytes per pixel. A 1440x600 image therefore arrives as 720x300.
        ImageRequest imageRequest = new ImageRequest(url,
                requestInfo,
                720,
                300,
                Bitmap.Config.ARGB_8888,
                errorInfo);

        //添加到队列
        imageRequestQueue.add(imageRequest);
    }


    /**
     * 图片异步加载
     *
     * @param url
     * @param mImage
     */
    public void getImage(String url, ImageView mImage, int defaultImageResId, int errorImageResId) {
        // defaultImageResId is shown while loading and errorImageResId on error.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(mImage, defaultImageResId, errorImageResId);
        // BitmapCache is checked first; otherwise the full-size download is queued on the image
        // queue.
        imageLoader.get(url, listener);
    }

    /**
     * 图片异步加载 带有最大宽和高
     *
     * @param url
     * @param mImage
     */
    public void getImage(String url, ImageView mImage, int defaultImageResId, int errorImageResId, int maxWidth, int maxHeight) {
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(mImage, defaultImageResId, errorImageResId);
        // 0 as maxWidth or maxHeight means no limit. Each size is cached under its own key.
        imageLoader.get(url, listener, maxWidth, maxHeight);
    }

}
