/*
 * Stores a second-level category as a LitePal row, linked by id to its first-level category and to
 * a shop. cateId is unique, so one row exists per category id.
 */
package com.obdedor.JiaBianSupermarket.system.cache;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class CategorySecond extends DataSupport {

    //二级分类Id
    @Column(unique = true)
    private int cateId = 0;

    //二级分类名称
    private String cateName = "";

    //二级分类图标
    private int cateImg = 0;

    //一级分类id
    private int firstCateId = 0;

    //商铺id
    private int shopId = 0;

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    /**
     * The image is held as an int, unlike the string image fields of the product and shop classes
     * in this package.
     */
    public int getCateImg() {
        return cateImg;
    }

    public void setCateImg(int cateImg) {
        this.cateImg = cateImg;
    }

    public int getFirstCateId() {
        return firstCateId;
    }

    public void setFirstCateId(int firstCateId) {
        this.firstCateId = firstCateId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

}
