/*
 * Holds one tab's title, icon, indicator view and fragment, or a fragment class with arguments,
 * and has no logic of its own. Nothing here builds the fragment from the class or checks which of
 * the two is set.
 */
package com.torbeno.android.agm.lib.ui.base;

import android.os.Bundle;
import android.view.View;

/**
 * One tab of the tabbed screens: its title, icon, indicator view and the fragment (or the
 * fragment class and arguments to create it from).
 */
public class FragmentTab {

    private String title;
    /**
     * A resource id, 0 until set.
     */
    private int iconRes;
    private View tabView;
    /**
     * Stored exactly as given; the setter neither checks nor copies it.
     */
    private BaseUIFragment fragment;
    /**
     * Class<?> is unbounded, so any class can be stored. Code that instantiates it must make sure
     * it is a fragment.
     */
    private Class<?> fragmentClass;
    /**
     * Held by reference, so later changes to the bundle show through getArgs.
     */
    private Bundle args;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public View getTabView() {
        return tabView;
    }

    public void setTabView(View tabView) {
        this.tabView = tabView;
    }

    public BaseUIFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseUIFragment fragment) {
        this.fragment = fragment;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public void setFragmentClass(Class<?> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public Bundle getArgs() {
        return args;
    }

    public void setArgs(Bundle args) {
        this.args = args;
    }
}
