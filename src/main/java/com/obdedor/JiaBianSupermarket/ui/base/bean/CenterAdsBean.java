/*
 * Maps the centre ad reply into a list of entries, each with an image, link and title and three
 * int codes: site, type and source.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Centre advertisement reply (ads/center/last); site tells where an entry is shown.
 */
public class CenterAdsBean extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The codes are kept as raw ints; any mapping to screens or actions happens where they are
         * read.
         */
        private int site;
        private String adImg;
        private String adUrl;
        private String title;
        private int type;
        private int source;

        public int getSite() {
            return site;
        }

        public String getAdImg() {
            return adImg;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public int getSource() {
            return source;
        }
    }
}
