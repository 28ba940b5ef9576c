/*
 * Fetches the course-choice data of a training and caches it per user. execute refuses to run
 * without a signed-in user and requests the choice list with the target id in the command and the
 * training id as a parameter. It copies the courses into a list, even when the reply or its items
 * are null, and hands everything to save. save deletes the user's stored entry and courses for the
 * target and inserts the new ones in a single batch. The bundle then reports the courses to the
 * screen.
 */
package com.nd.up91.industry.biz.operation;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.dao.DaoHelper;
import com.nd.up91.industry.biz.exception.AuthException;
import com.nd.up91.industry.biz.model.Train2CourseApplyEntry;
import com.nd.up91.industry.biz.model.Train2CourseApplyItem;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrain2CourseApplyEntry;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrain2CourseApplyItem;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.ArrayList;

/**
 * 获取培训的选课列表: the course choice of a training (hours to choose, rules text and the courses
 * on offer, with the user's current choice). The stored entry and courses of the user and
 * training are replaced; the courses also go back under "all_train_2_apply_course_list", with
 * "hasData" telling whether there is any.
 */
public class GetTrain2CourseApplyListOperation extends BaseOperation {

    static {
        // The static block ties the message type to this class when the class is loaded.
        OperationRegistry.registerOperation(REQUEST_GET_TRAIN_TO_COURSE_APPLY_LIST, GetTrain2CourseApplyListOperation.class);
    }

    /**
     * Both tables are keyed by user and target id; the selections are built once, and save passes
     * the same argument array to both.
     */
    private static final String ENTRY_SELECTOR = SelectionUtil.getSelectionByColumns(
            DBTrain2CourseApplyEntry.Columns.USER_ID.getName(), DBTrain2CourseApplyEntry.Columns.TARGET_ID.getName());
    private static final String ITEM_SELECTOR = SelectionUtil.getSelectionByColumns(
            DBTrain2CourseApplyItem.Columns.USER_ID.getName(), DBTrain2CourseApplyItem.Columns.TARGET_ID.getName());

    public static Request createRequest(String targetId, String trainId) {
        // The type is looked up from the class, so it matches the one registered in the static
        // block.
        Request r = new Request(OperationRegistry.getTypeByClass(GetTrain2CourseApplyListOperation.class));
        r.put("targetId", targetId);
        r.put("trainId", trainId);
        return r;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
            CustomRequestException {
        long userId = AuthProvider.INSTANCE.getUserId();
        // A user id of 0 means no one is signed in; AuthException stops the request before any
        // network call or store change.
        if (userId == 0) {
            throw new AuthException();
        }
        String targetId = request.getString("targetId");
        String trainId = request.getString("trainId");

        ReqWrapper req = new ReqWrapper()
                .setCommand(String.format(Protocol.Commands.TRAIN_TO_COURSE_APPLY_CHOICE_LIST, targetId))
                .addParam(Protocol.Fields.TRAIN_ID, trainId);
        // The reply may be null. The entry and the items are then both absent, and save only
        // clears the old rows.
        Train2CourseApplyEntry entry = AppClient.INSTANCE.doRequest(req, Train2CourseApplyEntry.class);

        // Copying into an ArrayList gives the bundle the list type it needs, and gives an empty
        // list when nothing came back.
        ArrayList<Train2CourseApplyItem> items = new ArrayList<Train2CourseApplyItem>();
        if (entry != null && entry.getItems() != null) {
            items.addAll(entry.getItems());
        }
        save(context, String.valueOf(userId), targetId, trainId, entry, items);

        Bundle b = new Bundle();
        // True only when at least one course came back, even if an entry without courses was
        // stored.
        b.putBoolean("hasData", !items.isEmpty());
        b.putParcelableArrayList(BundleKey.ALL_TRAIN_2_APPLY_COURSE_LIST, items);
        return b;
    }

    /** Replaces the user's stored entry and courses of the training in one batch. */
    private void save(Context context, String userId, String targetId, String trainId,
                      Train2CourseApplyEntry entry, ArrayList<Train2CourseApplyItem> items) {
        // userId comes first to match the column order of both selections.
        String[] args = new String[]{userId, targetId};
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // The deletes precede the inserts in the batch, so the new rows are not removed by them.
        operations.add(ContentProviderOperation.newDelete(DBTrain2CourseApplyEntry.CONTENT_URI)
                .withSelection(ENTRY_SELECTOR, args).build());
        operations.add(ContentProviderOperation.newDelete(DBTrain2CourseApplyItem.CONTENT_URI)
                .withSelection(ITEM_SELECTOR, args).build());
        // With a null entry, nothing goes into the entry table, which stays empty for this user
        // and target.
        if (entry != null) {
            operations.add(ContentProviderOperation.newInsert(DBTrain2CourseApplyEntry.CONTENT_URI)
                    .withValues(entry.toContentValues(userId, targetId, trainId)).build());
        }
        for (Train2CourseApplyItem item : items) {
            operations.add(ContentProviderOperation.newInsert(DBTrain2CourseApplyItem.CONTENT_URI)
                    .withValues(item.toContentValues(userId, targetId, trainId)).build());
        }
        DaoHelper.applyOperations(context, operations);
    }
}
