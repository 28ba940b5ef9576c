package com.nd.up91.industry.data.provider.helper;

/**
 * What a download-info request does to its table.
 */
public enum DBOperation {
    INSERT, UPDATE, DELETE
}
