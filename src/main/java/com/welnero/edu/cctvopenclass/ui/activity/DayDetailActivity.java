/*
 * Shows one of four chart fragments for a stock whose name comes in the intent, switched by a
 * four-tab TabLayout. The "pageName" extra picks which tab starts selected and which fragment is
 * shown first: "time", "day" or "week", with any other value, null included, falling back to the
 * monthly one. Tab positions 0 to 3 map to TimeDetailFragment, DayDetailFragment,
 * WeekDetailFragment and MonthDetailFragment. showAndHide adds each fragment class once under its
 * simple class name as tag. Later switches show that tagged instance and hide the current one, so
 * earlier fragments are kept rather than rebuilt.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.ui.base.BaseActivity;
import com.welnero.edu.cctvopenclass.ui.fragment.DayDetailFragment;
import com.welnero.edu.cctvopenclass.ui.fragment.MonthDetailFragment;
import com.welnero.edu.cctvopenclass.ui.fragment.TimeDetailFragment;
import com.welnero.edu.cctvopenclass.ui.fragment.WeekDetailFragment;

/**
 * 日期详细信息的activity
 */

public class DayDetailActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar mToolbar;
    private TextView mTextViewStockName;
    private TabLayout mTabLayoutTitle;
    // 展示不同的fragment activity
    private FragmentManager mManager;
    private String mStockName;
    private FragmentTransaction mTransaction;
    private FragmentTransaction mReplaceTransaction;
    /**
     * The fragment showAndHide last made visible; it is null until the first call. Its class name
     * decides whether a call does anything.
     */
    private Fragment mCurrentFragment;
    private ImageView mImageViewBack;

    @Override
    public int provideContentViewId() {
        return R.layout.activity_day_detail;
    }

    @Override
    public void initView() {
        mTabLayoutTitle = (TabLayout) findViewById(R.id.tl_day_detail);
        mImageViewBack = (ImageView) findViewById(R.id.iv_day_detail_back);
        mTextViewStockName = (TextView) findViewById(R.id.tv_day_sotck_name);
        mToolbar = (Toolbar) findViewById(R.id.tb_day_detail_head);
    }

    @Override
    public void initData() {
        // showAndHide opens its own transaction on every switch, so the transactions started here
        // are not the ones it commits.
        mManager = getSupportFragmentManager();
        mTransaction = mManager.beginTransaction();
        mReplaceTransaction = mManager.beginTransaction();

        //判断是哪一个button跳过来的
        Intent intent = getIntent();
        String pageName = intent.getStringExtra("pageName");
        String stockName = intent.getStringExtra("stockName");
        mTextViewStockName.setText(stockName);
        // Each branch adds the same four tabs in the same order; only the one passed true starts
        // selected. Keep the fragment chosen here matched to the tab position.
        if("time".equals(pageName)) {
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("分时"),true);
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("日K"));
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("周K"));
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("月K"));
            showAndHide(R.id.fl_day_detail,TimeDetailFragment.class);
        } else if("day".equals(pageName)) {
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("分时"));
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("日K"),true);
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("周K"));
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("月K"));
            showAndHide(R.id.fl_day_detail,DayDetailFragment.class);
        } else if("week".equals(pageName)) {
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("分时"));
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("日K"));
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("周K"),true);
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("月K"));
            showAndHide(R.id.fl_day_detail,WeekDetailFragment.class);
        } else {
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("分时"));
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("日K"));
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("周K"));
            mTabLayoutTitle.addTab(mTabLayoutTitle.newTab().setText("月K"),true);
            showAndHide(R.id.fl_day_detail,MonthDetailFragment.class);
        }
    }

    @Override
    public void initListener() {

        mImageViewBack.setOnClickListener(this);

        mTabLayoutTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Positions must follow the tab order set in initData. Any position other than 0
                // to 3 switches nothing.
                switch (position) {
                    case 0:
                        showAndHide(R.id.fl_day_detail,TimeDetailFragment.class);
                        break;
                    case 1:
                        showAndHide(R.id.fl_day_detail,DayDetailFragment.class);
                        break;
                    case 2:
                        showAndHide(R.id.fl_day_detail,WeekDetailFragment.class);
                        break;
                    case 3:
                        showAndHide(R.id.fl_day_detail,MonthDetailFragment.class);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     *
     * @param contentId 显示是在哪个layout上面
     * @param clazz 是哪一个fragment
     */
    private void showAndHide(int contentId,Class<? extends Fragment> clazz) {
        // Simple class names are compared, so selecting the fragment already shown does nothing
        // and commits no transaction.
        if (mCurrentFragment == null || !mCurrentFragment.getClass().getSimpleName().equals(clazz.getSimpleName())) {
            mTransaction = mManager.beginTransaction();
            try {
                // The tag is the simple class name, so a fragment of that class added earlier is
                // found and reused. Example: time, then day, then time again adds
                // TimeDetailFragment, adds DayDetailFragment and hides time, then shows the stored
                // TimeDetailFragment and hides day.
                Fragment fragmentByTag = mManager.findFragmentByTag(clazz.getSimpleName());
                if (fragmentByTag != null) {
                    // 为已经加载过
                    mTransaction.show(fragmentByTag);
                    if (mCurrentFragment != null) {
                        mTransaction.hide(mCurrentFragment);
                    }
                    mCurrentFragment = fragmentByTag;
                } else {
                    // 为第一次加载
                    Fragment fragment = clazz.newInstance();
                    mTransaction.add(contentId,fragment,clazz.getSimpleName());
                    if (mCurrentFragment != null) {
                        mTransaction.hide(mCurrentFragment);
                    }
                    mCurrentFragment = fragment;
                }
                // The add or show and the hide go in one commit, so the switch happens in a single
                // step.
                mTransaction.commit();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener, and it closes the screen.
        switch (view.getId()) {
            case R.id.iv_day_detail_back :
                finish();
                break;
        }
    }
}
