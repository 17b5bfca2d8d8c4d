/*
 * Serves fragments from the given list by position; the list is kept by reference, so the page
 * count follows its current size.
 */
package com.welnero.edu.cctvopenclass.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a list of guide fragments.
 */
public class GuideAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public GuideAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks for a position only when it has no fragment for it yet.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
