/*
 * Wraps the server's reply envelope: an integer code, an optional message and an optional data
 * string. valueOf parses one JSON object and multiValueOf parses an array of them, both through
 * parseFields. When parsing fails they return a shallow copy of ERROR_DATA (code -1) with the raw
 * input appended to its message, so callers get an entity rather than an exception. isNoError
 * treats code 0 as success.
 */
package com.nd.up91.industry.biz.entity;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.core.util.Ln;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseEntity implements Cloneable {

    /**
     * Template for parse failures; code -1 makes isNoError false. Callers get clones of it, so its
     * own fields must stay unchanged.
     */
    public static final BaseEntity ERROR_DATA;

    static {
        ERROR_DATA = new BaseEntity();
        ERROR_DATA.code = -1;
        ERROR_DATA.message = "服务端下行数据格式错误!!";
    }

    /**
     * Copies all three fields by reference; Strings are immutable, so a later setData on either
     * entity does not affect the other.
     */
    public void copy(BaseEntity entity) {
        this.code = entity.code;
        this.message = entity.getMessage();
        this.data = entity.getData();
    }

    public static BaseEntity valueOf(String str) {
        BaseEntity returnVal = new BaseEntity();
        try {
            JSONObject jObj = new JSONObject(str);
            parseFields(returnVal, jObj);
        } catch (JSONException e) {
            Ln.e(e);
            /**
             * 浅clone，避免修改共享的ERROR_DATA
             */

            returnVal = ERROR_DATA.clone();
            returnVal.message += " " + str; // 添加原始数据 便于调试
        }
        return returnVal;
    }

    /**
     * "Code" is required, so a missing or non-integer value throws JSONException, which the
     * callers turn into the error entity. A missing "Message" or "Data" leaves that field null on
     * a fresh entity.
     */
    private static void parseFields(BaseEntity returnVal, JSONObject jObj) throws JSONException {
        returnVal.code = jObj.getInt("Code");
        if (jObj.has("Message")) {
            returnVal.message = jObj.getString("Message");
        }
        if (jObj.has("Data")) {
            returnVal.data = jObj.getString("Data");
        }
    }

    /**
     * Parsing stops at the first bad element, but entities parsed before it stay in the list and
     * the error entity is added after them. Example: for three objects where the second lacks
     * "Code", the result is the first entity followed by the error entity.
     */
    public static List<BaseEntity> multiValueOf(String str) {
        List<BaseEntity> entityList = new ArrayList<BaseEntity>();
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                BaseEntity baseEntity = new BaseEntity();
                parseFields(baseEntity, item);
                entityList.add(baseEntity);
            }
        } catch (JSONException e) {
            Ln.e(e);
            BaseEntity baseEntity = ERROR_DATA.clone();
            baseEntity.message += " " + str; // 添加原始数据， 便于调试
            entityList.add(baseEntity);
        }
        return entityList;
    }

    @SerializedName("Code")
    private int code;

    @SerializedName("Message")
    private String message;

    @SerializedName("Data")
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    protected BaseEntity clone() {
        BaseEntity baseEntity;
        try {
            baseEntity = (BaseEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            baseEntity = new BaseEntity();
            baseEntity.code = this.code;
            baseEntity.message = this.message;
            baseEntity.data = this.data;
        }
        return baseEntity;
    }

    public boolean isNoError() {
        return this.code == 0;
    }

}
