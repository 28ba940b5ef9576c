/*
 * Fetches the home page info for a given user, caches it in a local content provider table, then
 * returns it in a Bundle. execute sends the user id as the queryUserID parameter. catche then
 * writes the result keyed by user id: it queries for an existing row, updates it if found, and
 * inserts one otherwise. covertValues maps each field of the response onto a table column. The
 * cache is written before the Bundle is built, so callers get the data only after the local copy
 * has been stored.
 */
package com.nd.up91.industry.biz.operation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.nd.up91.core.base.App;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBUserHomeInfo;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.view.apply.result.UserHomeInfo;

/**
 * 获取我的主页信息。
 */
public class GetUserHomeInfoOperation extends BaseOperation {
    static{
        OperationRegistry.registerOperation(REQUEST_GET_USER_HOME_INFO, GetUserHomeInfoOperation.class);
    }

    /**
     * The user id is a String here and is stored under userId, the key execute reads.
     */
    public static Request createRequest(String userId){
        Request request = new Request(OperationRegistry.getTypeByClass(GetUserHomeInfoOperation.class));
        request.put("userId", userId);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        //构造请求
        ReqWrapper request1 = new ReqWrapper();
        request1.setCommand(Protocol.Commands.GET_USER_HOME_INFO);
        String userId = request.getString("userId");

        request1.addParam("queryUserID", userId);

        UserHomeInfo getResult = AppClient.INSTANCE.doRequest(request1, UserHomeInfo.class);
        // A null result is passed through: catche then skips the database, and the Bundle still
        // carries the null under userInfo.
        catche(getResult,userId);//缓存起来

        Bundle data = new Bundle();
        data.putSerializable("userInfo", getResult);
        return data;
    }

    /**
     * Uses the application's ContentResolver rather than the Context given to execute. It builds a
     * selection on the user id column, counts matching rows, then updates or inserts.
     */
    private void catche(UserHomeInfo getResult,String userId){
        if(getResult!=null){//缓存到数据库中。
            ContentValues values=covertValues(getResult,userId);
            // The selection targets the user id column. The same single-element argument array is
            // used for the query and the update, so both match the same rows.
            String selection=SelectionUtil.getSelectionByColumns(DBUserHomeInfo.Columns.USER_ID.getName());
            ContentResolver contentResolver=App.getApplication().getContentResolver();
            Cursor c=contentResolver.query(DBUserHomeInfo.CONTENT_URI,
                    DBUserHomeInfo.PROJECTION,selection,new String[]{userId},null);
            // Any count above zero counts as an existing row. If several rows match, update
            // changes all of them.
            if(c.getCount()>0){//已经存在数据了，就更新。
                contentResolver.update(DBUserHomeInfo.CONTENT_URI,values,selection,new String[]{userId});
            }else{
                // The inserted values already include the user id column from covertValues, so the
                // next query for this user finds the new row.
                contentResolver.insert(DBUserHomeInfo.CONTENT_URI,values);
            }
            // The cursor is closed after the write, whichever branch ran.
            if(!c.isClosed()){c.close();}
        }
    }

    /**
     * Copies seventeen columns: sixteen come from the response, and the user id comes from the
     * caller.
     */
    private ContentValues covertValues(UserHomeInfo result,String userId){
        ContentValues values=new ContentValues();
        values.put(DBUserHomeInfo.Columns.USER_LOGO_URL.getName(),result.getUserLogoUrl());
        values.put(DBUserHomeInfo.Columns.REAL_NAME.getName(),result.getRealName());
        values.put(DBUserHomeInfo.Columns.USER_INDEX.getName(),result.getIndex());
        values.put(DBUserHomeInfo.Columns.FLOWER_INDEX.getName(),result.getFlowerIndex());
        values.put(DBUserHomeInfo.Columns.LEARN_DAY_COUNT.getName(),result.getLearnDayCount());
        values.put(DBUserHomeInfo.Columns.LEARN_HOUR_COUNT.getName(),result.getLearnHourCount());
        values.put(DBUserHomeInfo.Columns.LEARN_COURSE_COUNT.getName(),result.getLearnCourseCount());
        values.put(DBUserHomeInfo.Columns.LEARN_TARGET_COUNT.getName(),result.getLearnTargetCount());
        values.put(DBUserHomeInfo.Columns.QUIZ_COUNT.getName(),result.getQuizCount());
        values.put(DBUserHomeInfo.Columns.NOTE_COUNT.getName(),result.getNoteCount());
        // The user id comes from the request, not from the response, so the row is keyed by the id
        // that was queried.
        values.put(DBUserHomeInfo.Columns.USER_ID.getName(), userId);
        values.put(DBUserHomeInfo.Columns.POINT.getName(), result.getPoint());
        values.put(DBUserHomeInfo.Columns.POINT_ALL.getName(), result.getPointAll());
        values.put(DBUserHomeInfo.Columns.GAP.getName(), result.getGap());
        values.put(DBUserHomeInfo.Columns.REMAIN_FLOWER_COUNT.getName(), result.getRemainFlowerCount());
        values.put(DBUserHomeInfo.Columns.RECEIVE_FLOWER_COUNT.getName(), result.getReceiveFlowerCount());
        values.put(DBUserHomeInfo.Columns.SEND_FLOWER_COUNT.getName(), result.getSendFlowerCount());
        return values;
    }

}
