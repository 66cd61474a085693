/*
 * Empty type with no fields or methods, so an instance carries no data.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

public class User {
}
