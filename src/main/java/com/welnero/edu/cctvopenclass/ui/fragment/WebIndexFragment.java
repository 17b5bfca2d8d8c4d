/*
 * Shows a web page in a BridgeWebView that WebViewManager configures and loads. Whenever an
 * IsLogin event arrives on Rxbus, the page is loaded again. initData needs the view found in
 * initView. The subscription made in initListener delivers on the main thread and is cancelled in
 * onDestroyView.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.view.View;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.entity.IsLogin;
import com.welnero.edu.cctvopenclass.manager.WebViewManager;
import com.welnero.edu.cctvopenclass.ui.base.BaseWebFragment;
import com.welnero.edu.cctvopenclass.utils.LogUtils;
import com.welnero.edu.cctvopenclass.utils.Rxbus;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WebIndexFragment extends BaseWebFragment {
    private BridgeWebView mBridgeWebView;
    private WebViewManager manager;
    private Subscription mSubscription;

    @Override
    public void initView(View rootView) {
        mBridgeWebView= (BridgeWebView) rootView.findViewById(R.id.bw_content);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_web_index;
    }

    @Override
    protected void initData() {
        manager = new WebViewManager(mBridgeWebView, getActivity());
        // The second argument, true, is passed in both loads of the same page.
        manager.ConfigWebview().loadData("http://xy.kline.example/Index/index/s/1",true);
    }

    @Override
    protected void initListener() {
        mSubscription = Rxbus.getDefault().toObservable(IsLogin.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IsLogin>() {
            @Override
            public void call(IsLogin isLogin) {
              // Any IsLogin event causes a reload; the value isLogin() returns does not affect it.
              isLogin.isLogin();
              LogUtils.LogI("reload");
              manager.ConfigWebview().loadData("http://xy.kline.example/Index/index/s/1",true);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the subscription so later events no longer reload the destroyed web view.
        mSubscription.unsubscribe();
    }
}
