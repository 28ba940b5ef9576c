/*
 * Models one points-history entry (amount, remark and time added), parsed from JSON through its
 * @SerializedName keys. toContentValues stores it and fromCursor reads it back, using the
 * DBPointInfo column names and positions. getFixedPointValue turns the amount into a signed
 * display label clamped to three digits.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.view.helper.ViewUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 积分实体
 *
 */
public class PointInfo implements Serializable {

    @SerializedName("Point")
    private float point;

    @SerializedName("Remark")
    private String remark;

    @SerializedName("AddTime")
    private Date addTime;

    /**
     * Has no JSON key and is set by fromCursor or setUserId; toContentValues takes the user id as
     * an argument instead of reading this field.
     */
    private String userId;

    public ContentValues toContentValues(long userId){
        ContentValues ret = new ContentValues();
        ret.put(IndustryEduContent.DBPointInfo.Columns.USER_ID.getName(), userId);
        ret.put(IndustryEduContent.DBPointInfo.Columns.POINT.getName(), point);
        ret.put(IndustryEduContent.DBPointInfo.Columns.REMARK.getName(), remark);
        // addTime must be non-null. It is saved as epoch milliseconds, and fromCursor turns the
        // number back into a Date.
        ret.put(IndustryEduContent.DBPointInfo.Columns.ADD_TIME.getName(), addTime.getTime());
        return ret;
    }

    public static PointInfo fromCursor(Cursor cursor){
        PointInfo ret = new PointInfo();
        ret.userId = cursor.getString(IndustryEduContent.DBPointInfo.Columns.USER_ID.getIndex());
        ret.point = cursor.getFloat(IndustryEduContent.DBPointInfo.Columns.POINT.getIndex());
        ret.remark = cursor.getString(IndustryEduContent.DBPointInfo.Columns.REMARK.getIndex());
        ret.addTime = new Date(cursor.getLong(IndustryEduContent.DBPointInfo.Columns.ADD_TIME.getIndex()));
        return ret;
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Zero counts as not positive, so a zero amount gets no plus sign.
     */
    public boolean isPositive(){
        return point > 0;
    }

    /**
     * ---------------------------------------------|
     * |   point   |       show point value       |
     * | point>999 | +999+                         |
     * | point<-999| -999+                         |
     * | point=999 | +999                          |
     *             | -999                          |
     * ---------------------------------------------|
     *             @return formatted point value
     */
    public String getFixedPointValue(){
        // Clamps into [-999, 999], for example 1500 becomes 999 and -1500 becomes -999; the
        // clamped value is used only in the out-of-range branch.
        float fixedValue = Math.max(-999f, Math.min(point, 999f));
        String value;
        // Out of range, point 1500 gives "+" + getFloatString(999) + "+" and point -1500 gives
        // getFloatString(-999) + "+", with the minus sign coming from the formatted number.
        if(point > 999f || point < -999f){
            value = ViewUtil.getFloatString(fixedValue);
            if(isPositive()){
                value = "+" + value + "+";
            }else{
                value = value + "+";
            }
        }else{
            // In range, exactly 999 or -999 included, the unclamped value is formatted and only
            // positive values get a leading plus, so 12.5 becomes "+" plus its formatted text and
            // -3 keeps just its own sign.
            value = ViewUtil.getFloatString(point);
            if(isPositive()){
                value = "+" + value;
            }else{
                value = "" + value;
            }
        }
        return value;
    }

}
