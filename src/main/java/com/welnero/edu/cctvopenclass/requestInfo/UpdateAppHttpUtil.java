/*
 * Implements the update library's HttpManager over one shared OkHttp client. asyncGet and
 * asyncPost each build a request and hand it to enqueue, which turns OkHttp's outcome into the
 * library's onResponse or onError. download streams the body into a file and reports progress on
 * the way.
 */
package com.welnero.edu.cctvopenclass.requestInfo;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The update check's network access over OkHttp. Requests run asynchronously and the callbacks come on
 * OkHttp's threads; a reply other than 2xx counts as an error.
 */
public class UpdateAppHttpUtil implements HttpManager {

    /**
     * Static, so that this Serializable class carries no client.
     */
    private static final OkHttpClient mClient = new OkHttpClient();

    /**
     * GET with the params in the query string.
     */
    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, on the caller's thread,
        // before anything is queued.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // addQueryParameter encodes each key and value, so a value "a b" is sent as a%20b.
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(urlBuilder.build()).build(), callBack);
    }

    /**
     * POST with the params as a form body.
     */
    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // An empty params map still sends a POST, with an empty form body.
            form.add(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), callBack);
    }

    private void enqueue(Request request, final Callback callBack) {
        mClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage may be null; String.valueOf then passes the text "null" instead of a
                // null reference.
                callBack.onError(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the body in try-with-resources releases the connection whether or not
                // the reply succeeded.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        callBack.onResponse(body.string());
                    } else {
                        callBack.onError("HTTP " + response.code());
                    }
                }
            }
        });
    }

    /**
     * Downloads url into path/fileName (the folder is created if needed), reporting the fraction done
     * (0 to 1) and the total size in bytes, which is -1 when the server does not say.
     */
    @Override
    public void download(String url, final String path, final String fileName, final FileCallback callback) {
        // onBefore runs on the calling thread, before the request is queued.
        callback.onBefore();
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        callback.onError("HTTP " + response.code());
                        return;
                    }
                    File dir = new File(path);
                    // If the folder cannot be made, the FileOutputStream below throws and the
                    // catch reports it through onError.
                    dir.mkdirs();
                    File file = new File(dir, fileName);
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Progress is reported only for a known positive length, which also
                            // avoids dividing by zero: a total of 16384 gives 0.5 after the first
                            // 8192-byte read.
                            if (total > 0) {
                                callback.onProgress((float) done / total, total);
                            }
                        }
                    }
                    // Called after both streams are closed, so the file is complete and flushed
                    // when the callback sees it.
                    callback.onResponse(file);
                } catch (IOException e) {
                    callback.onError(String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
