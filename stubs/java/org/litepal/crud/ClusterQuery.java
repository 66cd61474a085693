// Stand-in for LitePal 1.x (org.litepal.crud.ClusterQuery): a query built by chained where/order/limit/offset.
package org.litepal.crud;

import java.util.List;

/**
 * Unlike LitePal's ClusterQuery, there is no select(), count() or other aggregate here, so find()
 * always reads every column.
 */
public class ClusterQuery {
    String[] mConditions;
    String mOrderBy;
    String mLimit;
    String mOffset;

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        mConditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public ClusterQuery offset(int value) {
        mOffset = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    public synchronized <T> List<T> find(Class<T> modelClass, boolean isEager) {
        String limit = mLimit;
        if (mOffset != null) {
            if (mLimit == null) {
                throw new IllegalArgumentException("Offset must be used together with limit");
            }
            limit = mOffset + "," + mLimit;
        }
        synchronized (DataSupport.class) {
            return DataSupport.query(modelClass, mConditions, mOrderBy, limit, isEager);
        }
    }

    public <T> T findFirst(Class<T> modelClass) {
        return findFirst(modelClass, false);
    }

    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        String limitTemp = mLimit;
        if (!"0".equals(mLimit)) {
            mLimit = "1";
        }
        List<T> list = find(modelClass, isEager);
        mLimit = limitTemp;
        return list.isEmpty() ? null : list.get(0);
    }
}
