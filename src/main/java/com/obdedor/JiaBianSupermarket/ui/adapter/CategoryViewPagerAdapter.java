/*
 * Gives a ViewPager one page per fragment in the supplied list, in list order;
 * FragmentPagerAdapter keeps fragments it has created in the FragmentManager.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torbeno.android.agm.lib.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryViewPagerAdapter extends FragmentPagerAdapter {

    public List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    public CategoryViewPagerAdapter(FragmentManager fm, List<BaseFragment> fs) {
        super(fm);

        // Replaces the empty default list with the caller's list by reference.
        this.fragments = fs;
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
