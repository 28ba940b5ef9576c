package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.biz.entity.BaseEntity;

import java.io.Serializable;

/**
 * Result of a password change, the reply's Data: Result, and the Code and Message of a refusal.
 */
public class ChangePWDEntry extends BaseEntity implements Serializable {

    public static final TypeToken<ChangePWDEntry> CHANGE_PWD_ENTRY_TYPE_TOKEN = new TypeToken<ChangePWDEntry>() {
    };

    @SerializedName("Result")
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
