package com.lanlarel.amprolite.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per fragment, in list order; tab titles are set on the TabLayout itself.
 */
public class TabLeaveAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments;

    public TabLeaveAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
