// Stand-in for LitePal's org.litepal.crud.ClusterQuery: the chained select/where/order/limit query of DataSupport.
package org.litepal.crud;

import java.util.List;

/**
 * Unlike LitePal's ClusterQuery, this one has no offset, count or findFirst.
 */
public class ClusterQuery {

    String[] mColumns;
    String[] mConditions;
    String mOrderBy;
    String mLimit;

    ClusterQuery() {
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, mColumns, mConditions, mOrderBy, mLimit);
    }
}
