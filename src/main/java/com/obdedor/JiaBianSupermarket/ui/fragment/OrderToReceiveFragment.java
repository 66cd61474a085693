/*
 * Shows the fragment_order_to_receive layout and nothing more, since initView is empty.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import com.obdedor.JiaBianSupermarket.R;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;

public class OrderToReceiveFragment extends BaseFullFragment {

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_order_to_receive);
    }

    @Override
    protected void initView() {

    }
}
