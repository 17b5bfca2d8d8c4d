package com.vector.update_app;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for update-app 3.3.x (com.vector.update_app): the network access the app supplies to
 * {@link UpdateAppManager}. The callbacks may come on any thread.
 */
public interface HttpManager extends Serializable {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /**
     * Downloads {@code url} into the file {@code fileName} under the folder {@code path}.
     */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
