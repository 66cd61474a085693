/*
 * Pager adapter that serves one fragment and one title per FragmentTab, from a list it holds by
 * reference. getItem and getPageTitle both index that list, and setTabs swaps the list and asks
 * the pager to refresh.
 */
package com.torbeno.android.agm.lib.ui.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    private List<FragmentTab> tabs;
    private Context context;

    @Override
    public Fragment getItem(int position) {
        return getTabFragment(position);
    }

    public FragmentTabAdapter(FragmentManager fm, Context context, List<FragmentTab> tabs) {
        super(fm);

        this.tabs = tabs;
        this.context = context;
    }

    public BaseUIFragment getTabFragment(int position) {
        // When UtilList.isNotEmpty rejects the list, null is returned. Otherwise a position
        // outside the list makes List.get throw.
        if (UtilList.isNotEmpty(tabs)) {
            return tabs.get(position).getFragment();
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (UtilList.isNotEmpty(tabs)) {
            return tabs.get(position).getTitle();
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return UtilList.getCount(tabs);
    }

    public void setTabs(List<FragmentTab> list) {
        tabs = list;
        // Notifies the pager so that it re-reads getCount and the page titles.
        notifyDataSetChanged();
    }
}
