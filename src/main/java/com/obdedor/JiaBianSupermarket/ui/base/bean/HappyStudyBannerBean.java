/*
 * Carries a list of banner items under data. Each item has an image string adImg, a target adUrl,
 * a domain, a description, an int platform, an isDel flag, and create and update times held as
 * longs.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;

import java.util.List;

public class HappyStudyBannerBean extends BaseHttpBean {
    private List<BannerItem> data;

    public List<BannerItem> getData() {
        return data;
    }

    public void setData(List<BannerItem> data) {
        this.data = data;
    }

    /**
     * Only getters are declared, so instances get their values by reflection. A missing adImg or
     * adUrl reads as null, while missing numbers read as 0.
     */
    public static class BannerItem {

        private long id;
        private int platform;
        private String adImg;
        private String adUrl;
        private String domain;
        private String description;
        private int isDel;
        private long createTime;
        private long updateTime;

        public long getId() {
            return id;
        }

        public int getPlatform() {
            return platform;
        }

        public String getAdImg() {
            return adImg;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public String getDomain() {
            return domain;
        }

        public String getDescription() {
            return description;
        }

        public int getIsDel() {
            return isDel;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
