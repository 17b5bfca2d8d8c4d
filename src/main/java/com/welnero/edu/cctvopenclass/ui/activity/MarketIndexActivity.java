/*
 * Market index screen: gives BaseActivity activity_market_index as its layout, and its initView
 * binds no views.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.ui.base.BaseActivity;

public class MarketIndexActivity extends BaseActivity{
    @Override
    public int provideContentViewId() {
        return R.layout.activity_market_index;
    }

    @Override
    public void initView() {
    }
}
