/*
 * Loads the signed-in user's download records for one training, whose id comes in the arguments
 * from generateArguments. Each row becomes a DownloadInfo. Because a CursorLoader observes its
 * content URI, a change to the stored records delivers a fresh list to the listener.
 */
package com.nd.up91.industry.view.course.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nd.up91.core.base.App;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBDownloadInfo;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.view.base.SimpleCursorLoader;
import com.nd.up91.industry.view.helper.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the signed-in user's download records of a training (given by generateArguments), and
 * again whenever they change.
 */
public class DownloadInfoLoader extends SimpleCursorLoader<List<DownloadInfo>> {

    /**
     * Key shared by generateArguments and createLoader; both sides must use this constant.
     */
    private static final String ARG_TRAIN_ID = "trainId";

    public DownloadInfoLoader(IUpdateListener<List<DownloadInfo>> listener) {
        super(listener);
    }

    public static Bundle generateArguments(String trainId) {
        Bundle args = new Bundle();
        args.putString(ARG_TRAIN_ID, trainId);
        return args;
    }

    @Override
    public Loader<Cursor> createLoader(int id, Bundle args) {
        String selection = SelectionUtil.getSelectionByColumns(DBDownloadInfo.Columns.USER_ID.getName(),
                DBDownloadInfo.Columns.TRAIN_ID.getName());
        // Values follow the selection's column order: user id, then training id. A null args
        // bundle throws NullPointerException.
        String[] selectionArgs = {String.valueOf(AuthProvider.INSTANCE.getUserId()), args.getString(ARG_TRAIN_ID)};
        // The application context is used, so the loader holds no reference to a screen.
        return new CursorLoader(App.getApplication(), DBDownloadInfo.CONTENT_URI, DBDownloadInfo.PROJECTION, selection,
                selectionArgs, null);
    }

    @Override
    protected List<DownloadInfo> convertData(Cursor c) {
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        // A null or empty cursor gives an empty list rather than null.
        if (c != null && c.moveToFirst()) {
            do {
                infos.add(DownloadInfo.fromCursor(c));
            } while (c.moveToNext());
        }
        return infos;
    }
}
