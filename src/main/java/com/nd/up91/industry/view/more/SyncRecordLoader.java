/*
 * Builds the query for the offline request rows and turns its result into a list. createLoader
 * gives the base loader a CursorLoader over the offline request table, and convertData maps each
 * row of the cursor it returns to an OfflineRequestEntry.
 */
package com.nd.up91.industry.view.more;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.data.offline.OfflineRequestEntry;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBOfflineRequest;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.view.base.SimpleCursorLoader;
import com.nd.up91.industry.view.helper.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the signed-in user's study requests that were made offline and are not sent yet (send time
 * 0), oldest first, and again whenever they change.
 */
public class SyncRecordLoader extends SimpleCursorLoader<List<OfflineRequestEntry>> {

    /**
     * Context handed to each CursorLoader that createLoader builds.
     */
    private final Context mContext;

    public SyncRecordLoader(Context context, IUpdateListener<List<OfflineRequestEntry>> listener) {
        super(listener);
        mContext = context;
    }

    @Override
    public Loader<Cursor> createLoader(int id, Bundle args) {
        // The two columns are given in the order user id, then send time, and the selectionArgs
        // below must follow that same order.
        String selection = SelectionUtil.getSelectionByColumns(DBOfflineRequest.Columns.USER_ID.getName(),
                DBOfflineRequest.Columns.SEND_TIME.getName());
        // The user id goes in as its decimal string, and "0" picks the rows whose send time is 0.
        String[] selectionArgs = {String.valueOf(AuthProvider.INSTANCE.getUserId()), "0"};
        // The sort column has no direction, so SQL sorts it ascending and the oldest request comes
        // first.
        return new CursorLoader(mContext, DBOfflineRequest.CONTENT_URI, DBOfflineRequest.PROJECTION, selection,
                selectionArgs, DBOfflineRequest.Columns.CREATE_TIME.getName());
    }

    @Override
    protected List<OfflineRequestEntry> convertData(Cursor c) {
        List<OfflineRequestEntry> entries = new ArrayList<OfflineRequestEntry>();
        // A null or empty cursor yields an empty list, never null.
        if (c != null && c.moveToFirst()) {
            do {
                entries.add(OfflineRequestEntry.fromCursor(c));
            } while (c.moveToNext());
        }
        return entries;
    }
}
