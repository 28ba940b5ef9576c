/*
 * Holds a user's flower counts (remaining, received and sent) and available points, filled by Gson
 * from JSON keyed by the SerializedName names; it is a plain value object with no logic of its
 * own.
 */
package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;

import java.io.Serializable;

public class ExchangeFlowerEntry implements Serializable {

    @SerializedName("RemainFlowerCount") private int remainFlowerCount; //剩余的鲜花
    @SerializedName("ReceiveFlowerCount") private int receiveFlowerCount; //收到的鲜花
    @SerializedName("SendFlowerCount") private int sendFlowerCount; //送出去的鲜花
    @SerializedName("AvailabilityPoint") private int availabilityPoint; //可用点数

    public int getRemainFlowerCount()
    {
        return remainFlowerCount;
    }

    public void setRemainFlowerCount(int remainFlowerCount)
    {
        this.remainFlowerCount = remainFlowerCount;
    }

    public int getReceiveFlowerCount()
    {
        return receiveFlowerCount;
    }

    public void setReceiveFlowerCount(int receiveFlowerCount)
    {
        this.receiveFlowerCount = receiveFlowerCount;
    }

    public int getSendFlowerCount()
    {
        return sendFlowerCount;
    }

    public void setSendFlowerCount(int sendFlowerCount)
    {
        this.sendFlowerCount = sendFlowerCount;
    }

    public int getAvailabilityPoint()
    {
        return availabilityPoint;
    }

    public void setAvailabilityPoint(int availabilityPoint)
    {
        this.availabilityPoint = availabilityPoint;
    }

    /**
     * Lets Gson parse a single JSON object straight into this class through the type the token
     * captures.
     */
    public static final TypeToken<ExchangeFlowerEntry> EXCHANGE_FLOWER_ENTRY_TYPE_TOKEN
            = new TypeToken<ExchangeFlowerEntry>() {};
}
