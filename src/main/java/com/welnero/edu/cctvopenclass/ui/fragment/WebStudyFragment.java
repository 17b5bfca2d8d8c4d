/*
 * Loads one fixed page into a bridge web view from its own layout: initView finds the view, and
 * initData, which relies on that view, wraps it in a WebViewManager, configures it and loads the
 * page with true as the second argument.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.view.View;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.manager.WebViewManager;
import com.welnero.edu.cctvopenclass.ui.base.BaseWebFragment;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class WebStudyFragment extends BaseWebFragment {

    private BridgeWebView mBridgeWebView;

    private WebViewManager manager;

    @Override
    public void initView(View rootView) {
        mBridgeWebView = (BridgeWebView) rootView.findViewById(R.id.bw_content);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_web_study;
    }

    @Override
    protected void initData() {
        manager = new WebViewManager(mBridgeWebView,getActivity());
        manager.ConfigWebview().loadData("http://school.example/Bunch/index/s/1",true );
    }

}
