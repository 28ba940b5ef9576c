/*
 * Fetches the overall flower ranking and caches it per current user. remoteList asks for the top
 * topCount entries with a command built from Config.APP_ID. updateList can delete the user's
 * cached rows before saveList batch-inserts the new ones through DaoHelper, and queryList reads
 * them back. Unlike the per-rank-type flower cache, rows here are keyed by the current user alone,
 * so there is one cached list per user.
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
import com.nd.up91.industry.biz.model.FlowerTotalRankInfo;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent;

import java.util.ArrayList;
import java.util.List;

public class FlowerTotalRankInfoDao {

    /**
     * One-column selection; the single argument is the user id as decimal text, so 42 becomes
     * "42".
     */
    public static final String USER_SELECTOR =
            IndustryEduContent.DBFlowerTotalRankInfo.Columns.CURRENT_USER_ID.getName() + "=?";

    /**
     * topCount is sent as a request parameter, and the list from doRequest is returned as is.
     */
    public List<FlowerTotalRankInfo> remoteList(int topCount) throws BizException {
        String url = String.format(Protocol.Commands.FLOWER_TOTAL_RANK_INFO_LIST, Config.APP_ID);
        ReqWrapper req = new ReqWrapper().setCommand(url);
        req.addParam("topCount", topCount);
        List<FlowerTotalRankInfo> flowerTotalRankInfos = AppClient.INSTANCE.doRequest(req, FlowerTotalRankInfo.LIST_TYPE_TOKEN);
        return flowerTotalRankInfos;
    }

    /**
     * Returns an empty list rather than null when there is no cursor or no rows; the cursor is
     * closed in finally.
     */
    public List<FlowerTotalRankInfo> queryList(Context ctx, long currentUserId) {
        ContentResolver resolver = ctx.getContentResolver();

        Cursor cs = resolver.query(IndustryEduContent.DBFlowerTotalRankInfo.CONTENT_URI, IndustryEduContent.DBFlowerTotalRankInfo.PROJECTION
                , FlowerTotalRankInfoDao.USER_SELECTOR, new String[]{String.valueOf(currentUserId)}, null);
        List<FlowerTotalRankInfo> flowerTotalRankInfos = new ArrayList<>();

        if (cs != null) {
            try {
                if (cs.moveToFirst()) {
                    do {
                        flowerTotalRankInfos.add(FlowerTotalRankInfo.fromCursor(cs));
                    } while (cs.moveToNext());
                }
            } finally {
                cs.close();
            }
        }

        return flowerTotalRankInfos;
    }

    /**
     * With the flag false, the new rows are added to those already stored for the user. With true
     * and a null or empty list, the user is left with no cached rows.
     */
    public void updateList(Context ctx, long currentUserId, List<FlowerTotalRankInfo> flowerTotalRankInfos, boolean shouldClearPreviousData) {
        ContentResolver resolver = ctx.getContentResolver();

        if (shouldClearPreviousData) {
            //清除旧数据再插入新数据。
            resolver.delete(IndustryEduContent.DBFlowerTotalRankInfo.CONTENT_URI
                    , FlowerTotalRankInfoDao.USER_SELECTOR
                    , new String[]{String.valueOf(currentUserId)});
        }

        saveList(ctx, currentUserId,  flowerTotalRankInfos);
    }

    /**
     * Each item's values carry the current user id so queryList can find them again; all inserts
     * go in one batch.
     */
    private void saveList(Context ctx, long currentUserId, List<FlowerTotalRankInfo> flowerTotalRankInfos) {
        if (flowerTotalRankInfos == null || flowerTotalRankInfos.isEmpty()) {
            return;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        ContentProviderOperation op;
        for (int i = 0; i < flowerTotalRankInfos.size(); i++) {
            op = ContentProviderOperation.newInsert(IndustryEduContent.DBFlowerTotalRankInfo.CONTENT_URI)
                    .withValues(flowerTotalRankInfos.get(i).toContentValues(currentUserId))
                    .build();
            operations.add(op);
        }
        DaoHelper.applyOperations(ctx, operations);
    }
}
