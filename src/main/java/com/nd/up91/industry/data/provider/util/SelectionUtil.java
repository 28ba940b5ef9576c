package com.nd.up91.industry.data.provider.util;

/**
 * Builds the selection strings of the provider's queries, with a "?" for each value.
 */
public final class SelectionUtil {

    private SelectionUtil() {
    }

    /** "c1=? AND c2=? ..." */
    public static String getSelectionByColumns(String... columns) {
        StringBuilder sb = new StringBuilder();
        for (String column : columns) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append(column).append("=?");
        }
        return sb.toString();
    }

    /** "column IN (?,?,...)" with count marks. */
    public static String getSelectionInArray(String column, int count) {
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(")").toString();
    }
}
