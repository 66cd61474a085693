/*
 * Maps the bill reply: data is a list of records, each with type, bookMark and recordStatus codes
 * and a creation time.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Bamboo-slip bill reply.
 */
public class BillDetailBean extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int type;
        private int bookMark;
        private int recordStatus;
        /**
         * Stored as a long, unlike the int codes beside it; no conversion happens here.
         */
        private long createTime;

        public int getType() {
            return type;
        }

        public int getBookMark() {
            return bookMark;
        }

        public int getRecordStatus() {
            return recordStatus;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
