/*
 * Callback contract for code that must react when the shopping cart is refreshed.
 */
package com.obdedor.JiaBianSupermarket.ui.Interface;

/**
 * 实现此接口，可接受对购物车刷新的响应
 */
public interface ShopCartOnRefreshLister {
    void onRefresh();
}
