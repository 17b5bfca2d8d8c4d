/*
 * Shows a web page in a bridge web view taken from the fragment's own layout. initView finds the
 * view, initData wraps it in a WebViewManager, configures it and loads one fixed page, and the
 * pause and resume callbacks pause through the manager and resume the view directly.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.view.View;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.manager.WebViewManager;
import com.welnero.edu.cctvopenclass.ui.base.BaseWebFragment;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class WebLiveFragment extends BaseWebFragment {

    private BridgeWebView mBridgeWebView;
    private WebViewManager manager;

    @Override
    public void initView(View rootView) {
        mBridgeWebView = (BridgeWebView) rootView.findViewById(R.id.bw_content);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_web_live;
    }

    @Override
    protected void initData() {
        // Relies on initView having already set mBridgeWebView, since the manager is built around
        // that view.
        manager = new WebViewManager(mBridgeWebView,getActivity());
        manager.ConfigWebview().loadData("http://live.example/jumi/202011" ,false);
    }

    @Override
    public void onPause() {
        super.onPause();
        manager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // manager.pause() above only pauses the view; this resumes it.
        mBridgeWebView.onResume();
    }

}
