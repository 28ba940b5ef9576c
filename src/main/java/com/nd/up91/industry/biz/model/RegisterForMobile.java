/*
 * Holds a mobile registration reply read from JSON. Unlike Register, it carries a token string and
 * an int token code in place of a registration code. Like Register, it exposes every field through
 * getters only.
 */
package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.biz.entity.BaseEntity;

import java.io.Serializable;

public class RegisterForMobile extends BaseEntity implements Serializable {
    /**
     * Captured generic type that is passed to the JSON parser to build this class from a reply.
     */
    public static final TypeToken<RegisterForMobile> REG_REGISTER_WITH_MOBILE = new TypeToken<RegisterForMobile>() {};

    @SerializedName("Result")
    private boolean isSuccess;
    @SerializedName("TokenCode")
    private int tokenCode;
    @SerializedName("Token")
    private String token;
    @SerializedName("HasCode")
    private boolean hasCode;
    @SerializedName("Image")
    private String image;
    @SerializedName("SessionId")
    private String sessionId;

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getTokenCode() {
        return tokenCode;
    }

    public String getToken() {
        return token;
    }

    public boolean isHasCode() {
        return hasCode;
    }

    public String getImage() {
        return image;
    }

    public String getSessionId() {
        return sessionId;
    }
}
