/*
 * A training listed for sign-up, moved between Gson's reading of the server list and rows of
 * DBTrainSignUp. toContentValues stamps each row with the user id of whoever is signed in at the
 * moment of the call. fromCursor rebuilds one object from a row by projection index. converToList
 * drains a whole cursor into a list and closes it. Boolean flags are stored as 1 or 0 and read
 * back as "equals 1". Hours and price are floats, and the enrolment times stay text.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainSignUp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A training open for sign-up, as listed by the server and cached per user in DBTrainSignUp.
 * Enrolment dates are kept as the text the server sent.
 */
public class TrainSign implements Serializable {

    /**
     * trainId is kept as a String, while targetId is an int.
     */
    @SerializedName("TrainId")
    private String trainId;

    @SerializedName("TrainTitle")
    private String trainTitle;

    @SerializedName("TargetId")
    private int targetId;

    @SerializedName("TargetTitle")
    private String targetTitle;

    @SerializedName("TrainTypeName")
    private String trainTypeName;

    @SerializedName("EnrollBeginTime")
    private String enrollBegin;

    @SerializedName("EnrollEndTime")
    private String enrollEnd;

    /**
     * The hours needed to pass, kept as a float, so values like 12.5 survive.
     */
    @SerializedName("PassHour")
    private float passHour;

    @SerializedName("CanEnrollOnMobile")
    private boolean canEnrollOnMobile;

    /**
     * Kept as a float, both in the object and in the row.
     */
    @SerializedName("Price")
    private float price;

    @SerializedName("NeedAudit")
    private boolean needAudit;

    @SerializedName("TargetRemark")
    private String targetRemarks;

    @SerializedName("TrainRemark")
    private String trainRemarks;

    /**
     * True when the user is already signed up for this training. It is filled from IsSignUp.
     */
    @SerializedName("IsSignUp")
    private boolean signUp;

    @SerializedName("AllowEnroll")
    private boolean allowEnroll;

    @SerializedName("HaveRequireRegField")
    private boolean haveRequireRegField;

    /**
     * The row belongs to the signed-in user; flags are stored as 1 or 0.
     */
    public ContentValues toContentValues() {
        // A row built while another user is signed in is filed under that user. Call this only for
        // the signed-in user's own list.
        ContentValues values = new ContentValues();
        // The numeric user id is stored as its decimal text.
        values.put(DBTrainSignUp.Columns.USER_ID.getName(), String.valueOf(AuthProvider.INSTANCE.getUserId()));
        values.put(DBTrainSignUp.Columns.TRAIN_ID.getName(), trainId);
        values.put(DBTrainSignUp.Columns.TRAIN_TITLE.getName(), trainTitle);
        values.put(DBTrainSignUp.Columns.TARGET_ID.getName(), targetId);
        values.put(DBTrainSignUp.Columns.TARGET_TITLE.getName(), targetTitle);
        values.put(DBTrainSignUp.Columns.TRAIN_TYPE_NAME.getName(), trainTypeName);
        values.put(DBTrainSignUp.Columns.ENROLL_BEGIN.getName(), enrollBegin);
        values.put(DBTrainSignUp.Columns.ENROLL_END.getName(), enrollEnd);
        values.put(DBTrainSignUp.Columns.PASS_HOUR.getName(), passHour);
        values.put(DBTrainSignUp.Columns.CAN_ENROLL_ON_MOBILE.getName(), canEnrollOnMobile ? 1 : 0);
        values.put(DBTrainSignUp.Columns.PRICE.getName(), price);
        values.put(DBTrainSignUp.Columns.NEED_AUDIT.getName(), needAudit ? 1 : 0);
        values.put(DBTrainSignUp.Columns.TARGET_REMARK.getName(), targetRemarks);
        values.put(DBTrainSignUp.Columns.TRAIN_REMARK.getName(), trainRemarks);
        values.put(DBTrainSignUp.Columns.IS_SIGN_UP.getName(), signUp ? 1 : 0);
        values.put(DBTrainSignUp.Columns.ALLOW_ENROLL.getName(), allowEnroll ? 1 : 0);
        // The column constant is used as it is named, HAVE_REQUIRE_REG_FILED.
        values.put(DBTrainSignUp.Columns.HAVE_REQUIRE_REG_FILED.getName(), haveRequireRegField ? 1 : 0);
        return values;
    }

    /**
     * Reads by the column indexes of DBTrainSignUp.PROJECTION.
     */
    public static TrainSign fromCursor(Cursor c) {
        // The user id column is not read back, only the training's own fields.
        TrainSign sign = new TrainSign();
        sign.trainId = c.getString(DBTrainSignUp.Columns.TRAIN_ID.getIndex());
        sign.trainTitle = c.getString(DBTrainSignUp.Columns.TRAIN_TITLE.getIndex());
        sign.targetId = c.getInt(DBTrainSignUp.Columns.TARGET_ID.getIndex());
        sign.targetTitle = c.getString(DBTrainSignUp.Columns.TARGET_TITLE.getIndex());
        sign.trainTypeName = c.getString(DBTrainSignUp.Columns.TRAIN_TYPE_NAME.getIndex());
        sign.enrollBegin = c.getString(DBTrainSignUp.Columns.ENROLL_BEGIN.getIndex());
        sign.enrollEnd = c.getString(DBTrainSignUp.Columns.ENROLL_END.getIndex());
        // getFloat matches the float that toContentValues stored for passHour and price.
        sign.passHour = c.getFloat(DBTrainSignUp.Columns.PASS_HOUR.getIndex());
        // Only 1 gives true. A 0 or any other value gives false.
        sign.canEnrollOnMobile = c.getInt(DBTrainSignUp.Columns.CAN_ENROLL_ON_MOBILE.getIndex()) == 1;
        sign.price = c.getFloat(DBTrainSignUp.Columns.PRICE.getIndex());
        sign.needAudit = c.getInt(DBTrainSignUp.Columns.NEED_AUDIT.getIndex()) == 1;
        sign.targetRemarks = c.getString(DBTrainSignUp.Columns.TARGET_REMARK.getIndex());
        sign.trainRemarks = c.getString(DBTrainSignUp.Columns.TRAIN_REMARK.getIndex());
        sign.signUp = c.getInt(DBTrainSignUp.Columns.IS_SIGN_UP.getIndex()) == 1;
        sign.allowEnroll = c.getInt(DBTrainSignUp.Columns.ALLOW_ENROLL.getIndex()) == 1;
        sign.haveRequireRegField = c.getInt(DBTrainSignUp.Columns.HAVE_REQUIRE_REG_FILED.getIndex()) == 1;
        return sign;
    }

    /**
     * Reads every row of the cursor and closes it.
     */
    public static List<TrainSign> converToList(Cursor c) {
        // An empty cursor gives an empty list. A null cursor is not accepted: moveToNext throws a
        // NullPointerException.
        List<TrainSign> list = new ArrayList<TrainSign>();
        try {
            // Reading starts from the cursor's current position. A fresh cursor sits before the
            // first row, so every row is read, but rows already passed are skipped.
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            // The cursor is closed even if fromCursor throws. The caller must not use it after
            // this call.
            c.close();
        }
        return list;
    }

    public String getTrainId() {
        return trainId;
    }

    public String getTrainTitle() {
        return trainTitle;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public String getTrainTypeName() {
        return trainTypeName;
    }

    public String getEnrollBegin() {
        return enrollBegin;
    }

    public String getEnrollEnd() {
        return enrollEnd;
    }

    public float getPassHour() {
        return passHour;
    }

    public boolean isCanEnrollOnMobile() {
        return canEnrollOnMobile;
    }

    public float getPrice() {
        return price;
    }

    public boolean isNeedAudit() {
        return needAudit;
    }

    public String getTargetRemarks() {
        return targetRemarks;
    }

    public String getTrainRemarks() {
        return trainRemarks;
    }

    public boolean isSignUp() {
        return signUp;
    }

    public boolean isAllowEnroll() {
        return allowEnroll;
    }

    public boolean isHaveRequireRegField() {
        return haveRequireRegField;
    }
}
