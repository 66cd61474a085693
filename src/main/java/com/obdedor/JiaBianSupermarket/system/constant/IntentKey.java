/*
 * String keys shared by the code that puts Intent extras and the code that reads them, so both
 * sides use the same name; values differ from field names (myCollectionKey maps to
 * "mycollection"), so always use the constant.
 */
package com.obdedor.JiaBianSupermarket.system.constant;

public class IntentKey {
	public static final String titleKey="title";
	public static final String indexKey="index";
	public static final String newHomeFragmentKey="newHomeFragment";
	public static final String changeKey="change";
	public static final String newShopKey="newShop";
	public static final String shopCartKey="shopCart";
	public static final String productInfoKey="productInfo";
	public static final String urlKey = "url";
	public static final String myCollectionKey = "mycollection";
	public static final String responseKey = "response";
	public static final String phoneKey = "phone";
	public static final String loginKey = "login";
}
