package com.obdedor.JiaBianSupermarket.data.bean;

import java.util.List;

/**
 * Cart reply: one entry per shop with its cart products.
 */
public class ShoppingCartBean extends BaseHttpBean {

    private List<ShopCartItem> data;

    public List<ShopCartItem> getData() {
        return data;
    }
}
