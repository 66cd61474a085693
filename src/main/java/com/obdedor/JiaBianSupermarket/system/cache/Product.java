/*
 * Holds a product's detail row in a local LitePal table: name, introduction text, original and
 * current price, discount figure, image, shop id and two category ids. It has the same fields as
 * AllProduct except that prodIntroduce replaces the purchase count. productId is a unique column,
 * so one row exists per product id. Every field starts at 0 or an empty string, and getters return
 * those until a setter is called.
 */
package com.obdedor.JiaBianSupermarket.system.cache;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class Product extends DataSupport {

    //产品id
    @Column(unique = true)
    private int productId = 0;

    //产品名称
    private String prodName = "";

    //产品介绍
    private String prodIntroduce = "";

    //产品真实价格（原价）
    private double priceReal = 0;

    //产品现在的价格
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

    public String getProdIntroduce() {
        return prodIntroduce;
    }

    public void setProdIntroduce(String prodIntroduce) {
        this.prodIntroduce = prodIntroduce;
    }

    /**
     * priceReal and priceNow are set independently, and prodDNum is not used to compute either of
     * them here.
     */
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
     * Both category ids default to 0 and are stored as given, with no check that the second
     * belongs to the first.
     */
    public int getSecondCateId() {
        return secondCateId;
    }

    public void setSecondCateId(int secondCateId) {
        this.secondCateId = secondCateId;
    }
}
