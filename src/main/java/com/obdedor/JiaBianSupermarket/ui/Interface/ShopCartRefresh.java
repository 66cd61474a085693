/*
 * Shared singleton implementation of the cart-refresh callback whose onRefresh does nothing, so
 * callers can pass it where a listener is required but no reaction is wanted.
 */
package com.obdedor.JiaBianSupermarket.ui.Interface;

/**
 * 购物车刷新监听器
 */
public class ShopCartRefresh implements ShopCartOnRefreshLister {
    private static ShopCartRefresh INSTANCE = new ShopCartRefresh();

    public static ShopCartRefresh getInstance() {
        return INSTANCE;
    }

    @Override
    public void onRefresh() {
        // 不做任何事情
    }
}
