/*
 * Unlike the library, whose showDialogFragment opens its own update dialog fragment, this stub
 * shows a plain AlertDialog, and its download reports only start, failure and completion as toasts
 * rather than the library's download progress display.
 */
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for update-app 3.3.x (com.vector.update_app): checks for a new version through the app's
 * {@link HttpManager} and offers it in a plain dialog whose button downloads the apk into the target path.
 */
public class UpdateAppManager {

    private final Activity mActivity;
    private final String mUpdateUrl;
    private final boolean mPost;
    private final Map<String, String> mParams;
    private final String mTargetPath;
    private final HttpManager mHttpManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private UpdateAppBean mUpdateApp;

    private UpdateAppManager(Builder builder) {
        mActivity = builder.mActivity;
        mUpdateUrl = builder.mUpdateUrl;
        mPost = builder.mPost;
        mParams = builder.mParams;
        mTargetPath = builder.mTargetPath;
        mHttpManager = builder.mHttpManager;
    }

    /**
     * onBefore, the request with the params, then (on the main thread) onAfter and either hasNewApp when
     * the parsed answer says "Yes" or noNewApp; an error gives onAfter and noNewApp.
     */
    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback reply = new HttpManager.Callback() {
            @Override
            public void onResponse(final String result) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter();
                        mUpdateApp = callback.parseJson(result);
                        if (mUpdateApp != null && mUpdateApp.isUpdate()) {
                            callback.hasNewApp(mUpdateApp, UpdateAppManager.this);
                        } else {
                            callback.noNewApp();
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter();
                        callback.noNewApp();
                    }
                });
            }
        };
        if (mPost) {
            mHttpManager.asyncPost(mUpdateUrl, mParams, reply);
        } else {
            mHttpManager.asyncGet(mUpdateUrl, mParams, reply);
        }
    }

    /**
     * Shows the new version and its log; "立即更新" downloads the apk.
     */
    public void showDialogFragment() {
        String message = mUpdateApp.getUpdateLog();
        if (mUpdateApp.getTargetSize() != null && !mUpdateApp.getTargetSize().isEmpty()) {
            message = "新版本大小：" + mUpdateApp.getTargetSize() + "\n\n" + message;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("是否升级到" + mUpdateApp.getNewVersion() + "版本？")
                .setMessage(message)
                .setCancelable(!mUpdateApp.isConstraint())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        if (!mUpdateApp.isConstraint()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * Downloads the apk to the target path, named after the URL's last segment; the outcome is shown as a toast.
     */
    private void download() {
        String url = mUpdateApp.getApkFileUrl();
        mHttpManager.download(url, mTargetPath, url.substring(url.lastIndexOf('/') + 1), new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                toast("开始下载");
            }

            // Progress is dropped here, while the library shows it as the download runs.
            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public void onError(String error) {
                toast("下载失败：" + error);
            }

            @Override
            public void onResponse(File file) {
                toast("下载完成：" + file.getAbsolutePath());
            }
        });
    }

    private void toast(final String text) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static class Builder {
        private Activity mActivity;
        private String mUpdateUrl;
        private boolean mPost;
        private Map<String, String> mParams = new HashMap<>();
        private String mTargetPath;
        private HttpManager mHttpManager;

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            mUpdateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            mPost = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            mParams = params;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            mTargetPath = targetPath;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            mHttpManager = httpManager;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
