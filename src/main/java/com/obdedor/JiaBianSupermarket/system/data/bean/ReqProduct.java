/*
 * Gson shape of the "req" object echoed inside DataProduct; it adds cateId and lacks superiorId
 * compared with ReqAllproduct, and since it declares no accessors only Gson fills or reads its
 * private fields.
 */
package com.obdedor.JiaBianSupermarket.system.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReqProduct {
	@SerializedName(value = "cateId")
	private Long mCateId;
	@SerializedName(value = "offset")
	private Long mOffset;
	@SerializedName(value = "page")
	private Long mPage;
	@SerializedName(value = "shopId")
	private Long mShopId;
	@SerializedName(value = "shopIdList")
	private List<Long> mShopIdList;
	@SerializedName(value = "size")
	private Long mSize;
	@SerializedName(value = "userId")
	private Long mUserId;
}
