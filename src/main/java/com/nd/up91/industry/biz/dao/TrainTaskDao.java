/*
 * Reads and writes train task rows for the signed-in user through the content provider, and keeps
 * a small key-value cache of catalog ids per train and course. Every query, upsert and delete adds
 * the current user id from AuthProvider to its selection, so rows of other users are left alone.
 * saveTrainTask calls queryTask first to choose between insert and update. The catalog cache is
 * static and shared by all instances, and its keys also carry the current user id, so the same
 * train and course map to different entries after a user switch.
 */
package com.nd.up91.industry.biz.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.nd.up91.core.base.App;
import com.nd.up91.core.cache.SharedPrefCache;
import com.nd.up91.industry.IndustryEduApp;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.TrainTask;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

public class TrainTaskDao {

    /**
     * Static cache created once when the class loads, with the application and this class's simple
     * name, so renaming the class changes the name it is built with.
     */
    public static SharedPrefCache<String, String> catalogCache = new SharedPrefCache<>(
            App.getApplication(),
            TrainTaskDao.class.getSimpleName(),
            String.class
    );


    public TrainTask queryTask(String taskId) {

        ContentResolver resolver = IndustryEduApp.getInstance().getContentResolver();

        // Selection over the user id and task id columns; the args below must follow the same
        // order.
        String selection = SelectionUtil.getSelectionByColumns(
                IndustryEduContent.DBTrainTask.Columns.USER_ID.getName(),
                IndustryEduContent.DBTrainTask.Columns.TASK_ID.getName());

        String[] args = {String.valueOf(AuthProvider.INSTANCE.getUserId()), taskId};

        Cursor cursor = resolver.query(
                IndustryEduContent.DBTrainTask.CONTENT_URI,
                IndustryEduContent.DBTrainTask.PROJECTION,
                selection, args, null);

        // Only the first matching row becomes a TrainTask; no rows or a null cursor give null.
        TrainTask task = (cursor != null && cursor.moveToFirst()) ?
                TrainTask.fromCursor(cursor) : null;

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return task;

    }

    public void saveTrainTask(TrainTask task) {

        ContentResolver resolver = IndustryEduApp.getInstance().getContentResolver();

        ContentValues values = task.toContentValues();

        // The existence check is scoped to the current user, so a task id stored only under
        // another user still leads to an insert here.
        if (queryTask(task.getTaskId()) == null) {

            resolver.insert(IndustryEduContent.DBTrainTask.CONTENT_URI, values);

        } else {

            String selection = SelectionUtil.getSelectionByColumns(
                    IndustryEduContent.DBTrainTask.Columns.USER_ID.getName(),
                    IndustryEduContent.DBTrainTask.Columns.TASK_ID.getName());

            String[] args = {String.valueOf(AuthProvider.INSTANCE.getUserId()),
                    task.getTaskId()};

            resolver.update(IndustryEduContent.DBTrainTask.CONTENT_URI,
                    values, selection, args);

        }
    }

    public void clearAllTask() {

        ContentResolver resolver = IndustryEduApp.getInstance().getContentResolver();

        // Only the user id column is matched, so every task row of the current user is deleted and
        // rows of other users remain.
        String selection = SelectionUtil.getSelectionByColumns(
                IndustryEduContent.DBTrainTask.Columns.USER_ID.getName());

        String[] args = {String.valueOf(AuthProvider.INSTANCE.getUserId())};

        resolver.delete(IndustryEduContent.DBTrainTask.CONTENT_URI, selection, args);
    }

    public List<TrainTask> queryTaskByTrainId(String trainId) {

        List<TrainTask> trainTasks = new ArrayList<>();

        ContentResolver resolver = IndustryEduApp.getInstance().getContentResolver();

        // Tasks are matched on the target id column using the train id, together with the current
        // user id.
        String selection = SelectionUtil.getSelectionByColumns(
                IndustryEduContent.DBTrainTask.Columns.USER_ID.getName(),
                IndustryEduContent.DBTrainTask.Columns.TARGET_ID.getName());

        String[] args = {String.valueOf(AuthProvider.INSTANCE.getUserId()), trainId};

        Cursor cursor = resolver.query(
                IndustryEduContent.DBTrainTask.CONTENT_URI,
                IndustryEduContent.DBTrainTask.PROJECTION,
                selection, args, null
        );

        // Every row is read in cursor order; with no rows the list stays empty rather than null.
        if (cursor != null && cursor.moveToFirst()) {

            do {
                trainTasks.add(TrainTask.fromCursor(cursor));

            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return trainTasks;
    }

    public static String getCatalog(String trainId, String courseId) {
        String key = generateKey(trainId, courseId);
        return catalogCache.get(key);
    }

    public static void setCatalog(String trainId, String courseId, String catalogId) {
        String key = generateKey(trainId, courseId);
        catalogCache.put(key, catalogId);
    }

    /**
     * Builds "userId_trainId_courseId"; for user 42, train "t1" and course "c9" the key is
     * "42_t1_c9". getCatalog and setCatalog both go through here so their keys agree.
     */
    private static String generateKey(String trainId, String courseId) {
        return String.valueOf(AuthProvider.INSTANCE.getUserId()) + "_" +
                trainId + "_" + courseId;
    }
}
