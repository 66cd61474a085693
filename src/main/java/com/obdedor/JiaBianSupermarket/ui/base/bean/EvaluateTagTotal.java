/*
 * Carries a reply listing evaluation tag names, each paired with an int count.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Evaluation tags of a shop with how often each was given.
 */
public class EvaluateTagTotal extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String labelName;
        /**
         * total stays 0 for an entry whose count is absent, so such a tag still appears in the
         * list with a zero count.
         */
        private int total;

        public String getLabelName() {
            return labelName;
        }

        public int getTotal() {
            return total;
        }
    }
}
