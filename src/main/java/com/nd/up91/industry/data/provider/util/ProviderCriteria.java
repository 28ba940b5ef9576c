package com.nd.up91.industry.data.provider.util;

/**
 * The sort order of a provider query, built column by column.
 */
public class ProviderCriteria {

    private final StringBuilder mOrder = new StringBuilder();

    public void addSortOrder(ColumnMetadata column, boolean ascending) {
        if (mOrder.length() > 0) {
            mOrder.append(", ");
        }
        mOrder.append(column.getName()).append(ascending ? " ASC" : " DESC");
    }

    public String getOrderClause() {
        return mOrder.length() > 0 ? mOrder.toString() : null;
    }
}
