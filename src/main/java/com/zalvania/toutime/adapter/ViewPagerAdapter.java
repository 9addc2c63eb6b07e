/*
 * Pages a list of OldBaseFragment, and each fragment supplies its own tab title, read with the
 * Resources given at construction. canScrollVertically forwards a direction to the fragment at a
 * position. Both lookups go through getItem, so they ask the same fragment the pager shows at that
 * position.
 */
package com.zalvania.toutime.adapter;

import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import old.project.fragment.OldBaseFragment;

/**
 * Product-class pages of a shop; each page gives its own tab title and vertical-scroll answer.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final Resources mResources;
    private final List<OldBaseFragment> mFragments;

    public ViewPagerAdapter(FragmentManager fm, Resources r, List<OldBaseFragment> fragments) {
        super(fm);
        mResources = r;
        mFragments = fragments;
    }

    @Override
    public OldBaseFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getItem(position).getTitle(mResources);
    }

    public boolean canScrollVertically(int position, int direction) {
        return getItem(position).canScrollVertically(direction);
    }
}
