package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainType;

import java.io.Serializable;
import java.util.List;

/**
 * A kind of training the sign-up list can be filtered by, with the number of trainings of that
 * kind. Id 0 stands for all kinds. In DBTrainType the type id is the row id.
 */
public class TrainType implements Serializable {

    public static final TypeToken<List<TrainType>> LIST_TYPE_TOKEN = new TypeToken<List<TrainType>>() {
    };

    @SerializedName("Id")
    private int trainTypeId;

    @SerializedName("Title")
    private String title;

    @SerializedName("SortNumber")
    private int sortNumber;

    @SerializedName("Count")
    private int count;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(DBTrainType.Columns.ID.getName(), trainTypeId);
        values.put(DBTrainType.Columns.TITLE.getName(), title);
        values.put(DBTrainType.Columns.SORT_NUMBER.getName(), sortNumber);
        values.put(DBTrainType.Columns.COUNT.getName(), count);
        return values;
    }

    /**
     * Reads by the column indexes of DBTrainType.PROJECTION.
     */
    public static TrainType fromCursor(Cursor c) {
        TrainType type = new TrainType();
        type.trainTypeId = c.getInt(DBTrainType.Columns.ID.getIndex());
        type.title = c.getString(DBTrainType.Columns.TITLE.getIndex());
        type.sortNumber = c.getInt(DBTrainType.Columns.SORT_NUMBER.getIndex());
        type.count = c.getInt(DBTrainType.Columns.COUNT.getIndex());
        return type;
    }

    public int getTrainTypeId() {
        return trainTypeId;
    }

    public String getTitle() {
        return title;
    }
}
