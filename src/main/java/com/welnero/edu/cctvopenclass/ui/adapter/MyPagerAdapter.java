/*
 * Uses each ImageView itself as the page key, adding it to the pager when its page is created and
 * removing it when the page is dropped.
 */
package com.welnero.edu.cctvopenclass.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pager over the given guide images, one page per ImageView.
 */
public class MyPagerAdapter extends PagerAdapter {
    private List<ImageView> mViews;

    public MyPagerAdapter(List<ImageView> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = mViews.get(position);
        // A view can have only one parent, so destroyItem must have removed it before the same
        // page is instantiated again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
