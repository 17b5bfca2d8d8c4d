package com.welnero.edu.cctvopenclass.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the native fragments. onCreateView inflates provideContentViewId() and then runs the
 * hooks in a fixed order: initView, initData, setData, initListener. The fragment is attached by
 * then, so the hooks can use getActivity().
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(provideContentViewId(), container, false);
        initView(rootView);
        initData();
        setData();
        initListener();
        return rootView;
    }

    /*子类实现提供布局id*/
    protected abstract int provideContentViewId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    protected void setData() {

    }

    protected abstract void initListener();
}
