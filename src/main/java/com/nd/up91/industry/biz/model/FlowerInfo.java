/*
 * Carries one entry of a flower list, filled either by Gson from JSON or by fromCursor from a
 * local table row. toContentValues turns an entry into a row for that table and adds the owning
 * user and the rank type, which the JSON does not carry. fromCursor reverses that mapping.
 * LIST_TYPE_TOKEN lets Gson decode a whole JSON array into a List of entries.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBFlowerInfo;

import java.io.Serializable;
import java.util.List;

public class FlowerInfo implements Serializable
{
    /**
     * The anonymous subclass keeps the generic element type at run time, which Gson needs in order
     * to build FlowerInfo elements rather than plain maps.
     */
    public static final TypeToken<List<FlowerInfo>> LIST_TYPE_TOKEN = new TypeToken<List<FlowerInfo>>()
    {
    };
    @SerializedName("UserId")
    private long userId;
    
    @SerializedName("UserLogo")
    private String userLogo;
    
    @SerializedName("UserName")
    private String userName;
    
    @SerializedName("FlowerCount")
    private int flowerCount;
    
    /**
     * Not in the JSON. Only fromCursor fills this field and rankType, from the columns that
     * toContentValues wrote.
     */
    private String currentUserId;
    
    private int rankType;
    
    /**
     * 将对象具体化为表示实体类数据的Map
     */
    public ContentValues toContentValues(long inUserId, int rankType)
    {
        // Writes the rankType parameter, not the field of the same name, so the caller decides
        // which ranking the row belongs to. inUserId is likewise stored as the owning user.
        ContentValues values = new ContentValues();
        values.put(DBFlowerInfo.Columns.USER_ID.getName(), userId);
        values.put(DBFlowerInfo.Columns.CURRENT_USER_ID.getName(), inUserId);
        values.put(DBFlowerInfo.Columns.RANK_TYPE.getName(), rankType);
        values.put(DBFlowerInfo.Columns.USER_LOGO.getName(), userLogo);
        values.put(DBFlowerInfo.Columns.USER_NAME.getName(), userName);
        values.put(DBFlowerInfo.Columns.FLOWER_COUNT.getName(), flowerCount);
        return values;
    }
    
    /**
     * 将游标具体化为实体类对象
     * 
     * @return 实例化之后的实体类对象
     */
    public static FlowerInfo fromCursor(Cursor c)
    {
        // The cursor must sit on a row whose columns line up with the Columns indexes. The owning
        // user was written as a long but is read with getString, so an id of 42 comes back as the
        // text "42".
        FlowerInfo flowerInfo = new FlowerInfo();
        flowerInfo.userId = c.getLong(DBFlowerInfo.Columns.USER_ID.getIndex());
        flowerInfo.userName = c.getString(DBFlowerInfo.Columns.USER_NAME.getIndex());
        flowerInfo.userLogo = c.getString(DBFlowerInfo.Columns.USER_LOGO.getIndex());
        flowerInfo.currentUserId = c.getString(DBFlowerInfo.Columns.CURRENT_USER_ID.getIndex());
        flowerInfo.rankType = c.getInt(DBFlowerInfo.Columns.RANK_TYPE.getIndex());
        flowerInfo.flowerCount = c.getInt(DBFlowerInfo.Columns.FLOWER_COUNT.getIndex());
        return flowerInfo;
    }
    
    public long getUserId()
    {
        return userId;
    }
    
    public void setUserId(long userId)
    {
        this.userId = userId;
    }
    
    public String getUserLogo()
    {
        return userLogo;
    }
    
    public void setUserLogo(String userLogo)
    {
        this.userLogo = userLogo;
    }
    
    public String getUserName()
    {
        return userName;
    }
    
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    
    public int getFlowerCount()
    {
        return flowerCount;
    }
    
    public void setFlowerCount(int flowerCount)
    {
        this.flowerCount = flowerCount;
    }
    
    public String getCurrentUserId()
    {
        return currentUserId;
    }
    
    public void setCurrentUserId(String currentUserId)
    {
        this.currentUserId = currentUserId;
    }
    
    public int getRankType()
    {
        return rankType;
    }
    
    public void setRankType(int rankType)
    {
        this.rankType = rankType;
    }
}
