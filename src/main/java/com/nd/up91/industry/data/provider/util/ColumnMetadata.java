package com.nd.up91.industry.data.provider.util;

/**
 * A column of a table in IndustryEduContent: its name, its SQL type and its index in the
 * table's projection.
 */
public interface ColumnMetadata {

    int getIndex();

    String getName();

    String getType();
}
