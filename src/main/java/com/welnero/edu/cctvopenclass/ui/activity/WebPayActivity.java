/*
 * Shows a payment web page in a bridge-enabled WebView, taking the address from the launching
 * Intent under FrameConfig.EXTRA.WEBVIEW_CLICK; WebPayViewManager configures the view and loads
 * the page, and the back icon closes the screen.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.config.FrameConfig;
import com.welnero.edu.cctvopenclass.manager.WebPayViewManager;
import com.welnero.edu.cctvopenclass.ui.base.BaseActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class WebPayActivity extends BaseActivity implements View.OnClickListener {

    private BridgeWebView mBridgeWebView;
    private WebPayViewManager manager;
    private String mCurrentWebURL;
    private ImageView mImageViewBack;

    @Override
    public int provideContentViewId() {
        return R.layout.activity_web_pay;
    }

    @Override
    public void initView() {
        mBridgeWebView = (BridgeWebView) findViewById(R.id.activity_pay_bw);
        mImageViewBack = (ImageView) findViewById(R.id.iv_pay_back);
    }

    @Override
    public void initListener() {
        mImageViewBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String webURL =getIntent().getStringExtra(FrameConfig.EXTRA.WEBVIEW_CLICK);
        mCurrentWebURL = webURL;
        // Relies on initView having found the BridgeWebView, since the manager is built around it
        // and configures it before loading.
        manager = new WebPayViewManager(mBridgeWebView, this);
        manager.ConfigWebview().loadData(webURL, true);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener; any other view id falls through with no
        // action.
        if( null != v ){
            switch (v.getId()) {
                case R.id.iv_pay_back:
                    finish();
                    break;
            }
        }
    }

}
