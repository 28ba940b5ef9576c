/*
 * Wraps a single Date parsed from the "Now" key of a JSON reply; how the text becomes a Date
 * depends on the parser's date settings.
 */
package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Date;

public class ServerTime implements Serializable
{
    public static final TypeToken<ServerTime> SERVER_TIME_TYPE_TOKEN = new TypeToken<ServerTime>() {};

    @SerializedName("Now")
    private Date now;

    public Date getNow() {
        return now;
    }

}
