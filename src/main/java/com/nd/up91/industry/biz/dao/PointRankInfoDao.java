/*
 * Fetches a point ranking list from the server and caches it in the content provider, with each
 * row tagged by a user id. remoteList builds a request from the app id, top count and sort type
 * and returns the parsed list. updateList stores such a list, first deleting that user's rows when
 * isRefresh is true, so the cache is replaced rather than added to. queryList reads that user's
 * rows back in cursor order, and every local read and write is scoped by USER_SELECTOR.
 */
package com.nd.up91.industry.biz.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.PointRankInfo;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent;

import java.util.ArrayList;
import java.util.List;

public class PointRankInfoDao {

    /**
     * Selection for one user's rows; its single placeholder is filled with the user id converted
     * to a string.
     */
    public static final String USER_SELECTOR = IndustryEduContent.DBPointRankInfo.Columns.CURRENT_USER_ID.getName() + "=?";
    
    public List<PointRankInfo> remoteList(int topCount, int sortType) throws BizException {
        // The command template is formatted with the app id, so the ranking is requested for this
        // app.
        String url = String.format(Protocol.Commands.POINT_RANK_INFO_LIST, Config.APP_ID);
        ReqWrapper req = new ReqWrapper().setCommand(url);
        req.addParam("topCount", topCount);
        req.addParam("sortType", sortType);
        
        // The response is parsed into a list through the type token; a failed request surfaces as
        // BizException.
        List<PointRankInfo> pointRankInfo = AppClient.INSTANCE.doRequest(req, PointRankInfo.LIST_TYPE_TOKEN);
        return pointRankInfo;
    }

    public List<PointRankInfo> queryList(Context context, long userId) {
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(
                IndustryEduContent.DBPointRankInfo.CONTENT_URI,
                IndustryEduContent.DBPointRankInfo.PROJECTION,
                USER_SELECTOR,
                new String[] {String.valueOf(userId)},
                null);
        
        List<PointRankInfo> pointRankInfos = new ArrayList<>();
        // A null cursor yields an empty list rather than null.
        if(c != null) {
            try {
                if(c.moveToFirst()) {
                    do {
                        pointRankInfos.add(PointRankInfo.fromCursor(c));
                    }while(c.moveToNext());
                }
            }finally {
                // Closed in finally so that an exception from fromCursor does not leave the cursor
                // open.
                c.close();
            }
        }
        
        return pointRankInfos;
    }
    
    public void updateList(Context context, long userId, final List<PointRankInfo> pointRankInfos, boolean isRefresh) {
        ContentResolver cr = context.getContentResolver();
        // Without a refresh, the new rows are inserted alongside the rows already stored for this
        // user.
        if(isRefresh) {
            cr.delete(IndustryEduContent.DBPointRankInfo.CONTENT_URI,
                    USER_SELECTOR,
                    new String[] { String.valueOf(userId) });
        }
        
        saveList(context, userId, pointRankInfos);
    }
    private void saveList(Context context, long userId, final List<PointRankInfo> pointRankInfos) {
        // Null or empty input writes nothing; combined with isRefresh this leaves the user's cache
        // empty.
        if (pointRankInfos == null || pointRankInfos.isEmpty()) {
            return;
        }

        // Builds one insert per item, each stamped with userId through toContentValues, and hands
        // them all to DaoHelper in one call.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < pointRankInfos.size(); i++) {
            operations.add(ContentProviderOperation
                    .newInsert(IndustryEduContent.DBPointRankInfo.CONTENT_URI)
                    .withValues(pointRankInfos.get(i).toContentValues(userId))
                    .build());
        }

        DaoHelper.applyOperations(context, operations);
    }
}
