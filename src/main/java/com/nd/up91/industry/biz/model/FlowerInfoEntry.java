package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the flower send or receive ranking, with the total count over all pages.
 */
public class FlowerInfoEntry implements Serializable {

    public static final TypeToken<FlowerInfoEntry> FLOWER_INFO_ENTRY_TOKEN = new TypeToken<FlowerInfoEntry>() {
    };

    @SerializedName("Items")
    private List<FlowerInfo> items;

    @SerializedName("TotalCount")
    private int totalCount;

    public List<FlowerInfo> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
