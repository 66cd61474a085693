/*
 * Holds one product row of a local LitePal table. AllProductServices fills it from a server page
 * and reads it back ten rows at a time by first-level category and shop, and it writes
 * secondCateId as 0 on every row it saves. Getters and setters only copy fields, and nothing here
 * checks prices, ids or counts.
 */
package com.obdedor.JiaBianSupermarket.system.cache;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport makes each instance a row that save() writes. productId carries a unique
 * column constraint, so two rows cannot hold the same product id.
 */
public class AllProduct extends DataSupport {

    //产品id
    @Column(unique = true)
    private int productId = 0;

    //产品名称
    private String prodName = "";

    //产品真实价格（原价）
    private double priceReal = 0;

    //产品现在价格
    private double priceNow = 0;

    //产品折扣
    private int prodDNum = 0;

    //产品图
    private String prodImg = "";

    //商铺id
    private int shopId = 0;

    //一级分类id
    private int firstCateId = 0;

    //二级分类id
    private int secondCateId = 0;

    //购买数量
    private int prodNum = 0;

    public int getProdNum() {
        return prodNum;
    }

    /**
     * AllProductServices never sets this count, so the rows it saves keep the initial 0.
     */
    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public double getPriceReal() {
        return priceReal;
    }

    public void setPriceReal(double priceReal) {
        this.priceReal = priceReal;
    }

    public double getPriceNow() {
        return priceNow;
    }

    public void setPriceNow(double priceNow) {
        this.priceNow = priceNow;
    }

    public int getProdDNum() {
        return prodDNum;
    }

    public void setProdDNum(int prodDNum) {
        this.prodDNum = prodDNum;
    }

    public String getProdImg() {
        return prodImg;
    }

    public void setProdImg(String prodImg) {
        this.prodImg = prodImg;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getFirstCateId() {
        return firstCateId;
    }

    public void setFirstCateId(int firstCateId) {
        this.firstCateId = firstCateId;
    }

    /**
     * The paged lookups filter on secondCateId=0, so a nonzero value here keeps the row out of
     * them.
     */
    public int getSecondCateId() {
        return secondCateId;
    }

    public void setSecondCateId(int secondCateId) {
        this.secondCateId = secondCateId;
    }
}
