/*
 * Holds the pager's pages and tabs as two lists that addFrag fills in step. Index i of one list
 * belongs to index i of the other. The pager reads getCount, getItem and getPageTitle by that
 * shared index.
 */
package com.galrara.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose pages and titles are added in pairs with addFrag.
 */
public class VideoListPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Always the same length as mFragmentTitleList, because addFrag is the only method that adds
     * to either list.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public VideoListPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Add all pages before the adapter is set on a pager. The adapter is never notified of a
     * change, so pages added later are not picked up.
     */
    public void addFrag(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
