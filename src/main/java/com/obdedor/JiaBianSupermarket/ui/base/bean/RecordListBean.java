/*
 * Describes a reply whose data is a flat list of records, each with a name, an int amount and a
 * long creation time, with no paging fields. Fields are filled by key name, so they must match the
 * server keys.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import java.util.List;

/**
 * Popcorn spending records (klpopcorn/expenditurelist).
 */
public class RecordListBean extends BaseHttpBean {

    private List<RecordItem> data;

    public List<RecordItem> getData() {
        return data;
    }

    public static class RecordItem {

        private String name;
        private int number;
        private long createTime;

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
