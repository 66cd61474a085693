/*
 * Shows the fragment_shop_info layout and binds no views or data.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import com.obdedor.JiaBianSupermarket.R;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;

public class ShopInfoFragment extends BaseFullFragment {


    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_shop_info);
    }

    @Override
    protected void initView() {

    }
}
