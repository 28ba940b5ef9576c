package com.nd.up91.industry.biz.dao;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.Catalog;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBCatalog;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog (chapters, parts and resources) of a course of a training: fetched from the server
 * and kept in DBCatalog, one row per chapter.
 */
public class CatalogDao {

    private static final String TRAIN_AND_COURSE_SELECTOR = SelectionUtil.getSelectionByColumns(
            DBCatalog.Columns.TRAIN_ID.getName(), DBCatalog.Columns.COURSE_ID.getName());

    private final String mTrainId;
    private final String mCourseId;

    public CatalogDao(String trainId, String courseId) {
        mTrainId = trainId;
        mCourseId = courseId;
    }

    /** The chapters of the course, from the server. */
    public List<Catalog> remoteList() throws BizException {
        ReqWrapper req = new ReqWrapper().setCommand(String.format(Protocol.Commands.CATALOG_ALL, mTrainId, mCourseId));
        return AppClient.INSTANCE.doRequest(req, Catalog.LIST_TYPE_TOKEN);
    }

    /** Replaces the stored chapters of the course with these (none when the list is null), in one batch. */
    public void updateList(Context context, List<Catalog> catalogs) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        operations.add(ContentProviderOperation.newDelete(DBCatalog.CONTENT_URI)
                .withSelection(TRAIN_AND_COURSE_SELECTOR, new String[]{mTrainId, mCourseId})
                .build());
        if (catalogs != null) {
            for (Catalog catalog : catalogs) {
                operations.add(ContentProviderOperation.newInsert(DBCatalog.CONTENT_URI)
                        .withValues(catalog.toContentValues(mTrainId, mCourseId))
                        .build());
            }
        }
        DaoHelper.applyOperations(context, operations);
    }
}
