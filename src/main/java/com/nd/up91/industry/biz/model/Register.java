/*
 * Holds a registration reply read from JSON. Each private field is filled from the key in its
 * SerializedName annotation, and the getters only return those values, since no setters exist.
 */
package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.biz.entity.BaseEntity;

import java.io.Serializable;

public class Register extends BaseEntity implements Serializable {
    /**
     * Anonymous TypeToken subclass that captures the Register type, so a JSON parser can be told
     * which class to build from the reply.
     */
    public static final TypeToken<Register> REG_REGISTER_WITHOUT_MOBILE = new TypeToken<Register>(){};

    @SerializedName("Result")
    private boolean isSuccess;

    @SerializedName("RegCode")
    private int regCode;

    @SerializedName("HasCode")
    private boolean hasNeedAuthCode;

    @SerializedName("Image")
    private String image;

    @SerializedName("SessionId")
    private String sessionId;

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getRegCode() {
        return regCode;
    }

    public boolean isHasNeedAuthCode() {
        return hasNeedAuthCode;
    }

    public String getImage() {
        return image;
    }

    public String getSessionId() {
        return sessionId;
    }
}
