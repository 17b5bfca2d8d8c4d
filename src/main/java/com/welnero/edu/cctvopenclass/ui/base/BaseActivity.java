/*
 * Abstract activity that fixes the setup order for its subclasses: onCreate first passes the saved
 * state to init, then sets the layout whose id the subclass returns, tints the status bar with a
 * fixed colour, and finally calls initView, initData and initListener in that order. The hooks are
 * empty by default, so a subclass overrides only the ones it needs.
 */
package com.welnero.edu.cctvopenclass.ui.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.githang.statusbar.StatusBarCompat;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 所有继承BaseActivity用户需要设置布局是layout.xml=id;用户做的就是重写initVeiw()方法
 */

public abstract class BaseActivity extends FragmentActivity {
    //状态栏颜色
    private static final int mToobarColor = Color.parseColor("#f14f04");
    private int contentViewID;
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before setContentView, so no views exist yet while it runs; view lookups
        // belong in initView.
        init(savedInstanceState);
        setContentView(provideContentViewId());
        StatusBarCompat.setStatusBarColor(this, mToobarColor, false);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void init(@Nullable Bundle savedInstanceState) {

    }

    public void initView() {

    }

    public void initData() {

    }

    public void initListener() {

    }

    /*子类实现提供布局id*/
    public abstract int provideContentViewId();
}
