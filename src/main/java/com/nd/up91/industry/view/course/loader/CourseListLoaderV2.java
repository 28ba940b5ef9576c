/*
 * Supplies a list screen with course catalog entries for the signed-in user and the current train.
 * createLoader builds a CursorLoader over the course classify table filtered by user id and train
 * id, and convertData turns the returned cursor into a flat list of CourseV2Wrapper items for
 * display. With no current train no loader is built and null is returned.
 */
package com.nd.up91.industry.view.course.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.CourseV2;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.view.base.SimpleCursorLoader;
import com.nd.up91.industry.view.dto.CourseV2Wrapper;
import com.nd.up91.industry.view.helper.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class CourseListLoaderV2 extends SimpleCursorLoader<List<CourseV2Wrapper>>{
	private Context mContext;

	public CourseListLoaderV2(Context cxt, IUpdateListener<List<CourseV2Wrapper>> updateListener){
		super(updateListener);
		this.mContext = cxt;
	}
	
	@Override
	public Loader<Cursor> createLoader(int id, Bundle args) {
	    CursorLoader loader = null;
	    Train curTrain = TrainDao.getCurrTrain();
	    if (curTrain != null)
        {
            String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
            // The selection is built from the two column names, and selectionArgs must follow the
            // same order: user id, then train id.
            String selection = SelectionUtil.getSelectionByColumns(IndustryEduContent.DBCourseClassify.Columns.USER_ID.getName(), IndustryEduContent.DBCourseClassify.Columns.TRAIN_ID.getName());
            String[] selectionArgs = new String[] { userId, TrainDao.getCurrTrain().getId() };
            loader = new CursorLoader(mContext, IndustryEduContent.DBCourseClassify.CONTENT_URI, IndustryEduContent.DBCourseClassify.PROJECTION, selection, selectionArgs, null);
        }
		return loader;
	}

	@Override
	protected List<CourseV2Wrapper> convertData(Cursor c) {
		List<CourseV2Wrapper> data = new ArrayList<CourseV2Wrapper>();
		// Counts cursor rows (courses), not list entries, since one course can expand into several
		// wrappers; each course gets its row index starting at 0.
		int position = 0;
		if (c != null && c.moveToFirst()) {
			try {
				do {
					CourseV2 courseV2 = CourseV2.fromCursor(c);
					data.addAll(CourseV2Wrapper.convertCatalogForShow(courseV2, 1, position++));
				} while (c.moveToNext());
			} finally {
				// Closed here once conversion ends, even if a row fails to convert.
				c.close();
			}
		}
		// Only when exactly one course was read and its first wrapper has catalog type 0 is that
		// wrapper flagged as the only catalog; with two courses, or a first wrapper of another
		// type, no flag is set.
		if (position == 1 && data != null) {
			CourseV2Wrapper courseV2Wrapper = data.get(0);
			if (courseV2Wrapper != null && courseV2Wrapper.getCatalogType() == 0) {
				((CourseV2Wrapper) courseV2Wrapper).setOnlyCatalog(true);
			}
		}
		return data;
	}
}
