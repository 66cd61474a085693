/*
 * Binds CollectionSellersBean.CollectionSellerInfo entries through DefaultAdapter, which receives
 * the list in the constructor and gets its row holders from getHolder.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import com.obdedor.JiaBianSupermarket.ui.base.bean.CollectionSellersBean;
import com.obdedor.JiaBianSupermarket.ui.holder.BaseHolder;
import com.obdedor.JiaBianSupermarket.ui.holder.CollectionSellersHolder;

import java.util.List;

public class CollectionSellsAdapter extends DefaultAdapter<CollectionSellersBean.CollectionSellerInfo> {

    public CollectionSellsAdapter(List<CollectionSellersBean.CollectionSellerInfo> mFavoriteList) {
        super(mFavoriteList);
    }

    /**
     * Returns a new CollectionSellersHolder on every call, so no two rows share holder state.
     */
    @Override
    public BaseHolder<CollectionSellersBean.CollectionSellerInfo> getHolder() {
        return new CollectionSellersHolder();
    }

}
