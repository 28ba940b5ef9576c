/*
 * Fetches and caches flower ranking pages for the current user, with one cached set per rank type.
 * remoteList sends the rank type, page index and page size with a command built from
 * Config.APP_ID, and returns the parsed entry. updateList can delete the cached rows for the user
 * and rank type, then saveList batch-inserts the new rows, and queryList reads them back.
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
import com.nd.up91.industry.biz.model.FlowerInfo;
import com.nd.up91.industry.biz.model.FlowerInfoEntry;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowerInfoDao {

    /**
     * Selection over the current-user and rank-type columns; both arguments are passed as text, so
     * user 42 and rank type 2 become "42" and "2".
     */
    public static final String USER_AND_RANK_TYPE_SELECTOR = SelectionUtil.getSelectionByColumns(
            IndustryEduContent.DBFlowerInfo.Columns.CURRENT_USER_ID.getName(),
            IndustryEduContent.DBFlowerInfo.Columns.RANK_TYPE.getName()
    );

    /**
     * The page argument is sent as the pageIndex parameter; whatever doRequest returns, null
     * included, is passed through unchanged.
     */
    public FlowerInfoEntry remoteList(int rankType, int pageSize, int page) throws BizException {
        String url = String.format(Protocol.Commands.FLOWER_INFO_LIST, Config.APP_ID);
        ReqWrapper req = new ReqWrapper().setCommand(url);
        req.addParam("rankType", rankType);
        req.addParam("pageIndex", page);
        req.addParam("pageSize", pageSize);

        FlowerInfoEntry flowerInfoEntry = AppClient.INSTANCE.doRequest(req, FlowerInfoEntry.FLOWER_INFO_ENTRY_TOKEN);
        return flowerInfoEntry != null ? flowerInfoEntry : null;
    }

    /**
     * Returns an empty list, not null, when there is no cursor or no rows, and closes the cursor
     * in finally.
     */
    public List<FlowerInfo> queryList(Context ctx, long currentUserId, int rankType) {
        ContentResolver resolver = ctx.getContentResolver();

        Cursor cs = resolver.query(IndustryEduContent.DBFlowerInfo.CONTENT_URI, IndustryEduContent.DBFlowerInfo.PROJECTION
                , FlowerInfoDao.USER_AND_RANK_TYPE_SELECTOR, new String[]{String.valueOf(currentUserId), rankType + ""}, null);
        List<FlowerInfo> flowerInfos = new ArrayList<>();

        if (cs != null) {
            try {
                if (cs.moveToFirst()) {
                    do {
                        flowerInfos.add(FlowerInfo.fromCursor(cs));
                    } while (cs.moveToNext());
                }
            } finally {
                cs.close();
            }
        }

        return flowerInfos;
    }

    /**
     * With the flag false, the rows already stored for this user and rank type are kept and the
     * new ones are added to them. With true, they are replaced, and a null or empty list leaves
     * none.
     */
    public void updateList(Context ctx, long currentUserId, final int rankType, List<FlowerInfo> flowerInfos, boolean shouldClearPreviousData) {
        ContentResolver resolver = ctx.getContentResolver();

        if (shouldClearPreviousData) {
            //清除旧数据再插入新数据。
            resolver.delete(IndustryEduContent.DBFlowerInfo.CONTENT_URI
                    , FlowerInfoDao.USER_AND_RANK_TYPE_SELECTOR
                    , new String[]{String.valueOf(currentUserId), rankType + ""});
        }

        saveList(ctx, currentUserId, rankType,  flowerInfos);
    }

    /**
     * Returns early for a null or empty list; otherwise makes one insert per item, each tagged
     * with the user and rank type, applied as one batch.
     */
    private void saveList(Context ctx, long currentUserId, final int rankType, List<FlowerInfo> flowerInfos) {
        if (flowerInfos == null || flowerInfos.isEmpty()) {
            return;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        ContentProviderOperation op;
        for (int i = 0; i < flowerInfos.size(); i++) {
            op = ContentProviderOperation.newInsert(IndustryEduContent.DBFlowerInfo.CONTENT_URI)
                    .withValues(flowerInfos.get(i).toContentValues(currentUserId, rankType))
                    .build();
            operations.add(op);
        }
        DaoHelper.applyOperations(ctx, operations);
    }
}
