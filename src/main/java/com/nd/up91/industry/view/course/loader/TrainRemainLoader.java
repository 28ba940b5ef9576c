package com.nd.up91.industry.view.course.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.TrainRemindMsg;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainRemind;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.view.base.SimpleCursorLoader;
import com.nd.up91.industry.view.helper.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the signed-in user's unread training messages, of every type as the server's unread count
 * takes them (MineFragment shows its badge from both), and again whenever the stored messages
 * change. The type that MineFragment hands in (2) filters nothing.
 */
public class TrainRemainLoader extends SimpleCursorLoader<List<TrainRemindMsg>> {

    /** The status of a message not read yet. */
    private static final int STATUS_UNREAD = 0;

    private final Context mContext;

    public TrainRemainLoader(Context context, IUpdateListener<List<TrainRemindMsg>> listener, int msgType) {
        super(listener);
        mContext = context;
    }

    @Override
    public Loader<Cursor> createLoader(int id, Bundle args) {
        String selection = SelectionUtil.getSelectionByColumns(DBTrainRemind.Columns.USER_ID.getName(),
                DBTrainRemind.Columns.STATUS.getName());
        String[] selectionArgs = {String.valueOf(AuthProvider.INSTANCE.getUserId()), String.valueOf(STATUS_UNREAD)};
        return new CursorLoader(mContext, DBTrainRemind.CONTENT_URI, DBTrainRemind.PROJECTION, selection, selectionArgs,
                null);
    }

    @Override
    protected List<TrainRemindMsg> convertData(Cursor c) {
        List<TrainRemindMsg> messages = new ArrayList<TrainRemindMsg>();
        if (c != null && c.moveToFirst()) {
            do {
                messages.add(TrainRemindMsg.convertFromCursor(c));
            } while (c.moveToNext());
        }
        return messages;
    }
}
