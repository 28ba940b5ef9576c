/*
 * Models a training class and moves it between four forms. From JSON, fields fill from their
 * SerializedName keys and lists parse through LIST_TYPE_TOKEN. For the database, toContentValues
 * writes one row tagged with a user id and fromCursor reads it back by fixed column index. For an
 * Android Parcel, writeToParcel and the Parcel constructor must handle fields in the same order;
 * Java serialization is the fourth form. Status is an int code that isInStudy, isUnsigned and
 * isUnPay sort into groups, and getId and setId pick trainId or targetId by
 * Config.isOldProtocol().
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.dao.TimeHelper;
import com.nd.up91.industry.data.provider.IndustryEduContent;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Train implements Serializable, Parcelable {
    /**
     * Fixed version id keeps serialized Train objects readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("TrainId")
    private String trainId;

    @SerializedName("TargetId")
    private String targetId;

    @SerializedName("Title")
    private String name;//培训班名称

    /**
     * Holds a status code: 0, 1, 7 and 8 have constants below, while 2 through 6 are only tested
     * by isUnsigned and isUnPay.
     */
    @SerializedName("UserTargetStatus")
    private int status;//培训班状态/用户状态

    @SerializedName("Price")
    private float price;//培训班价格

    /**
     * Every Date field must be non-null before toContentValues, writeToParcel or equals runs,
     * since those call getTime or equals on it directly.
     */
    @SerializedName("TrainBeginTime")
    private Date trainBeginTime;//培训班开班时间

    @SerializedName("TrainEndTime")
    private Date trainEndTime;//培训班结束时间

    @SerializedName("EnrollBeginTime")
    private Date enrollBeginTime;//报名开始时间

    @SerializedName("EnrollEndTime")
    private Date enrollEndTime;//报名结束时间

    @SerializedName("TrainHour")
    private float totalTime;//培训班总时长

    @SerializedName("UserHour")
    private float studyTime;//培训班已学时长

    @SerializedName("CanEnrollOnMobile")
    private boolean canEnrollOnMobile;//是否可以在移动端报名

    @SerializedName("EnrollTime")
    private Date enrollTime;//报名时间

    @SerializedName("NeedShowUserHourForNoRequire")
    private boolean needShowUserHourForNoRequire;

    @SerializedName("CanChoiseCourse")
    private boolean canChoiseCourse;

    /**
     * In-memory flag only: it is not written to the parcel or the database row and not compared by
     * equals, so it is false again after either round trip.
     */
    private boolean isLast = false;

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    /**
     * Captured List<Train> type, so a JSON array of classes can be parsed straight into a list.
     */
    public static final TypeToken<List<Train>> LIST_TYPE_TOKEN = new TypeToken<List<Train>>() {
    };

    /**
     * Status codes that isInStudy counts as in study; the unnamed codes 2 to 6 fall under
     * isUnsigned instead.
     */
    public static final int STATUS_LEARNING = 0;
    public static final int STATUS_FINISH = 1;
    public static final int STATUS_UNFINISH = 8;
    public static final int STATUS_PICKING = 7;

    /**
     * No-arg constructor used by fromCursor, which then assigns the fields directly.
     */
    public Train() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other or every later value shifts. Dates come back from epoch millis, and
     * each boolean comes from a byte compared with 0, so 1 gives true.
     */
    public Train(Parcel parcel) {
        trainId = parcel.readString();
        targetId = parcel.readString();
        name = parcel.readString();
        status = parcel.readInt();
        price = parcel.readFloat();
        trainBeginTime = new Date(parcel.readLong());
        trainEndTime = new Date(parcel.readLong());
        enrollBeginTime = new Date(parcel.readLong());
        enrollEndTime = new Date(parcel.readLong());
        totalTime = parcel.readFloat();
        studyTime = parcel.readFloat();
        canEnrollOnMobile = parcel.readByte() != 0;
        enrollTime = new Date(parcel.readLong());
        needShowUserHourForNoRequire = parcel.readByte() != 0;
        canChoiseCourse = parcel.readByte() != 0;
    }

    /**
     * Builds one database row for this class, with the given user id added as a column; dates are
     * stored as epoch millis through getTime, and isLast is not stored.
     */
    public ContentValues toContentValues(long userId) {
        ContentValues values = new ContentValues();
        values.put(IndustryEduContent.DBStudyTrain.Columns.USER_ID.getName(), userId);
        values.put(IndustryEduContent.DBStudyTrain.Columns.TRAIN_ID.getName(), trainId);
        values.put(IndustryEduContent.DBStudyTrain.Columns.TARGET_ID.getName(), targetId);
        values.put(IndustryEduContent.DBStudyTrain.Columns.NAME.getName(), name);
        values.put(IndustryEduContent.DBStudyTrain.Columns.STATUS.getName(), status);
        values.put(IndustryEduContent.DBStudyTrain.Columns.PRICE.getName(), price);
        values.put(IndustryEduContent.DBStudyTrain.Columns.TRAIN_END_TIME.getName(), trainEndTime.getTime());
        values.put(IndustryEduContent.DBStudyTrain.Columns.TRAIN_BEGIN_TIME.getName(), trainBeginTime.getTime());
        values.put(IndustryEduContent.DBStudyTrain.Columns.ENROLL_BEGIN_TIME.getName(), enrollBeginTime.getTime());
        values.put(IndustryEduContent.DBStudyTrain.Columns.ENROLL_END_TIME.getName(), enrollEndTime.getTime());
        values.put(IndustryEduContent.DBStudyTrain.Columns.TRAIN_HOUR.getName(), totalTime);
        values.put(IndustryEduContent.DBStudyTrain.Columns.USER_HOUR.getName(), studyTime);
        values.put(IndustryEduContent.DBStudyTrain.Columns.ENROLL_TIME.getName(), enrollTime.getTime());
        // Booleans go in as Boolean values, and fromCursor reads them back with getInt, treating
        // any non-zero value as true.
        values.put(IndustryEduContent.DBStudyTrain.Columns.CAN_ENROLL_ON_MOBILE.getName(), canEnrollOnMobile);
        values.put(IndustryEduContent.DBStudyTrain.Columns.NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getName(),
                needShowUserHourForNoRequire);
        values.put(IndustryEduContent.DBStudyTrain.Columns.CAN_CHOISE_COURSE.getName(), canChoiseCourse);
        return values;
    }

    /**
     * Rebuilds a Train from the cursor's current row using each column's getIndex(), so the cursor
     * must expose the columns at exactly those positions. Each date is rebuilt from its stored
     * millis value.
     */
    public static Train fromCursor(Cursor c) {
        Train train = new Train();
        train.trainId = c.getString(IndustryEduContent.DBStudyTrain.Columns.TRAIN_ID.getIndex());
        train.targetId = c.getString(IndustryEduContent.DBStudyTrain.Columns.TARGET_ID.getIndex());
        train.name = c.getString(IndustryEduContent.DBStudyTrain.Columns.NAME.getIndex());
        train.status = c.getInt(IndustryEduContent.DBStudyTrain.Columns.STATUS.getIndex());
        train.price = c.getFloat(IndustryEduContent.DBStudyTrain.Columns.PRICE.getIndex());
        train.trainEndTime = new Date(c.getLong(IndustryEduContent.DBStudyTrain.Columns.TRAIN_END_TIME.getIndex()));
        train.trainBeginTime = new Date(c.getLong(IndustryEduContent.DBStudyTrain.Columns.TRAIN_BEGIN_TIME.getIndex()));
        train.enrollBeginTime = new Date(c.getLong(IndustryEduContent.DBStudyTrain.Columns.ENROLL_BEGIN_TIME
                .getIndex()));
        train.enrollEndTime = new Date(c.getLong(IndustryEduContent.DBStudyTrain.Columns.ENROLL_END_TIME.getIndex()));
        train.totalTime = c.getFloat(IndustryEduContent.DBStudyTrain.Columns.TRAIN_HOUR.getIndex());
        train.studyTime = c.getFloat(IndustryEduContent.DBStudyTrain.Columns.USER_HOUR.getIndex());
        train.enrollTime = new Date(c.getLong(IndustryEduContent.DBStudyTrain.Columns.ENROLL_TIME.getIndex()));
        train.canEnrollOnMobile = (c.getInt(IndustryEduContent.DBStudyTrain.Columns.CAN_ENROLL_ON_MOBILE.getIndex()) !=
                0);
        train.needShowUserHourForNoRequire = (c.getInt(IndustryEduContent.DBStudyTrain.Columns
                .NEED_SHOW_USER_HOUR_FOR_NO_REQUIRE.getIndex()) != 0);
        train.canChoiseCourse = (c.getInt(IndustryEduContent.DBStudyTrain.Columns.CAN_CHOISE_COURSE.getIndex()) != 0);
        return train;
    }

    /**
     * 处于学习中、已完成、未完成或拣货状态
     */
    public boolean isInStudy() {
        // True for 0, 1, 7 or 8; for example, status 4 returns false here but true from isUnsigned
        // and isUnPay.
        return status == STATUS_LEARNING || STATUS_FINISH == status ||
                STATUS_UNFINISH == status || STATUS_PICKING == status;
    }

    /**
     * 与 isInStudy() 相同，nowTime 未使用
     *
     * @param nowTime
     */
    public boolean isInStudy(Date nowTime) {
        return status == STATUS_LEARNING || STATUS_FINISH == status ||
                STATUS_UNFINISH == status || STATUS_PICKING == status;
    }

    public String getId() {
        // The old protocol identifies a class by trainId and the newer one by targetId; setId
        // writes to the same field, so a get after a set returns the value just set.
        return Config.isOldProtocol() ? trainId : targetId;
    }

    public void setId(String id) {
        if (Config.isOldProtocol()) {
            trainId = id;
        } else {
            targetId = id;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public float getStudyTime() {
        return studyTime;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public Date getTrainBeginTime() {
        return trainBeginTime;
    }

    public void setTrainBeginTime(Date trainBeginTime) {
        this.trainBeginTime = trainBeginTime;
    }

    public Date getTrainEndTime() {
        return trainEndTime;
    }

    public void setTrainEndTime(Date trainEndTime) {
        this.trainEndTime = trainEndTime;
    }

    public Date getEnrollBeginTime() {
        return enrollBeginTime;
    }

    public void setEnrollBeginTime(Date enrollBeginTime) {
        this.enrollBeginTime = enrollBeginTime;
    }

    public Date getEnrollEndTime() {
        return enrollEndTime;
    }

    public void setEnrollEndTime(Date enrollEndTime) {
        this.enrollEndTime = enrollEndTime;
    }

    public void setTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }

    public void setStudyTime(float studyTime) {
        this.studyTime = studyTime;
    }

    public boolean isCanEnrollOnMobile() {
        return canEnrollOnMobile;
    }

    public void setCanEnrollOnMobile(boolean canEnrollOnMobile) {
        this.canEnrollOnMobile = canEnrollOnMobile;
    }

    public Date getEnrollTime() {
        return enrollTime;
    }

    public void setEnrollTime(Date enrollTime) {
        this.enrollTime = enrollTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isNeedShowUserHourForNoRequire() {
        return needShowUserHourForNoRequire;
    }

    public void setNeedShowUserHourForNoRequire(boolean needShowUserHourForNoRequire) {
        this.needShowUserHourForNoRequire = needShowUserHourForNoRequire;
    }

    public boolean isCanChoiseCourse() {
        return canChoiseCourse;
    }

    public void setCanChoiseCourse(boolean canChoiseCourse) {
        this.canChoiseCourse = canChoiseCourse;
    }

    /**
     * 培训班未过期
     */
    public boolean isValid() {
        // Compares TimeHelper.INSTANCE.getNowTime() with the end time in millis, so at exactly the
        // end time this returns false. isTrainEnd, which reads System.currentTimeMillis(), is also
        // false at that instant when both clocks agree.
        long endTime = getTrainEndTime().getTime();
        return TimeHelper.INSTANCE.getNowTime() < endTime;
    }

    /**
     * 未报名
     */
    public boolean isUnsigned() {
        // Codes 2 through 6 count as not enrolled; 0, 1, 7, 8 or any other value returns false.
        switch (status) {
            case 2:
            case 3:
            case 4://待支付
            case 5:
            case 6:
                return true;
            default:
                return false;
        }
    }

    public boolean isUnPay() {
        // Only code 4 returns true, so every class this accepts is also accepted by isUnsigned.
        switch (status) {
            case 4://待支付
                return true;
            default:
                return false;
        }
    }

    /**
     * 培训班结束
     */
    public boolean isTrainEnd() {
        // True only strictly after the end time, read against the device clock directly.
        long now = System.currentTimeMillis();
        return now > getTrainEndTime().getTime();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Compares every field except isLast: strings and dates with equals, floats with ==, so
        // 0.0f and -0.0f count as equal while a NaN price never does. It expects this object's
        // string and date fields to be non-null.
        if (this == o) {
            return true;
        }
        if (!(o instanceof Train)) {
            return false;
        }
        Train other = (Train) o;
        return trainId.equals(other.getTrainId()) && targetId.equals(other.getTargetId())
                && name.equals(other.getName()) && status == other.status && price == other.price
                && trainBeginTime.equals(other.trainBeginTime) && trainEndTime.equals(other.trainEndTime)
                && enrollBeginTime.equals(other.enrollBeginTime) && enrollEndTime.equals(other.enrollEndTime)
                && totalTime == other.totalTime && studyTime == other.studyTime
                && canEnrollOnMobile == other.canEnrollOnMobile && enrollTime.equals(other.enrollTime)
                && needShowUserHourForNoRequire == other.needShowUserHourForNoRequire
                && canChoiseCourse == other.canChoiseCourse;
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals compares, so equal objects share a hash.
        int result = trainId != null ? trainId.hashCode() : 0;
        // For trainId "a", null targetId and name, and status 1, the result steps through 97, then
        // 3007, then 93217, then 2889728.
        result = 31 * result + (targetId != null ? targetId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + status;
        return result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order is the wire format that the Parcel constructor reads back; flags is not
        // used.
        parcel.writeString(trainId);
        parcel.writeString(targetId);
        parcel.writeString(name);
        parcel.writeInt(status);
        parcel.writeFloat(price);
        parcel.writeLong(trainBeginTime.getTime());
        parcel.writeLong(trainEndTime.getTime());
        parcel.writeLong(enrollBeginTime.getTime());
        parcel.writeLong(enrollEndTime.getTime());
        parcel.writeFloat(totalTime);
        parcel.writeFloat(studyTime);
        // Each boolean goes out as one byte, 1 or 0.
        parcel.writeByte((byte) (canEnrollOnMobile ? 1 : 0));
        parcel.writeLong(enrollTime.getTime());
        parcel.writeByte((byte) (needShowUserHourForNoRequire ? 1 : 0));
        parcel.writeByte((byte) (canChoiseCourse ? 1 : 0));
    }

    /**
     * Required by Android to rebuild Train objects from a Parcel; newArray only allocates an empty
     * array of the given size.
     */
    public static final Creator<Train> CREATOR = new Creator<Train>() {
        @Override
        public Train createFromParcel(Parcel parcel) {
            return new Train(parcel);
        }

        @Override
        public Train[] newArray(int size) {
            return new Train[size];
        }
    };

}
