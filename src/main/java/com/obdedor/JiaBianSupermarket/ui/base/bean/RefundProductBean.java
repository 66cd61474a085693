/*
 * Models one page of refund results. The data object carries paging numbers (total, pages,
 * limitStart, limitNum, currentPage, doPage), a sort string orderBy, a ReqBean holding size,
 * offset, page and userId, and the page's rows as ResultsBean. Callers read the rows through
 * getData().getResults() and can replace them with setResults. That is the only setter below the
 * top level; every other nested field is read-only.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;

import java.util.List;

public class RefundProductBean extends BaseHttpBean {
    /**
     * Null until set, so getData().getResults() needs a null check at both steps.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int total;
        private int pages;
        private int limitStart;
        private int limitNum;
        private String orderBy;
        private ReqBean req;
        /**
         * doPage is a primitive boolean, so it reads false when absent; isDoPage is its getter.
         */
        private boolean doPage;
        private int currentPage;

        /**
         * Replaceable through setResults, which stores the list passed in as is. Later changes
         * made to that list therefore show through here.
         */
        private List<ResultsBean> results;

        public boolean isDoPage() {
            return doPage;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getTotal() {
            return total;
        }

        public int getPages() {
            return pages;
        }

        public int getLimitStart() {
            return limitStart;
        }

        public int getLimitNum() {
            return limitNum;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public ReqBean getReq() {
            return req;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * Holds size, offset, page and userId as ints, readable only through getters.
         */
        public static class ReqBean {

            private int size;
            private int offset;
            private int page;
            private int userId;

            public int getSize() {
                return size;
            }

            public int getOffset() {
                return offset;
            }

            public int getPage() {
                return page;
            }

            public int getUserId() {
                return userId;
            }
        }

        /**
         * One refund row. Unlike RefundDetailBean.ItemDataBean it has no money fields, and it adds
         * recordId.
         */
        public static class ResultsBean {
            private long orderTime;
            private String prodAttribute;
            private String prodName;
            private String prodImg;
            private long id;
            private String serveCode;
            private long userId;
            private long orderId;
            private long shopId;
            private long prodId;
            private long returnTime;
            private int serveStatus;
            private long recordId;

            public String getProdImg() {
                return prodImg;
            }

            public String getProdName() {
                return prodName;
            }

            public String getServeCode() {
                return serveCode;
            }

            public long getId() {
                return id;
            }

            public long getUserId() {
                return userId;
            }

            public long getOrderId() {
                return orderId;
            }

            public long getShopId() {
                return shopId;
            }

            public long getProdId() {
                return prodId;
            }

            public long getRecordId() {
                return recordId;
            }

            public String getProdAttribute() {
                return prodAttribute;
            }

            public long getOrderTime() {
                return orderTime;
            }

            public long getReturnTime() {
                return returnTime;
            }

            public int getServeStatus() {
                return serveStatus;
            }

            /**
             * Returns prodAttribute, the same field as getProdAttribute, so both getters always
             * give the same value.
             */
            public String getAttribute() {
                return prodAttribute;
            }

        }
    }
}
