/*
 * Represents one row of an overall flower ranking that Gson decodes from JSON, with its rank
 * position, user and flower count. toContentValues stores the row in a local table under the id of
 * a given user, and fromCursor rebuilds the object from such a row. Unlike the flower list entry,
 * it has no rank type, and its position is saved in a column of its own.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBFlowerTotalRankInfo;

import java.io.Serializable;
import java.util.List;

public class FlowerTotalRankInfo implements Serializable
{
    /**
     * Captures List<FlowerTotalRankInfo> as a run-time type so Gson can decode a JSON array of
     * rows into typed elements.
     */
    public static final TypeToken<List<FlowerTotalRankInfo>> LIST_TYPE_TOKEN = new TypeToken<List<FlowerTotalRankInfo>>()
    {
    };
    /**
     * The server's rank position. It is stored unchanged in the rank index column and is never
     * recomputed here, so an entry with Index 3 is read back with index 3.
     */
    @SerializedName("Index")
    private int index;
    
    @SerializedName("UserId")
    private long userId;
    
    @SerializedName("UserName")
    private String userName;
    
    @SerializedName("UserLogo")
    private String userLogo;
    
    @SerializedName("FlowerCount")
    private int flowerCount;
    
    /**
     * Filled only from the cursor. toContentValues takes the owning id as a parameter and ignores
     * this field.
     */
    private String currentUserId;
    
    /**
     * 将对象具体化为表示实体类数据的Map
     */
    public ContentValues toContentValues(long inUserId)
    {
        // inUserId ties each stored row to one owning user, so rows saved for different users can
        // be told apart by that column.
        ContentValues values = new ContentValues();
        values.put(DBFlowerTotalRankInfo.Columns.USER_ID.getName(), userId);
        values.put(DBFlowerTotalRankInfo.Columns.FLOWER_COUNT.getName(), flowerCount);
        values.put(DBFlowerTotalRankInfo.Columns.CURRENT_USER_ID.getName(), inUserId);
        values.put(DBFlowerTotalRankInfo.Columns.USER_LOGO.getName(), userLogo);
        values.put(DBFlowerTotalRankInfo.Columns.USER_NAME.getName(), userName);
        values.put(DBFlowerTotalRankInfo.Columns.RANK_INDEX.getName(), index);
        return values;
    }
    
    /**
     * 将游标具体化为实体类对象
     * 
     * @return 实例化之后的实体类对象
     */
    public static FlowerTotalRankInfo fromCursor(Cursor c)
    {
        // Reads fields by fixed column index, so the cursor's projection must follow the Columns
        // order. The owning id comes back as text even though it was written as a long.
        FlowerTotalRankInfo pointInfo = new FlowerTotalRankInfo();
        pointInfo.userId = c.getLong(DBFlowerTotalRankInfo.Columns.USER_ID.getIndex());
        pointInfo.index = c.getInt(DBFlowerTotalRankInfo.Columns.RANK_INDEX.getIndex());
        pointInfo.flowerCount = c.getInt(DBFlowerTotalRankInfo.Columns.FLOWER_COUNT.getIndex());
        pointInfo.userName = c.getString(DBFlowerTotalRankInfo.Columns.USER_NAME.getIndex());
        pointInfo.userLogo = c.getString(DBFlowerTotalRankInfo.Columns.USER_LOGO.getIndex());
        pointInfo.currentUserId = c.getString(DBFlowerTotalRankInfo.Columns.CURRENT_USER_ID.getIndex());
        return pointInfo;
    }
    
    public int getFlowerCount()
    {
        return flowerCount;
    }
    
    public void setFlowerCount(int flowerCount)
    {
        this.flowerCount = flowerCount;
    }
    
    public String getUserName()
    {
        return userName;
    }
    
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    
    public long getUserId()
    {
        return userId;
    }
    
    public void setUserId(long userId)
    {
        this.userId = userId;
    }
    
    public int getIndex()
    {
        return index;
    }
    
    public void setIndex(int index)
    {
        this.index = index;
    }
    
    public String getUserLogo()
    {
        return userLogo;
    }
    
    public void setUserLogo(String userLogo)
    {
        this.userLogo = userLogo;
    }
    
    public String getCurrentUserId()
    {
        return currentUserId;
    }
    
    public void setCurrentUserId(String currentUserId)
    {
        this.currentUserId = currentUserId;
    }
    
}
