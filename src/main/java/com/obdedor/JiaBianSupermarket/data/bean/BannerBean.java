package com.obdedor.JiaBianSupermarket.data.bean;

import java.util.List;

/**
 * Home banner reply (ads/banner/next). data is null when the key is absent.
 */
public class BannerBean extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String adImg;
        private String adUrl;

        public String getAdImg() {
            return adImg;
        }

        public String getAdUrl() {
            return adUrl;
        }
    }
}
