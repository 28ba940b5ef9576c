package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;

import java.io.Serializable;

/**
 * The whole reply of a flower send, envelope included: code 0 is a success, 80000201 means the
 * user has no sends left; Data holds both users' new flower counts.
 */
public class SendFlowerResultEntry implements Serializable {

    public static final TypeToken<SendFlowerResultEntry> FLOWER_SEND_RESULT_ENTRY_TOKEN = new TypeToken<SendFlowerResultEntry>() {
    };

    @SerializedName("Code")
    private int code;

    @SerializedName("Message")
    private String message;

    @SerializedName("Data")
    private FlowerCountDetail data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public FlowerCountDetail getData() {
        return data;
    }
}
