/*
 * Holds a product's details for Gson: each field carries a @SerializedName naming its JSON key and
 * starts at 0 or an empty string. Because the class has an implicit no-argument constructor, Gson
 * runs it, so keys missing from the JSON keep those starting values, while an explicit JSON null
 * still sets a String field to null. Besides the catalogue fields, two cart fields hold a cart
 * price and quantity. Plain getters and setters expose everything, and toString prints every field
 * except the two cart fields.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.google.gson.annotations.SerializedName;

public class ProductInfoBean {

  /**
   * The JSON key comes from the annotation, not the field name, so renaming a field is safe but
   * editing the annotation changes which key is read.
   */
  @SerializedName("id")
  private long id = 0;
  @SerializedName("num") //数量
  private int num = 0;
  @SerializedName("prodCode") //条码
  private String prodCode = "";
  @SerializedName("prodName") //产品名称
  private String prodName = "";
  @SerializedName("busShopId") //所属店铺ID
  private long busShopId = 0;
  @SerializedName("cateId") //所属分类ID
  private long cateId = 0;
  /**
   * Stored as long values; the time unit is whatever the source sends.
   */
  @SerializedName("createTime") //创建时间
  private long createTime = 0;
  @SerializedName("updateTime") //更新时间
  private long updateTime = 0;
  /**
   * Typed as long, so the JSON value must be a number.
   */
  @SerializedName("updateId") //修改人
  private long updateId = 0;
  /**
   * priceReal and priceNow are separate values, and nothing here keeps priceNow below or equal to
   * priceReal.
   */
  @SerializedName("priceReal") //真实售价
  private double priceReal = 0;
  @SerializedName("priceNow") //促销价格
  private double priceNow = 0;
  @SerializedName("prodStatus") //状态
  private int prodStatus = 0;
  /**
   * An int, so a fractional discount in the JSON would not fit this field.
   */
  @SerializedName("discount") //折扣
  private int discount = 0;
  @SerializedName("prodAuthor") //生产厂家作者
  private String prodAuthor = "";
  @SerializedName("prodCollection") //收藏量
  private int prodCollection = 0;
  /**
   * The flags are ints, not booleans, so the JSON has to send numbers; a JSON true or false will
   * not parse into them.
   */
  @SerializedName("isNew") //是否新品
  private int isNew = 0;
  @SerializedName("isLowSale") //是否促销
  private int isLowSale = 0;
  @SerializedName("isTimeSale") //是否特价
  private int isTimeSale = 0;
  @SerializedName("isFree") //是否赠品
  private int isFree = 0;
  @SerializedName("isDel") //是否删除
  private int isDel = 0;
  @SerializedName("prodDNum") //成交量
  private int prodDNum = 0;
  /**
   * Kept apart from prodDNum; neither is computed from the other.
   */
  @SerializedName("prodSaleNum")
  private int prodSaleNum = 0;
  /**
   * The key is spelled prodLookNmu, and the field and accessors use the same spelling, so the JSON
   * must use it exactly.
   */
  @SerializedName("prodLookNmu") //浏览量
  private int prodLookNmu = 0;
  /**
   * Points are held as a double, so fractional values are kept.
   */
  @SerializedName("prodGivePoints") //赠送积分
  private double prodGivePoints = 0;
  @SerializedName("prodSource") //来源
  private int prodSource = 0;
  /**
   * One String; any splitting into several images is left to the caller.
   */
  @SerializedName("prodImg") //图片组
  private String prodImg = "";
  @SerializedName("profile") //描述简介
  private String profile = "";
  @SerializedName("appreciate") //欣赏
  private String appreciate = "";
  /**
   * A plain int code; no values are defined in this class.
   */
  @SerializedName("type") //类型
  private int type = 0;

  //购物车
  @SerializedName("prodCartPrice") //购物车产品价格
  private double prodCartPrice = 0;

  @SerializedName("prodCartNum") //购物车产品数量
  private int prodCartNum = 0;

  /**
   * The cart price and quantity are separate from priceNow and num; no setter here keeps them in
   * step.
   */
  public double getProdCartPrice() {
    return prodCartPrice;
  }

  public void setProdCartPrice(double prodCartPrice) {
    this.prodCartPrice = prodCartPrice;
  }

  public int getProdCartNum() {
    return prodCartNum;
  }

  public void setProdCartNum(int prodCartNum) {
    this.prodCartNum = prodCartNum;
  }

  /**
   * num is a separate field from prodCartNum; changing one leaves the other as it was.
   */
  public int getNum() {
    return num;
  }

  public void setNum(int num) {
    this.num = num;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getProdCode() {
    return prodCode;
  }

  public void setProdCode(String prodCode) {
    this.prodCode = prodCode;
  }

  public String getProdName() {
    return prodName;
  }

  public void setProdName(String prodName) {
    this.prodName = prodName;
  }

  public long getBusShopId() {
    return busShopId;
  }

  public void setBusShopId(long busShopId) {
    this.busShopId = busShopId;
  }

  public long getCateId() {
    return cateId;
  }

  public void setCateId(long cateId) {
    this.cateId = cateId;
  }

  public long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  public long getUpdateId() {
    return updateId;
  }

  public void setUpdateId(long updateId) {
    this.updateId = updateId;
  }

  public double getPriceReal() {
    return priceReal;
  }

  public void setPriceReal(double priceReal) {
    this.priceReal = priceReal;
  }

  /**
   * Returns the promotional price as parsed, 0 if the key was absent.
   */
  public double getPriceNow() {
    return priceNow;
  }

  public void setPriceNow(double priceNow) {
    this.priceNow = priceNow;
  }

  public int getProdStatus() {
    return prodStatus;
  }

  public void setProdStatus(int prodStatus) {
    this.prodStatus = prodStatus;
  }

  public int getDiscount() {
    return discount;
  }

  public void setDiscount(int discount) {
    this.discount = discount;
  }

  public String getProdAuthor() {
    return prodAuthor;
  }

  public void setProdAuthor(String prodAuthor) {
    this.prodAuthor = prodAuthor;
  }

  public int getProdCollection() {
    return prodCollection;
  }

  public void setProdCollection(int prodCollection) {
    this.prodCollection = prodCollection;
  }

  public int getIsNew() {
    return isNew;
  }

  public void setIsNew(int isNew) {
    this.isNew = isNew;
  }

  public int getIsLowSale() {
    return isLowSale;
  }

  public void setIsLowSale(int isLowSale) {
    this.isLowSale = isLowSale;
  }

  public int getIsTimeSale() {
    return isTimeSale;
  }

  public void setIsTimeSale(int isTimeSale) {
    this.isTimeSale = isTimeSale;
  }

  public int getIsFree() {
    return isFree;
  }

  public void setIsFree(int isFree) {
    this.isFree = isFree;
  }

  public int getIsDel() {
    return isDel;
  }

  public void setIsDel(int isDel) {
    this.isDel = isDel;
  }

  public int getProdDNum() {
    return prodDNum;
  }

  public void setProdDNum(int prodDNum) {
    this.prodDNum = prodDNum;
  }

  /**
   * Returns the prodSaleNum key's value; it is not derived from prodDNum.
   */
  public int getProdSaleNum() {
    return prodSaleNum;
  }

  public void setProdSaleNum(int prodSaleNum) {
    this.prodSaleNum = prodSaleNum;
  }

  public int getProdLookNmu() {
    return prodLookNmu;
  }

  public void setProdLookNmu(int prodLookNmu) {
    this.prodLookNmu = prodLookNmu;
  }

  public double getProdGivePoints() {
    return prodGivePoints;
  }

  public void setProdGivePoints(double prodGivePoints) {
    this.prodGivePoints = prodGivePoints;
  }

  public int getProdSource() {
    return prodSource;
  }

  public void setProdSource(int prodSource) {
    this.prodSource = prodSource;
  }

  public String getProdImg() {
    return prodImg;
  }

  public void setProdImg(String prodImg) {
    this.prodImg = prodImg;
  }

  public String getProfile() {
    return profile;
  }

  public void setProfile(String profile) {
    this.profile = profile;
  }

  public String getAppreciate() {
    return appreciate;
  }

  public void setAppreciate(String appreciate) {
    this.appreciate = appreciate;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * String fields are wrapped in single quotes, so a prodName of Milk prints as prodName='Milk';
   * prodCartPrice and prodCartNum are not printed.
   */
  @Override
  public String toString() {
    return "ProductInfoBean{" +
            "id=" + id +
            ", num=" + num +
            ", prodCode='" + prodCode + '\'' +
            ", prodName='" + prodName + '\'' +
            ", busShopId=" + busShopId +
            ", cateId=" + cateId +
            ", createTime=" + createTime +
            ", updateTime=" + updateTime +
            ", updateId=" + updateId +
            ", priceReal=" + priceReal +
            ", priceNow=" + priceNow +
            ", prodStatus=" + prodStatus +
            ", discount=" + discount +
            ", prodAuthor='" + prodAuthor + '\'' +
            ", prodCollection=" + prodCollection +
            ", isNew=" + isNew +
            ", isLowSale=" + isLowSale +
            ", isTimeSale=" + isTimeSale +
            ", isFree=" + isFree +
            ", isDel=" + isDel +
            ", prodDNum=" + prodDNum +
            ", prodSaleNum=" + prodSaleNum +
            ", prodLookNmu=" + prodLookNmu +
            ", prodGivePoints=" + prodGivePoints +
            ", prodSource=" + prodSource +
            ", prodImg='" + prodImg + '\'' +
            ", profile='" + profile + '\'' +
            ", appreciate='" + appreciate + '\'' +
            ", type=" + type +
            '}';
  }
}
