/*
 * Inflates the base full layout as the root view and reports each resume and pause to the
 * analytics agent as a page start and end, keyed by the subclass's simple name.
 */
package com.torbeno.android.agm.lib.ui.base.defaults.fragment;

import android.view.View;

import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Base UI class for fragments.
 */
public abstract class BaseFullFragment extends BaseUIFragment {

    /*
     * Logic Methods
     */

    @Override
    protected View initViews() {
        inflateRootView(R.layout.res_activity_base_full);
        return super.initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPageEnd call in onPause() under the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
    
}
