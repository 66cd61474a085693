package com.obdedor.JiaBianSupermarket.system.cache;

import org.litepal.crud.DataSupport;

/**
 * Product the user has marked as a favourite.
 */
public class CollectionProduct extends DataSupport {

    private String prodId;
    private String userId;

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
