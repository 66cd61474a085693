/*
 * Feeds a ViewPager from a list of fragments given at construction. The constructor's list
 * replaces the initial empty one, and getItem returns the fragment at the requested index. The
 * page count is whatever UtilList.getCount reports for that list.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

	public List<BaseFullFragment> fragments = new ArrayList<>();

	public ViewPagerAdapter(FragmentManager fm, List<BaseFullFragment> fragments) {
		super( fm );
		this.fragments = fragments;

	}

	@Override
	public Fragment getItem(final int position) {
		return fragments.get( position );
	}

	@Override
	public int getCount() {
		return UtilList.getCount( fragments );
	}
}
