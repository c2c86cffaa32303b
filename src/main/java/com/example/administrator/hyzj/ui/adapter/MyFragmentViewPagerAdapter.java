/*
 * Serves a list of ready-made fragments to a ViewPager by position, taking the page count from the
 * list size.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * getItem indexes this list directly, so every position below getCount must have a fragment.
     */
    public ArrayList<Fragment> fragments;

    public MyFragmentViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> mfragments) {
        super(fm);
        this.fragments = mfragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
