/*
 * Builds a CursorLoader over the stored sign-up trainings of the current user. convertData turns
 * the cursor it yields into a list of TrainSign objects, one per row, for the SimpleCursorLoader
 * base.
 */
package com.nd.up91.industry.view.train.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.TrainSign;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainSignUp;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.view.base.SimpleCursorLoader;
import com.nd.up91.industry.view.helper.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the trainings open for sign-up that are stored for the signed-in user, in the order the
 * server listed them.
 */
public class TrainSignUpLoader extends SimpleCursorLoader<List<TrainSign>> {

    private final Context mContext;

    public TrainSignUpLoader(Context context, IUpdateListener<List<TrainSign>> listener) {
        super(listener);
        mContext = context;
    }

    @Override
    public Loader<Cursor> createLoader(int id, Bundle args) {
        String selection = SelectionUtil.getSelectionByColumns(DBTrainSignUp.Columns.USER_ID.getName());
        // The user id is read when the loader is created. A loader made before a different user
        // signs in keeps filtering by the earlier id.
        String[] selectionArgs = {String.valueOf(AuthProvider.INSTANCE.getUserId())};
        return new CursorLoader(mContext, DBTrainSignUp.CONTENT_URI, DBTrainSignUp.PROJECTION, selection, selectionArgs,
                DBTrainSignUp.Columns.ID.getName());
    }

    @Override
    protected List<TrainSign> convertData(Cursor c) {
        List<TrainSign> trains = new ArrayList<TrainSign>();
        // A null or empty cursor gives an empty list. moveToFirst must succeed before the first
        // row is read.
        if (c != null && c.moveToFirst()) {
            do {
                trains.add(TrainSign.fromCursor(c));
            } while (c.moveToNext());
        }
        return trains;
    }
}
