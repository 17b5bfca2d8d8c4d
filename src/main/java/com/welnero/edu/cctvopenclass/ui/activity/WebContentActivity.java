/*
 * Displays a web page in a bridge-enabled WebView, taking the page address from the launching
 * Intent under FrameConfig.EXTRA.WEBVIEW_CLICK. WebViewManager configures the view and loads the
 * page. The toolbar is hidden in landscape and shown in portrait, and the back area closes the
 * screen. The page is reloaded when a result with request code 0 comes back and, until that first
 * happens, every time the activity pauses.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.config.FrameConfig;
import com.welnero.edu.cctvopenclass.manager.WebViewManager;
import com.welnero.edu.cctvopenclass.ui.base.BaseActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class WebContentActivity extends BaseActivity implements View.OnClickListener {

    private BridgeWebView mBridgeWebView;
    private WebViewManager manager;
    private String mCurrentWebURL;
    private Toolbar mToolbar;
    private RelativeLayout mRelativeLayoutBack;
    /**
     * Set once a request-code-0 result has reloaded the page; onPause reads it to decide whether
     * to reload.
     */
    private boolean mReloadedOnResult;

    @Override
    public int provideContentViewId() {
        return R.layout.activity_web_content;
    }

    @Override
    public void initView() {
        mBridgeWebView = (BridgeWebView) findViewById(R.id.activity_web_bw);
        mRelativeLayoutBack = (RelativeLayout) findViewById(R.id.ll_content_back);
        mToolbar = (Toolbar) findViewById(R.id.tb_activity_content);
    }

    @Override
    public void initListener() {
        mRelativeLayoutBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String webURL =getIntent().getStringExtra(FrameConfig.EXTRA.WEBVIEW_CLICK);
        mCurrentWebURL = webURL;
        // The manager is built around the BridgeWebView found in initView, so initView must have
        // run; configuration happens before the page is loaded.
        manager = new WebViewManager(mBridgeWebView, this);
        manager.ConfigWebview().loadData(webURL, true);

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait are handled; any other orientation value leaves the toolbar
        // as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            mToolbar.setVisibility(View.GONE);
        } else if (newConfig.orientation ==     Configuration.ORIENTATION_PORTRAIT) {
            mToolbar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        if( null != v ){
            switch (v.getId()) {
                case R.id.ll_content_back:
                    finish();
                    break;
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is acted on; any other result leaves both the page and the flag
        // unchanged.
        if (requestCode == 0) {
            mBridgeWebView.reload();
            // mReloadedOnResult is never cleared, so after the first such result onPause no longer
            // reloads.
            mReloadedOnResult = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reload on pause unless a result has already triggered a reload
        if (!mReloadedOnResult) {
            mBridgeWebView.reload();
        }
    }

}
