/*
 * Turns a list of download records into content-provider writes on the download-info table, and
 * for records that are new it also starts the actual transfer. createRequest packs the records and
 * a DBOperation into a Request, and the registry routes that request type to this class, whose
 * execute reads them back. For INSERT, each record is looked up by resource, type, user, train and
 * course. Rows that already exist are updated in place; the rest start an exercise or file
 * download and are queued as inserts. UPDATE and DELETE match rows on user, train, resource and
 * type through getWhereArgs, and the queued operations are applied in one batch at the end.
 */
package com.nd.up91.industry.biz.operation;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;

import com.nd.up91.core.base.App;
import com.nd.up91.core.datadroid.base.Priority;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.core.sdcard.SdCardStatus;
import com.nd.up91.core.util.Ln;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.downloadcenter.provider.DownloadStopedException;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.model.ResourceType;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.helper.DBOperation;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.util.image.AsyncImgLoadThread;
import com.nd.up91.industry.view.study.util.ResourceDownloadExecutor;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndexercise.NonDegreeExercise;
import com.nd.up91.module.exercise.download.DownloadController;

import java.util.ArrayList;

public class DownloadInfoDBOperation extends BaseOperation {

    /**
     * Matches on user id, train id, resource id and resource type, in that order; getWhereArgs
     * builds its arguments in the same order, so the two must change together.
     */
    private static final String DELETE_SELECTION = SelectionUtil.getSelectionByColumns(
            IndustryEduContent.DBDownloadInfo.Columns.USER_ID.getName(),
            IndustryEduContent.DBDownloadInfo.Columns.TRAIN_ID.getName(),
            IndustryEduContent.DBDownloadInfo.Columns.RESOURSE_ID.getName(),
            IndustryEduContent.DBDownloadInfo.Columns.RESOURCE_TYPE.getName());

    /**
     * Updates match exactly the same four columns as deletes, so both share one selection and one
     * argument builder.
     */
    private static final String UPDATE_SELECTION = DELETE_SELECTION;

    static {
        // Registering in the static initializer binds REQUEST_DBDOWNLOADINFO_OPERATION to this
        // class once the class loads, so the request manager can dispatch requests built by
        // createRequest to execute.
        OperationRegistry.registerOperation(REQUEST_DBDOWNLOADINFO_OPERATION, DownloadInfoDBOperation.class);
    }

    /**
     * Copies the varargs into an ArrayList so they can be stored in the request and read back as a
     * serializable in execute; calling with no records gives an empty list, which leads to an
     * empty batch.
     */
    public static Request createRequest(DBOperation dbOperation, DownloadInfo... downloadInfos) {
        ArrayList<DownloadInfo> downloadInfoArraayList = new ArrayList<DownloadInfo>();
        for(DownloadInfo downloadInfo : downloadInfos) {
            downloadInfoArraayList.add(downloadInfo);
        }

        Request request = new Request(REQUEST_DBDOWNLOADINFO_OPERATION);
        // The keys "downloadInfo" and "dbOperation" must match the ones execute reads.
        request.put("downloadInfo", downloadInfoArraayList);
        request.put("dbOperation", dbOperation);
        request.setPriority(Priority.IMMEDIATE);
        request.setMemoryCacheEnabled(true);
        return request;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        ArrayList<DownloadInfo> downloadInfoArraayList = (ArrayList<DownloadInfo>) request.getSerializable("downloadInfo");
        DBOperation dbOperation = (DBOperation) request.getSerializable("dbOperation");
        int downloadInfoSize = downloadInfoArraayList.size();

        if(downloadInfoSize < 0) {
            Ln.e("downloadInfoSize < 0");
            return null;
        }

        // Operations collect here and are handed to the provider together in the single applyBatch
        // call after the switch.
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        switch (dbOperation) {
            case INSERT:
                try {

                    ArrayList<DownloadInfo> downloadInfoFilteredList = new ArrayList<DownloadInfo>();
                    for(DownloadInfo downloadInfo : downloadInfoArraayList) {
                        // Looks for an existing row for this record under the current user, keyed
                        // by resource id, resource type code, user id, train id and course id;
                        // only the row count of the result is used.
                        Cursor cursor = context.getContentResolver().query(
                                IndustryEduContent.DBDownloadInfo.CONTENT_URI,
                                new String[] {IndustryEduContent.DBDownloadInfo.Columns.DOWNLOAD_MANAGER_ID.getName()},
                                SelectionUtil.getSelectionByColumns(
                                    IndustryEduContent.DBDownloadInfo.Columns.RESOURSE_ID.getName(),
                                    IndustryEduContent.DBDownloadInfo.Columns.RESOURCE_TYPE.getName(),
                                    IndustryEduContent.DBDownloadInfo.Columns.USER_ID.getName(),
                                    IndustryEduContent.DBDownloadInfo.Columns.TRAIN_ID.getName(),
                                    IndustryEduContent.DBDownloadInfo.Columns.COURSE_ID.getName()),
                                new String[] {
                                    downloadInfo.getResourceId(),
                                    String.valueOf(downloadInfo.getResourceType().getCode()),
                                    String.valueOf(AuthProvider.INSTANCE.getUserId()),
                                    downloadInfo.getTrainId(),
                                    downloadInfo.getCourseId()}, null);

                        // A match means the record was queued before, so its row is overwritten
                        // directly through the resolver instead of through the batch.
                        if(cursor != null && cursor.getCount() > 0) {
                            context.getContentResolver().update(
                                    IndustryEduContent.DBDownloadInfo.CONTENT_URI,
                                    downloadInfo.toContentValues(),
                                    SelectionUtil.getSelectionByColumns(
                                            IndustryEduContent.DBDownloadInfo.Columns.RESOURSE_ID.getName(),
                                            IndustryEduContent.DBDownloadInfo.Columns.RESOURCE_TYPE.getName(),
                                            IndustryEduContent.DBDownloadInfo.Columns.USER_ID.getName(),
                                            IndustryEduContent.DBDownloadInfo.Columns.TRAIN_ID.getName(),
                                            IndustryEduContent.DBDownloadInfo.Columns.COURSE_ID.getName()),
                                    new String[] {
                                            downloadInfo.getResourceId(),
                                            String.valueOf(downloadInfo.getResourceType().getCode()),
                                            String.valueOf(AuthProvider.INSTANCE.getUserId()),
                                            downloadInfo.getTrainId(),
                                            downloadInfo.getCourseId()});
                            if(cursor != null) {
                                cursor.close();
                            }

                            // With exactly one record that already exists, the request is treated
                            // as a restart: the stored downloader id gets the record's current URL
                            // and is resumed, and execute returns at once without applying the
                            // batch. With several records, existing ones are only updated and
                            // skipped.
                            if (downloadInfoArraayList.size() == 1) {
                                DownloadManagerPro downloadManagerPro = DownloadManagerPro.getInstance(App.getApplication());
                                downloadManagerPro.updateDownloadUrl(context, downloadInfo.getDownloaderId(), downloadInfo.getDownloadUrl());
                                downloadManagerPro.resumeDownload(downloadInfo.getDownloaderId());
                                return null;
                            }
                        } else {
                            if(cursor != null) {
                                cursor.close();
                            }
                            // Only records with no existing row go on to start a download and be
                            // inserted.
                            downloadInfoFilteredList.add(downloadInfo);
                        }
                    }

                    String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
                    for (DownloadInfo downloadInfo : downloadInfoFilteredList) {
                        ResourceType resourceType = downloadInfo.getResourceType();
                        String catalogId = downloadInfo.getCatalogId();
                        String trainId = downloadInfo.getTrainId();
                        String courseId = downloadInfo.getCourseId();

                        // Exams and papers go through the exercise module, which reports back
                        // through ExerciseDownloadListener. Videos and documents go to the
                        // download manager, whose returned id is stored on the record before the
                        // insert. Any other type starts nothing but is still inserted.
                        switch (resourceType) {
                            case EXAM:
                            case PAPER:
                                executeDownloadExercise(context, downloadInfo, userId, trainId, courseId, catalogId);
                                break;
                            case VIDEO:
                            case DOCUMENT:
                                genelateFileName(downloadInfo);
                                // The file is saved in the default SD card cache directory under
                                // the name from genelateFileName; isStartDirectly is passed on to
                                // decide whether the transfer begins right away.
                                long downloaderId = DownloadManagerPro.getInstance(App.getApplication()).createAndStartDownload(App.getApplication(),
                                        downloadInfo.getDownloadUrl(), SdCardStatus.getDefaulstCacheDirInSdCard(),
                                        genelateFileName(downloadInfo), downloadInfo.isStartDirectly());
                                downloadInfo.setDownloaderId(downloaderId);
                                break;
                        }

                        // The insert is built after the downloader id is set, so the new row
                        // carries the id of the transfer just created.
                        operationList.add(
                                ContentProviderOperation.newInsert(IndustryEduContent.DBDownloadInfo.CONTENT_URI)
                                        .withValues(downloadInfo.toContentValues())
                                        .build());
                    }
                } catch (DownloadStopedException e) {
                    // A DownloadStopedException stops the loop early; it is logged, and the
                    // operations already queued are still applied below.
                    Ln.e(e);
                }
                break;
            case UPDATE:
                // Only the fields from toUpdateContentValues are written; if getWhereArgs rejects
                // a record, its operation carries null selection arguments.
                for(DownloadInfo downloadInfo : downloadInfoArraayList) {
                    operationList.add(
                            ContentProviderOperation.newUpdate(IndustryEduContent.DBDownloadInfo.CONTENT_URI)
                                    .withSelection(UPDATE_SELECTION, getWhereArgs(downloadInfo))
                                    .withValues(downloadInfo.toUpdateContentValues())
                                    .build()
                    );
                }
                break;
            case DELETE:
                // Each record becomes one delete matched on the same four columns as an update.
                for (DownloadInfo downloadInfo : downloadInfoArraayList) {
                    operationList.add(
                            ContentProviderOperation.newDelete(IndustryEduContent.DBDownloadInfo.CONTENT_URI)
                                    .withSelection(DELETE_SELECTION, getWhereArgs(downloadInfo))
                                    .build());
                }
                break;
        }

        try {
            // Sends every queued operation to the provider registered under this authority in a
            // single call.
            context.getContentResolver().applyBatch("com.nd.up91.industry.p124.IndustryEduProvider", operationList);
        } catch(RemoteException e) {
            Ln.e(e);
            // When the batch fails, the records are passed to ResourceDownloadExecutor.removeTask
            // after the error is logged.
            ResourceDownloadExecutor.removeTask(downloadInfoArraayList);
        } catch (OperationApplicationException e) {
            Ln.e(e);
            ResourceDownloadExecutor.removeTask(downloadInfoArraayList);
        }

        // The return value is null on every path, so callers see results only through the
        // database.
        return null;
    }

    /**
     * Names the file from the title plus the URL's extension, dot included. For example, a title
     * and a URL ending "lesson.mp4" give the cleaned title followed by ".mp4". If no dot follows
     * the last slash, the extension is empty.
     */
    private String genelateFileName(DownloadInfo downloadInfo) {
        String downloadUrl = downloadInfo.getDownloadUrl();
        int dotIndex = downloadUrl.lastIndexOf(".");
        String extension = dotIndex > downloadUrl.lastIndexOf("/") ? downloadUrl.substring(dotIndex) : "";//带.的后缀名
        StringBuffer fileName = new StringBuffer(AsyncImgLoadThread.getFileName(downloadInfo.getTitle()));
        fileName.append(extension);

        return fileName.toString();
    }

    /**
     * Builds an exercise condition from config, the signed-in user's token and id, and the
     * record's train, course, catalog, resource id and type. It then creates a download task with
     * a listener bound to this record and starts it if one was created.
     */
    public static DownloadController executeDownloadExercise(Context cxt, DownloadInfo downloadInfo,
                                                      String userId, String trainId,
                                                      String courseId, String catalogId) {
        NdExerciseCondition condition = new NdExerciseCondition();
        condition.setHost(Config.RAW_API);
        condition.setAccessToken(AuthProvider.INSTANCE.getUserAccessToken());
        condition.setUserId(String.valueOf(AuthProvider.INSTANCE.getUserId()));
        condition.setProjectId(Config.APP_ID);
        condition.setTargetId(trainId);
        condition.setCourseId(courseId);
        condition.setCatalogId(catalogId);
        condition.setCourseTitle(downloadInfo.getParentTitle());

        // The record's resource id serves as the exercise unit id.
        condition.setUnitId(downloadInfo.getResourceId());

        condition.setType(downloadInfo.getResourceType().getExerciseType());

        NonDegreeExercise nonDegreeExercise = new NonDegreeExercise(condition);
        ExerciseDownloadListener listener = new ExerciseDownloadListener(downloadInfo);
        DownloadController controller = ExerciseManager.createExerciseDownloadTask(
                trainId, courseId, catalogId, nonDegreeExercise, listener);
        // ExerciseManager may return no controller; then nothing starts and null is returned,
        // while execute still queues the insert for the record.
        if (controller != null) {
            controller.start(cxt);
        }

        return controller;
    }

    /**
     * Returns the four selection values, or logs and returns null when the record, its train id,
     * resource id or type is missing. The user id always comes from AuthProvider, not from the
     * record, so rows of the signed-in user are matched.
     */
    public static String[] getWhereArgs(DownloadInfo downloadInfo) {
        String[] whereArgs = null;

        if(downloadInfo != null && downloadInfo.getTrainId() != null && downloadInfo.getResourceId() != null &&
                downloadInfo.getResourceType() != null) {
            whereArgs = new String[] {
                    String.valueOf(AuthProvider.INSTANCE.getUserId()),
                    downloadInfo.getTrainId(), downloadInfo.getResourceId(),
                    String.valueOf(downloadInfo.getResourceType().getCode())
            };
        } else {
            Ln.e("downloadInfo is illegal");
        }

        return whereArgs;
    }
}
