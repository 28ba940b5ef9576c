/*
 * Loads the stored catalog entries of one course in the current training. It builds one Catalog
 * per row, in ID order, and lets CatalogWrapper.flatten turn them into list rows. It also collects
 * the resource ids carried by those rows. The rows and ids reach the listener together in a
 * Result.
 */
package com.nd.up91.industry.view.course.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nd.up91.core.base.App;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Catalog;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBCatalog;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.view.base.SimpleCursorLoader;
import com.nd.up91.industry.view.dto.CatalogWrapper;
import com.nd.up91.industry.view.helper.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the stored catalog of a course of the current training and flattens it into the rows of
 * the catalog list; the result also carries the ids of all its resources.
 */
public class CatalogListLoader extends SimpleCursorLoader<CatalogListLoader.Result> {

    private final String mCourseId;

    public CatalogListLoader(String courseId, IUpdateListener<Result> listener) {
        super(listener);
        mCourseId = courseId;
    }

    @Override
    public Loader<Cursor> createLoader(int id, Bundle args) {
        String selection = SelectionUtil.getSelectionByColumns(DBCatalog.Columns.TRAIN_ID.getName(),
                DBCatalog.Columns.COURSE_ID.getName());
        // Values match the column order of the selection: training id first, then course id; the
        // training is the one current when the loader is created.
        String[] selectionArgs = {TrainDao.getCurrTrain().getId(), mCourseId};
        return new CursorLoader(App.getApplication(), DBCatalog.CONTENT_URI, DBCatalog.PROJECTION, selection,
                selectionArgs, DBCatalog.Columns.ID.getName());
    }

    @Override
    protected Result convertData(Cursor c) {
        List<Catalog> chapters = new ArrayList<Catalog>();
        // A null or empty cursor leaves the chapter list empty, and flatten then receives an empty
        // list.
        if (c != null && c.moveToFirst()) {
            do {
                chapters.add(Catalog.fromCursor(c));
            } while (c.moveToNext());
        }
        List<CatalogWrapper> rows = CatalogWrapper.flatten(chapters);
        ArrayList<String> resourceIds = new ArrayList<String>();
        for (CatalogWrapper row : rows) {
            // Rows with a null resource id are skipped, so the id list can be shorter than the
            // rows; five rows of which three carry ids give three ids, in row order.
            if (row.getResourceId() != null) {
                resourceIds.add(row.getResourceId());
            }
        }
        return new Result(rows, resourceIds);
    }

    /** The catalog rows, and the ids of the resources among them in row order. */
    public static class Result {

        private final List<CatalogWrapper> mResult;
        private final ArrayList<String> mExtra;

        public Result(List<CatalogWrapper> result, ArrayList<String> extra) {
            mResult = result;
            mExtra = extra;
        }

        public List<CatalogWrapper> getResult() {
            return mResult;
        }

        public ArrayList<String> getExtra() {
            return mExtra;
        }
    }
}
