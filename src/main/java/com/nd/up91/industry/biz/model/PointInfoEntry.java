package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's point history, with the total count over all pages.
 */
public class PointInfoEntry implements Serializable {

    public static final TypeToken<PointInfoEntry> POINT_INFO_ENTRY_TOKEN = new TypeToken<PointInfoEntry>() {
    };

    @SerializedName("Items")
    private List<PointInfo> items;

    @SerializedName("TotalCount")
    private int totalCount;

    public List<PointInfo> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
