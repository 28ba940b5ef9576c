package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the trainings open for sign-up, with the total count over all pages.
 */
public class TrainSigns implements Serializable {

    public static final TypeToken<TrainSigns> TRAIN_SIGN_LIST_TOKEN = new TypeToken<TrainSigns>() {
    };

    @SerializedName("Items")
    private List<TrainSign> items;

    @SerializedName("TotalCount")
    private int totalCount;

    public List<TrainSign> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
