/*
 * Fetches pages of point records for a user from the server and keeps a local list of them in the
 * DBPointInfo provider table, read back by user id. remoteList goes to the network. updateList
 * optionally clears the user's rows, then inserts the given list as one batch through
 * DaoHelper.applyOperations. queryList returns what is stored for that user.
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
import com.nd.up91.industry.biz.model.PointInfo;
import com.nd.up91.industry.biz.model.PointInfoEntry;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent;

import java.util.ArrayList;
import java.util.List;

public class PointInfoDao {

    public static final String USER_SELECTOR = IndustryEduContent.DBPointInfo.Columns.USER_ID.getName() + "=?";
    private String userIdColumnName = IndustryEduContent.DBPointInfo.Columns.USER_ID.getName();

    public PointInfoDao() {
    }

    /**
     * The command is formatted with the app id; the queried user, page index and page size go as
     * parameters. BizException reaches the caller.
     */
    public PointInfoEntry remoteList(long queryUserId, int pageSize, int pageIndex) throws BizException {
        String cmd = String.format(Protocol.Commands.POINT_INFO_LIST, Config.APP_ID);
        ReqWrapper req = new ReqWrapper().setCommand(cmd);
        req.addParam("queryUserId", queryUserId);
        req.addParam("pageIndex", pageIndex);
        req.addParam("pageSize", pageSize);

        PointInfoEntry pointInfoEntry = (PointInfoEntry) AppClient.INSTANCE.doRequest(req, PointInfoEntry.POINT_INFO_ENTRY_TOKEN);

        if (pointInfoEntry != null) {
        } else {
            pointInfoEntry = null;
        }

        return pointInfoEntry;
    }

    /**
     * Collects every stored row for the user in cursor order. Returns an empty list, never null,
     * when the cursor is null or has no rows, and closes the cursor in finally.
     */
    public List<PointInfo> queryList(Context context, long userId) {
        final ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(
                IndustryEduContent.DBPointInfo.CONTENT_URI,
                IndustryEduContent.DBPointInfo.PROJECTION,
                USER_SELECTOR,
                new String[]{String.valueOf(userId)}, null);
        List<PointInfo> result = new ArrayList<PointInfo>();
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        result.add(PointInfo.fromCursor(c));
                    } while (c.moveToNext());
                }
            } finally {
                c.close();
            }
        }
        return result;
    }

    /**
     * When fromAction is true, the user's stored rows are deleted first, so the new list replaces
     * them. When it is false, the list is only inserted alongside the rows already stored.
     */
    public void updateList(Context context, long userId, List<PointInfo> list, boolean fromAction) {
        final ContentResolver cr = context.getContentResolver();

        if (fromAction) {
            cr.delete(IndustryEduContent.DBPointInfo.CONTENT_URI, USER_SELECTOR, new String[]{String.valueOf(userId)});
        }

        saveList(context, userId, list);
    }

    /**
     * Null or empty lists are skipped. Otherwise each item becomes one insert built from
     * toContentValues(userId), and all inserts are applied together as one batch.
     */
    private void saveList(Context context, long userId, List<PointInfo> list) {
        if (list != null && !list.isEmpty()) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < list.size(); i++) {
                ops.add(ContentProviderOperation.newInsert(IndustryEduContent.DBPointInfo.CONTENT_URI).withValues(list.get(i).toContentValues(userId)).build());
            }
            DaoHelper.applyOperations(context, ops);
        }
    }

}
