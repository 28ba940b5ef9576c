/*
 * Holds a parsed auth-code response: the HasAuthCode flag, an Image string and a SessionId. These
 * are readable only through getters, and REG_AUTH_CODE_TYPE_TOKEN gives a Gson parser the concrete
 * type to build.
 */
package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;

import java.io.Serializable;

public class RegAuthCode implements Serializable {

    public static final TypeToken<RegAuthCode> REG_AUTH_CODE_TYPE_TOKEN = new TypeToken<RegAuthCode>() {
    };
    @SerializedName("HasAuthCode")
    private boolean hasAuthCode;

    @SerializedName("Image")
    private String image;

    @SerializedName("SessionId")
    private String sessionId;

    public boolean isHasAuthCode() {
        return hasAuthCode;
    }

    public String getImage() {
        return image;
    }

    public String getSessionId() {
        return sessionId;
    }
}
