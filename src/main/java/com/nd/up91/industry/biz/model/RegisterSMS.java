/*
 * Holds the JSON reply to an SMS send request, a success flag and an int send code, both read-only
 * after parsing.
 */
package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.biz.entity.BaseEntity;

import java.io.Serializable;

public class RegisterSMS extends BaseEntity implements Serializable {

    @SerializedName("Result")
    private boolean isSuccess;

    @SerializedName("SmsSendCode")
    private int smsSendCode;

    /**
     * Type token used to parse this reply.
     */
    public static final TypeToken<RegisterSMS> REGISTER_SMS = new TypeToken<RegisterSMS>() {};

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getSmsSendCode() {
        return smsSendCode;
    }
}
