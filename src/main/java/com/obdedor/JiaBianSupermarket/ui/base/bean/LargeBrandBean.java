package com.obdedor.JiaBianSupermarket.ui.base.bean;

/**
 * One entry of the home brand grid: a name, an icon resource and the page it opens.
 */
public class LargeBrandBean {

    private String name;
    private int img;
    private String url;

    public LargeBrandBean(String name, int img, String url) {
        this.name = name;
        this.img = img;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
