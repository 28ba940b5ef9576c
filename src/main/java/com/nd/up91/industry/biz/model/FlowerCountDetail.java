/*
 * Holds six flower counts that Gson decodes from JSON through the SerializedName keys: how many
 * flowers the sending side and the receiving side have each received, still hold and sent. It has
 * no storage code. Callers read and change the counts only through the getters and setters, and
 * Java serialization can carry an instance whole.
 */
package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlowerCountDetail implements Serializable
{
    /**
     * The JSON keys must match these annotation strings exactly, including case. A key missing
     * from the response leaves its count at the int default of 0.
     */
    @SerializedName("FromUserReceiveFlowerCount")
    private int fromUserReceiveFlowerCount;
    
    @SerializedName("FromUserRemainFlowerCount")
    private int fromUserRemainFlowerCount;
    
    @SerializedName("FromUserSendFlowerCount")
    private int fromUserSendFlowerCount;
    
    /**
     * The To group mirrors the From group above, so the figures for both users arrive in one
     * object.
     */
    @SerializedName("ToUserReceiveFlowerCount")
    private int toUserReceiveFlowerCount;
    
    @SerializedName("ToUserRemainFlowerCount")
    private int toUserRemainFlowerCount;
    
    @SerializedName("ToUserSendFlowerCount")
    private int toUserSendFlowerCount;
    
    public int getFromUserRemainFlowerCount()
    {
        return fromUserRemainFlowerCount;
    }
    
    public void setFromUserRemainFlowerCount(int fromUserRemainFlowerCount)
    {
        this.fromUserRemainFlowerCount = fromUserRemainFlowerCount;
    }
    
    public int getFromUserReceiveFlowerCount()
    {
        return fromUserReceiveFlowerCount;
    }
    
    public void setFromUserReceiveFlowerCount(int fromUserReceiveFlowerCount)
    {
        this.fromUserReceiveFlowerCount = fromUserReceiveFlowerCount;
    }
    
    public int getFromUserSendFlowerCount()
    {
        return fromUserSendFlowerCount;
    }
    
    public void setFromUserSendFlowerCount(int fromUserSendFlowerCount)
    {
        this.fromUserSendFlowerCount = fromUserSendFlowerCount;
    }
    
    public int getToUserRemainFlowerCount()
    {
        return toUserRemainFlowerCount;
    }
    
    public void setToUserRemainFlowerCount(int toUserRemainFlowerCount)
    {
        this.toUserRemainFlowerCount = toUserRemainFlowerCount;
    }
    
    public int getToUserReceiveFlowerCount()
    {
        return toUserReceiveFlowerCount;
    }
    
    public void setToUserReceiveFlowerCount(int toUserReceiveFlowerCount)
    {
        this.toUserReceiveFlowerCount = toUserReceiveFlowerCount;
    }
    
    public int getToUserSendFlowerCount()
    {
        return toUserSendFlowerCount;
    }
    
    public void setToUserSendFlowerCount(int toUserSendFlowerCount)
    {
        this.toUserSendFlowerCount = toUserSendFlowerCount;
    }
}
