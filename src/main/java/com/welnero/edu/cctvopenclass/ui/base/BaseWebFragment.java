package com.welnero.edu.cctvopenclass.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the web page fragments. onCreateView inflates provideContentViewId() and then runs
 * initView, initData and initListener in that order.
 */
public abstract class BaseWebFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(provideContentViewId(), container, false);
        initView(rootView);
        initData();
        initListener();
        return rootView;
    }

    /*子类实现提供布局id*/
    protected abstract int provideContentViewId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    protected void initListener() {

    }
}
