package com.torbeno.android.agm.lib.ui.base.defaults.fragment;

import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Custom top app bar. The content area gets top padding equal to the bar's measured height.
 */
public abstract class BaseCustomTopFragment extends BaseUIFragment {

    private View                     customView;
    private boolean                  paddingApplied;
    
    /*
     * Logic Methods
     */

    @Override
    protected View initViews() {
        inflateRootView(R.layout.res_activity_base_custom_top);
        View rootView = super.initViews();
        // initTop() runs before the padding step, so a custom view set there is measured. A
        // call with false leaves the flag false, and this step then applies the padding anyway.
        initTop();
        if(!paddingApplied) {
            applyAppBarPadding(true);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    protected abstract void initTop();

    public void setCustomLayout(@LayoutRes int layoutRes) {
        if(layoutRes > 0) {
            setCustomView(LayoutInflater.from(context).inflate(layoutRes, null));
        }
    }
    
    /**
     * Needs the root view already, so call it from initTop() or later.
     */
    public void setCustomView(View customView) {
        this.customView = customView;
        ((FrameLayout)getRootView().findViewById(R.id.base_id_appbar_root)).addView(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * Sets the app bar background color.
     */
    public void setBarColor(int color) {
        if(getRootView() != null) {
            ((FrameLayout)getRootView().findViewById(R.id.base_id_appbar_root)).setBackgroundColor(color);
        }
    }

    /**
     * Sets the app bar background color.
     */
    public void setBarColorRes(@ColorRes int color) {
        setBarColor(ContextCompat.getColor(context, color));
    }
    
    public void applyAppBarPadding(boolean applyPadding) {
        if(customView != null) {
            paddingApplied = applyPadding;
            // Padding is the measured height with unspecified specs; false resets it to 0.
            View contentView = getRootView().findViewById(R.id.base_id_container);
            customView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            contentView.setPadding(0, applyPadding ? customView.getMeasuredHeight() : 0, 0, 0);
        }
    }

}
