/*
 * Keeps each user's trainings in the DBStudyTrain content-provider table, refreshed from the
 * server list, and manages training reminder messages in DBTrainRemind. updateList replaces all of
 * a user's rows with a delete followed by a batched insert. Its four-argument form also compares
 * the old and new trainings with status 2 to 6 and records the result as a string flag in a
 * preference cache. The current training is held in a static field, backed by a preference cache
 * keyed by user id. Selecting a current training by target id reads the table first and fetches it
 * from the server in the background only when no row is found; a change posts a sticky
 * "trainChanged" event.
 */
package com.nd.up91.industry.biz.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.up91.core.base.App;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.cache.SharedPrefCache;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.common.AsyncUtils;
import com.nd.up91.industry.biz.common.Callback;
import com.nd.up91.industry.biz.constants.Protocol.Commands;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.biz.model.TrainRemindMsg;
import com.nd.up91.industry.biz.operation.GetMyTargetByIdOpration;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBStudyTrain;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBStudyTrain.Columns;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainRemind;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.nd.up91.industry.biz.model.Train.LIST_TYPE_TOKEN;

/**
 * 培训操作数据库
 *
 * @see Train
 *
 */
public class TrainDao {

    /**
     * Selection that matches only the user id column, so it takes exactly one argument.
     */
    public static final String USER_SELECTOR = Columns.USER_ID.getName() + "=?";

    /**
     * Sends the TRAIN_MYLIST command through AppClient and casts the result parsed with
     * LIST_TYPE_TOKEN; a BizException propagates to the caller.
     */
    public List<Train> remoteList() throws BizException {
        ReqWrapper req = new ReqWrapper();
        req.setCommand(Commands.TRAIN_MYLIST);
        return (List<Train>) AppClient.INSTANCE.doRequest(req, LIST_TYPE_TOKEN);
    }

    /**
     * Under the old protocol targetId is matched against TRAIN_ID, otherwise against TARGET_ID;
     * only the first matching row is used, and null is returned when none matches or the cursor is
     * null.
     */
    public Train query(Context context, long userId, String targetId) {
        Train result = null;

        String selectColumns = Columns.TRAIN_ID.getName();
        if (!Config.isOldProtocol()) {
            selectColumns = Columns.TARGET_ID.getName();
        }

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(DBStudyTrain.CONTENT_URI, DBStudyTrain.PROJECTION,
                SelectionUtil.getSelectionByColumns(Columns.USER_ID.getName(), selectColumns),
                new String[]{String.valueOf(userId), targetId}, null);
        // The cursor is closed in finally, so it is released even if Train.fromCursor throws.
        try {
            if (cursor != null && cursor.moveToFirst()) {
                result = Train.fromCursor(cursor);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns a training only when exactly one of the user's rows has an end time after now. For
     * example, two unfinished trainings give null, so a result is given only when the choice is
     * unambiguous.
     */
    public Train queryFirstValid(Context context, long userId) {
        Train result = null;

        ContentResolver cr = context.getContentResolver();
        StringBuilder sb = new StringBuilder(SelectionUtil.getSelectionByColumns(Columns.USER_ID.getName()));
        sb.append(" AND ").append(Columns.TRAIN_END_TIME.getName()).append(">?");

        // The current time from TimeHelper, in milliseconds since the epoch, is bound as a string
        // argument for the TRAIN_END_TIME comparison.
        long now = TimeHelper.INSTANCE.getNow().getTime();

        Cursor cursor = cr.query(DBStudyTrain.CONTENT_URI, DBStudyTrain.PROJECTION,
                 sb.toString(),
                new String[]{String.valueOf(userId), String.valueOf(now)}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // This early return still passes through finally, so the cursor is closed.
                if (cursor.getCount() > 1) {
                    return null;
                }
                result = Train.fromCursor(cursor);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Always returns a list, empty when there are no rows or the cursor is null.
     */
    public List<Train> queryList(Context context, long userId) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(DBStudyTrain.CONTENT_URI, DBStudyTrain.PROJECTION,
                USER_SELECTOR,
                new String[]{String.valueOf(userId)}, null);

        List<Train> items = new ArrayList<Train>();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    items.add(Train.fromCursor(cursor));
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

    public List<Train> queryListValid(Context context, long userId) {
        List<Train> items = queryList(context, userId);
        // Walks backwards so that removing index i does not shift elements not yet visited; with
        // size 3 it checks indexes 2, 1, 0.
        for (int i = items.size(); --i >= 0; ) {
            if (!items.get(i).isValid()) {
                items.remove(i);
            }
        }

        return items;
    }

    /**
     * Hands the callable and the callback to AsyncUtils; the query uses the application context,
     * not a caller's context.
     */
    public void queryListAsync(final long userId, Callback<List<Train>> callback) {
        AsyncUtils.asyncExecute(callback, new Callable<List<Train>>() {
            public List<Train> call() throws Exception {
                return queryList(App.getApplication(), userId);
            }
        });
    }

    /**
     * The delete and the insert are separate provider calls, not one batch. With a null or empty
     * list the user's rows are only deleted.
     */
    public void updateList(Context context, long userId, List<Train> trains) {
        ContentResolver cr = context.getContentResolver();
        cr.delete(DBStudyTrain.CONTENT_URI, USER_SELECTOR, new String[]{String.valueOf(userId)});
        saveList(context, userId, trains);
    }

    /**
     * isForUnsignedChanged 为 true 时，同时比较并记录状态为 2~6 的培训列表是否有变化
     */
    public void updateList(Context context, long userId, List<Train> trains, boolean isForUnsignedChanged) {
        // False reduces to the plain replace; true also records whether the status 2 to 6 subset
        // changed before replacing.
        if(!isForUnsignedChanged) {
            updateList(context,userId,trains);
        }else{
            ContentResolver cr = context.getContentResolver();
            List<Train> newunsignTrains = new ArrayList<Train>();
            List<Train> oldunsignTrains = new ArrayList<Train>();

            // The IN clause is built for 5 placeholders and must stay in step with the five status
            // strings after the user id in selectionargs.
            String dbstring = SelectionUtil.getSelectionInArray(Columns.STATUS.getName(), 5);
            String selectString = USER_SELECTOR + " AND " + dbstring;
            String[] selectionargs = new String[]{String.valueOf(userId), "2", "3", "4", "5", "6"};
            Cursor c = cr.query(DBStudyTrain.CONTENT_URI,
                    DBStudyTrain.PROJECTION,
                selectString, selectionargs, null);
            // Collects the stored trainings with status 2 to 6 before the replace below overwrites
            // them.
            if(c.moveToFirst()) {
                do {
                    Train train = Train.fromCursor(c);
                    oldunsignTrains.add(train);
                } while(c.moveToNext());
            }
            if(c != null && !c.isClosed()) {
                c.close();
            }

            // Applies the same 2 to 6 range (status > 1 and < 7) to the incoming list; a null list
            // leaves the new subset empty.
            if (trains != null)
            for(Train newTrain : trains) {
                int status = newTrain.getStatus();
                if(status > 1 && status < 7) {
                    newunsignTrains.add(newTrain);
                }
            }
            // List.equals compares element by element in order using Train.equals, so the same
            // trainings in a different order count as a change.
            if (oldunsignTrains.equals(newunsignTrains)) {
                // When nothing changed, "false" is written only if the flag is not already "true".
                // A pending "true" is kept until setUnsignedFlag clears it, and a missing key
                // reads as false through Boolean.valueOf(null).
                if (!Boolean.valueOf(gLastUnsignedTrainCache.get(HAS_UNSIGNED_TRAINS_CHANGED))) {
                    gLastUnsignedTrainCache.put(HAS_UNSIGNED_TRAINS_CHANGED, "false");
                }
            } else {
                gLastUnsignedTrainCache.put(HAS_UNSIGNED_TRAINS_CHANGED, "true");
            }

            // Same replace as the three-argument updateList: delete the user's rows, then insert
            // the new list.
            cr.delete(DBStudyTrain.CONTENT_URI, USER_SELECTOR, new String[]{String.valueOf(userId)});
            saveList(context, userId, trains);
        }
    }

    /**
     * 由于null的时候先设置为false了，所以直接设置为true或者为false
     * 设置此标志的时候是判断当前的unsignlist和updatelist里面的unsignlist是否一样
     */
    public void setUnsignedFlag(boolean flag) {
        // The flag is stored as the string "true" or "false" because the cache holds String
        // values.
        if (flag == true) {
            gLastUnsignedTrainCache.put(HAS_UNSIGNED_TRAINS_CHANGED, "true");
        } else {
            gLastUnsignedTrainCache.put(HAS_UNSIGNED_TRAINS_CHANGED, "false");
        }
    }

    /**
     * A missing key reads as false.
     */
    public boolean getUnsignedFlag() {
        return Boolean.valueOf(gLastUnsignedTrainCache.get(HAS_UNSIGNED_TRAINS_CHANGED) == null ? "false" : gLastUnsignedTrainCache.get(HAS_UNSIGNED_TRAINS_CHANGED));
    }

    /**
     * Builds one insert per training, with the user id written by toContentValues, and applies
     * them as one batch through DaoHelper; a null or empty list writes nothing.
     */
    private void saveList(Context context, long userId, List<Train> trains) {
        if (trains == null || trains.isEmpty()) {
            return;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < trains.size(); i++) {
            operations.add(ContentProviderOperation.newInsert(DBStudyTrain.CONTENT_URI)
                    .withValues(trains.get(i).toContentValues(userId))
                    .build());
        }

        DaoHelper.applyOperations(context, operations);
    }

    /**
     * 向数据库中插入一条数据
     */
    public void saveTrain(Train train) {
        // Uses the logged-in user id from AuthProvider rather than a parameter.
        if (train == null) {
            return;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        operations.add(ContentProviderOperation.newInsert(DBStudyTrain.CONTENT_URI)
                .withValues(train.toContentValues(AuthProvider.INSTANCE.getUserId()))
                .build());

        DaoHelper.applyOperations(App.getApplication(), operations);
    }

    /**
     * 更新一条train数据
     */
    public void updateTrain(Train train) {
        // Matches the row on user id, train id and target id together; if no row matches all
        // three, nothing is written and no row is inserted.
        if (train == null) {
            return;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        String sel = SelectionUtil.getSelectionByColumns(Columns.USER_ID.getName(), Columns.TRAIN_ID.getName(), Columns.TARGET_ID.getName());
        String[] sel_value = new String[]{String.valueOf(AuthProvider.INSTANCE.getUserId()), train.getTrainId(), train.getTargetId()};
        ContentValues trainValues = train.toContentValues(AuthProvider.INSTANCE.getUserId());
        operations.add(ContentProviderOperation.newUpdate(DBStudyTrain.CONTENT_URI)
                .withSelection(sel, sel_value)
                .withValues(trainValues)
                .build());

        DaoHelper.applyOperations(App.getApplication(), operations);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // cache
    // ///////////////////////////////////////////////////////////////////////////
    private static SharedPrefCache<Long, Train> gLastStudyTrainCache = new SharedPrefCache(App.getApplication(),
            TrainDao.class.getSimpleName(), Train.class);
    /**
     * Holds the unsigned-change flag under HAS_UNSIGNED_TRAINS_CHANGED. It is created with the
     * same preference name as the training cache above.
     */
    private static SharedPrefCache<String, String> gLastUnsignedTrainCache = new SharedPrefCache(App.getApplication(),
            TrainDao.class.getSimpleName(), String.class);
    /**
     * Key under which updateList and setUnsignedFlag store the flag and getUnsignedFlag reads it.
     */
    public static String HAS_UNSIGNED_TRAINS_CHANGED = "has_unsigned_trains_changed";
    /**
     * In-memory current training: loaded lazily by getCurrTrain, replaced by updateCurrTrain and
     * cleared by cleanOnLogout.
     */
    private static Train gCurrTrain;

    /**
     * User id 0 means no logged-in user and gives null. Otherwise the cached entry for that user
     * is read only while the field is null, so after a user switch the old value stays until
     * cleanOnLogout resets it.
     */
    public static Train getCurrTrain() {
        long userId = AuthProvider.INSTANCE.getUserId();
        if (userId == 0) {
            return null;
        }

        if (gCurrTrain == null) {
            gCurrTrain = gLastStudyTrainCache.get(userId);
        }

        return gCurrTrain;
    }

    public static void setCurrTrain(final Train train) {
        updateCurrTrain(train);
    }

    /**
     * Clears only the persisted cache; gCurrTrain keeps its value.
     */
    public static void cleanAllCache() {
        gLastStudyTrainCache.clear();
    }

    /**
     * Clears only the in-memory copy, so the next getCurrTrain reloads the persisted entry for the
     * current user.
     */
    public static void cleanOnLogout() {
        gCurrTrain = null;
    }

    /**
     * @param train 指定某一当前的培训
     */
    public static void updateCurrTrain(Train train) {
        // changed is true when a non-null training replaces null or has a different target id. For
        // example, current "A" with new "A" posts nothing, while new "B" posts an event. A null
        // argument never counts as a change, so it removes the persisted entry but leaves
        // gCurrTrain and posts no event.
        boolean changed = false;
        // && binds tighter than ||, so the condition reads as (both non-null and ids differ) or
        // (current null and new non-null).
        if (gCurrTrain != null && train != null && !gCurrTrain.getTargetId().equals(train.getTargetId()) || gCurrTrain == null && train != null) {
            changed = true;
        }

        long userId = AuthProvider.INSTANCE.getUserId();
        // The training is persisted only for a logged-in user; the in-memory update below does not
        // depend on this.
        if (userId != 0) {
            if (train == null) {
                gLastStudyTrainCache.remove(userId);
            } else {
                gLastStudyTrainCache.put(userId, train);
            }
        }

        if (changed) {
            gCurrTrain = train;
            // The event is sticky, so subscribers that register later still receive the latest
            // training.
            EventBus.postEventSticky("trainChanged", train);
        }
    }

    /**
     * Deletes every reminder row of the user.
     */
    public static void cleanDBTrainRemind(Context context, long userId) {
        ContentResolver cr = context.getContentResolver();
        String typeSelection = DBTrainRemind.Columns.USER_ID.getName() + "=?";
        cr.delete(DBTrainRemind.CONTENT_URI, typeSelection, new String[]{String.valueOf(userId)});
    }

    /**
     * 保存收到的培训消息数据
     */
    public static void saveDBTrainRemind(Context context, List<TrainRemindMsg> list, long userId) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // Each message is upserted by user id and message id, so receiving the same message again
        // updates its row instead of adding another.
        String selection = SelectionUtil.getSelectionByColumns(DBTrainRemind.Columns.USER_ID.getName(), DBTrainRemind.Columns.MESSAGE_ID.getName());
        TrainTaskDao trainTaskDao = new TrainTaskDao();
        for (TrainRemindMsg item : list) {
            try {
                // Type 2 messages carry a task, which is saved through TrainTaskDao before the
                // message row is written.
                if (item.getMegType() == 2) {
                    trainTaskDao.saveTrainTask(item.getTask());
                }
                updateOperation(context, DBTrainRemind.CONTENT_URI,
                        DBTrainRemind.PROJECTION, selection, new String[]{String.valueOf(userId), String.valueOf(item.getId())},
                        item.toContentValue(userId));
            } catch (Exception e) {
                // A failure on one item is logged and the loop goes on with the rest.
                Ln.e(e);
            }
        }
    }

    /**
     * 若存在则更新，若不存在则插入
     *
     * @param selectionArgs 根selection相关
     * @param values        需更新或插入的值
     */
    public static void updateOperation(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, ContentValues values) {
        // Query, then update or insert; these are separate calls, not one atomic operation. A null
        // cursor writes nothing.
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    cr.update(uri, values, selection, selectionArgs);
                } else {
                    cr.insert(uri, values);
                }

            } finally {
                cursor.close();
            }
        }
    }

    /**
     * 消息阅读后更新状态(1为已读，0为未读)
     *
     * @param id      消息Id
     */
    public static void updateDBtrainRemind(Context context, long userId, int id) {
        // Sets status 1 (read) on the one message matching the user and message id.
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(DBTrainRemind.Columns.STATUS.getName(), 1);
        String typeSelection = DBTrainRemind.Columns.USER_ID.getName() + "=?" + " AND " + DBTrainRemind.Columns.MESSAGE_ID.getName() + "=?";
        cr.update(DBTrainRemind.CONTENT_URI, values,
                typeSelection, new String[]{String.valueOf(userId), String.valueOf(id)});
    }

    /**
     * Sets status 1 (read) on every message of the user.
     */
    public static void updateDBtrainRemind(Context context, long userId) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(DBTrainRemind.Columns.STATUS.getName(), 1);
        String typeSelection = DBTrainRemind.Columns.USER_ID.getName() + "=?";
        cr.update(DBTrainRemind.CONTENT_URI, values,
                typeSelection, new String[]{String.valueOf(userId)});
    }

    /**
     * 设置当前某一学习的课程
     */
    public void setCurrTrain(final String targetId) {
        Context context = App.getApplication();
        // The local row is used when present; only a miss triggers the server request below.
        Train train = query(context, AuthProvider.INSTANCE.getUserId(), targetId);
        if (train != null) {
            setCurrTrain(train);
        } else {
            new SafeAsyncTask<Bundle>() {
                @Override
                public Bundle call() throws Exception {
                    // call() runs GetMyTargetByIdOpration for the target id, and the Bundle it
                    // returns is passed to onSuccess.
                    Request req = GetMyTargetByIdOpration.createRequest(targetId);
                    GetMyTargetByIdOpration opration = new GetMyTargetByIdOpration();
                    return opration.execute(App.getApplication(), req);
                }

                @Override
                protected void onSuccess(Bundle data) throws Exception {
                    // The fetched training is read from the "train_detail" entry of the bundle. A
                    // null value leaves the table and the current training unchanged.
                    Train train = (Train) data.getSerializable("train_detail");
                    if (train != null) {
                        // Inserted before setCurrTrain, so a later lookup of the same target finds
                        // it in the table.
                        saveTrain(train);
                        setCurrTrain(train);
                        EventBus.postEventSticky("refresh_train_sucess_from_selected_course", new Object());
                    }
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    // A failed fetch is only logged; the current training is not changed.
                    super.onException(e);
                    Ln.e(e);
                }
            }.execute();
        }
    }

    /**
     * 设置当前某一学习的课程，并改变在数据库里的status字段
     */
    public void setCurrTrainAndChangeStatus(final String targetId) {
        // Same flow as setCurrTrain(String), except that status is set to 0 and stored before the
        // training becomes current.
        Context context = App.getApplication();
        Train train = query(context, AuthProvider.INSTANCE.getUserId(), targetId);
        if (train != null) {
            train.setStatus(0);
            // updateTrain matches on user, train and target ids, so status 0 is written to the row
            // that query just found.
            updateTrain(train);
            setCurrTrain(train);
        } else {
            new SafeAsyncTask<Bundle>() {
                @Override
                public Bundle call() throws Exception {
                    Request req = GetMyTargetByIdOpration.createRequest(targetId);
                    GetMyTargetByIdOpration opration = new GetMyTargetByIdOpration();
                    return opration.execute(App.getApplication(), req);
                }

                @Override
                protected void onSuccess(Bundle data) throws Exception {
                    Train train = (Train) data.getSerializable("train_detail");
                    if (train != null) {
                        // A training fetched from the server gets status 0 before it is inserted.
                        train.setStatus(0);
                        saveTrain(train);
                        setCurrTrain(train);
                        EventBus.postEventSticky("refresh_train_sucess_from_selected_course", new Object());
                    }
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    Ln.e(e);
                }
            }.execute();
        }
    }
}
