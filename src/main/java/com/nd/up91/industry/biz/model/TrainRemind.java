package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's training messages, with the total count over all pages.
 */
public class TrainRemind implements Serializable {

    @SerializedName("Items")
    private List<TrainRemindMsg> items;

    @SerializedName("TotalCount")
    private int totalCount;

    public List<TrainRemindMsg> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
