/*
 * Maps a category's audio list reply: it extends BaseHttpBean and adds data, which holds the
 * results list. Each result is a short form of an audio item with a play time added.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.io.Serializable;
import java.util.List;

/**
 * Audio list reply of a category: data {results}.
 */
public class AudioItemBean extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        /**
         * Only the result rows are Serializable, so a single row can be passed on while the reply
         * and DataBean cannot.
         */
        public static class ResultsBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private long id;
            private String prodName;
            private String speaker;
            /**
             * playTime is text and is kept as given, with no parsing here.
             */
            private String playTime;
            private int isAudition;
            private int isCard;

            public long getId() {
                return id;
            }

            public String getProdName() {
                return prodName;
            }

            public String getSpeaker() {
                return speaker;
            }

            public String getPlayTime() {
                return playTime;
            }

            public int getIsAudition() {
                return isAudition;
            }

            public int getIsCard() {
                return isCard;
            }
        }
    }
}
