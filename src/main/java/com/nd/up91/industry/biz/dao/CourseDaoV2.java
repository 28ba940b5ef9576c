/*
 * Fetches a train's course list from the server and caches it in the content provider's
 * course-classify table, keyed by user id and train id. remoteList formats the train id into the
 * COURSE_PROGRESS_V5 command and returns the parsed list. updateList can first delete the cached
 * rows for that user and train, then saveList batch-inserts the new ones through DaoHelper, and
 * queryList reads them back. The user id is written as String.valueOf of a long, so queryList must
 * be given the same decimal text: user 42 is stored and queried as "42".
 */
package com.nd.up91.industry.biz.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.CourseV2;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseDaoV2 {

    /**
     * Selection over the user-id and train-id columns; every caller passes its arguments in that
     * order, user id first, then train id.
     */
    public static final String USER_AND_TRAINID_TYPE_SELECTOR = SelectionUtil.getSelectionByColumns(
            IndustryEduContent.DBCourseClassify.Columns.USER_ID.getName(),
            IndustryEduContent.DBCourseClassify.Columns.TRAIN_ID.getName()
    );
    public List<CourseV2> remoteList(String trainId) throws BizException {
        String command = String.format(Protocol.Commands.COURSE_PROGRESS_V5, trainId);
        ReqWrapper req = new ReqWrapper().setCommand(command);
        List<CourseV2> courseInfos = AppClient.INSTANCE.doRequest(req, CourseV2.LIST_TYPE_TOKEN);
        return courseInfos;
    }

    /**
     * With the flag false nothing is deleted, so rows from earlier calls stay next to the newly
     * inserted ones. With true, a null or empty list leaves this user and train with no rows.
     */
    public void updateList(Context ctx, long currentUserId, String trainId, List<CourseV2> courseInfos, boolean shouldClearPrivousCourses){
        ContentResolver resolver = ctx.getContentResolver();

        if (shouldClearPrivousCourses) {
            resolver.delete(IndustryEduContent.DBCourseClassify.CONTENT_URI
                    , CourseDaoV2.USER_AND_TRAINID_TYPE_SELECTOR
                    , new String[]{String.valueOf(currentUserId), trainId});
        }

        saveList(ctx, currentUserId, trainId, courseInfos);
    }

    /**
     * Builds one insert per course and applies them all as one batch; a null or empty list returns
     * before any work.
     */
    public void saveList(Context ctx, long currentUserId, String trainId,  List<CourseV2> courseInfos) {
        if (courseInfos == null || courseInfos.isEmpty()) {
            return;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        ContentProviderOperation op;
        for (int i = 0; i < courseInfos.size(); i++) {
            op = ContentProviderOperation.newInsert(IndustryEduContent.DBCourseClassify.CONTENT_URI)
                    .withValues(courseInfos.get(i).toContentValues(String.valueOf(currentUserId), trainId))
                    .build();
            operations.add(op);
        }
        DaoHelper.applyOperations(ctx, operations);
    }

    /**
     * Returns an empty list, never null, when the provider gives no cursor or no rows; the cursor
     * is closed in finally even if fromCursor throws.
     */
    public List<CourseV2> queryList(Context ctx, String currentUserId, String trainId) {
        ContentResolver resolver = ctx.getContentResolver();

        Cursor cs = resolver.query(IndustryEduContent.DBCourseClassify.CONTENT_URI
                , IndustryEduContent.DBCourseClassify.PROJECTION
                , CourseDaoV2.USER_AND_TRAINID_TYPE_SELECTOR
                , new String[]{String.valueOf(currentUserId), trainId} , null);

        List<CourseV2> courseInfos = new ArrayList<>();
        if (cs != null) {
            try {
                if (cs.moveToFirst()) {
                    do {
                        courseInfos.add(CourseV2.fromCursor(cs));
                    } while (cs.moveToNext());
                }
            } finally {
                cs.close();
            }
        }

        return courseInfos;
    }

}
