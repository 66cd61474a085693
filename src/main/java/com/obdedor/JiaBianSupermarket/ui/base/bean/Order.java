package com.obdedor.JiaBianSupermarket.ui.base.bean;

/**
 * An order shown by OrderAdapter.
 */
public class Order {
}
