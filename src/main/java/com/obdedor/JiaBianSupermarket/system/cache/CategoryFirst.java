package com.obdedor.JiaBianSupermarket.system.cache;

import org.litepal.crud.DataSupport;

/**
 * Cached first-level category of a shop.
 */
public class CategoryFirst extends DataSupport {

    private int cateId;
    private int shopId;

    public int getCateId() {
        return cateId;
    }
}
