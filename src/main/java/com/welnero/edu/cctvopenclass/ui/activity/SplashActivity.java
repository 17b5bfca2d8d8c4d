/*
 * Shows a three-page swipeable introduction of full-screen images before the main screen. onCreate
 * sets up the status bar styling, then builds the pages and wires the button. The page-change
 * listener reveals the button only on the last page, and the button opens MainActivity and closes
 * this screen.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.ui.adapter.GuideAdapter;
import com.welnero.edu.cctvopenclass.ui.adapter.MyPagerAdapter;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private int[] images = {R.drawable.index_one, R.drawable.index_two, R.drawable.index_three};
    private ViewPager mViewPager;
    private Button mButton;
    private ImmersionBar mImmersionBar;
    private ImageView imageViewOne, imageViewTwo, imageViewThree;
    private MyPagerAdapter mAdapter;
    private List<ImageView> mData;
    private GuideAdapter adapter;
    private ArrayList<Fragment> fragments;
    private ShareUtils sharedPreUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The immersion bar is set up right after the layout and released in onDestroy.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();

        // initView must run before initData and setListener, because both use the pager and button
        // it looks up.
        initView();
        initData();
        setListener();

    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_splash_guild);
        mButton = (Button) findViewById(R.id.bt_splash_test);
        // Registering this activity as the listener lets onPageSelected toggle the button as pages
        // change.
        mViewPager.addOnPageChangeListener(this);
    }

    protected void initData() {
        mData = new ArrayList<>();

        // Each page is an ImageView created in code and cropped to fill the pager; list order is
        // page order, so index 2 is the third image.
        imageViewOne = new ImageView(this);
        imageViewOne.setImageResource(R.mipmap.index_one);
        imageViewOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mData.add(imageViewOne);
        imageViewTwo = new ImageView(this);
        imageViewTwo.setImageResource(R.mipmap.index_two);
        imageViewTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mData.add(imageViewTwo);
        imageViewThree = new ImageView(this);
        imageViewThree.setImageResource(R.mipmap.index_three);
        imageViewThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mData.add(imageViewThree);
        mAdapter = new MyPagerAdapter(mData);
        if (null != mViewPager) {
            mViewPager.setAdapter(mAdapter);
        }
    }

    protected void setListener() {
        if (null != mButton) {
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // finish removes the intro from the back stack, so going back from
                    // MainActivity does not return here.
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mImmersionBar) {
            mImmersionBar.destroy();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 2 is the last of the three pages, so the button appears there and is hidden again
        // when swiping back to an earlier page.
        if (position == 2) {
            mButton.setVisibility(View.VISIBLE);
        } else {
            mButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
