/*
 * Fetches the user's study status for a set of resources in one course of a training and mirrors
 * it into the local status table. createRequest packs the user id, training id, course id and
 * resource id list. execute sends the ids comma-joined, then builds one batch that first deletes
 * every stored status row for that user, training and course, and then inserts one row per
 * returned status, so the table ends up holding just the server's answer. The bundle reports the
 * number of statuses under "msgCount".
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
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.dao.DaoHelper;
import com.nd.up91.industry.biz.model.UserResourceStatus;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBResourceStatus;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取用户目录学习状态: the user's study status of the given resources of a course, which
 * replaces the course's rows of DBResourceStatus.
 */
public class GetUserCatalogStatusOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_GET_USER_CATALOG_STATUS, GetUserCatalogStatusOperation.class);
    }

    public static Request createRequest(long userId, String trainId, String courseId, ArrayList<String> resourceIds) {
        Request request = new Request(REQUEST_GET_USER_CATALOG_STATUS);
        request.put(BundleKey.USER_ID, userId);
        request.put(BundleKey.TRAIN_ID, trainId);
        request.put(BundleKey.COURSE_ID, courseId);
        // execute reads the list back with getSerializable and an unchecked cast, so it goes in as
        // an ArrayList, which is Serializable.
        request.put(BundleKey.RESOURCE_IDS, resourceIds);
        return request;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        // The id arrives as a long and is turned into text here because the delete's selection
        // arguments and toContentValues take string values.
        String userId = String.valueOf(request.getLong(BundleKey.USER_ID));
        String trainId = request.getString(BundleKey.TRAIN_ID);
        String courseId = request.getString(BundleKey.COURSE_ID);
        List<String> resourceIds = (List<String>) request.getSerializable(BundleKey.RESOURCE_IDS);

        // The training and course ids fill the command template, and the resource ids go as one
        // parameter; for example, ["11", "12", "15"] becomes "11,12,15".
        ReqWrapper req = new ReqWrapper()
                .setCommand(String.format(Protocol.Commands.CATALOG_USER_STATUS, trainId, courseId))
                .addParam(Protocol.Fields.CATALOG_IDS, StringUtils.join(resourceIds, ','));
        List<UserResourceStatus> statuses = (List<UserResourceStatus>) AppClient.INSTANCE.doRequest(req, UserResourceStatus.LIST_TYPE_TOKEN);

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // The delete matches on user, training and course only, so it also clears rows of
        // resources outside the requested list. It comes first in the batch so that it cannot
        // remove the inserts that follow it.
        operations.add(ContentProviderOperation.newDelete(DBResourceStatus.CONTENT_URI)
                .withSelection(SelectionUtil.getSelectionByColumns(DBResourceStatus.Columns.USER_ID.getName(),
                        DBResourceStatus.Columns.TRAIN_ID.getName(), DBResourceStatus.Columns.COURSE_ID.getName()),
                        new String[]{userId, trainId, courseId})
                .build());
        // With a null response only the delete runs, which leaves the course with no stored status
        // rows.
        if (statuses != null) {
            for (UserResourceStatus status : statuses) {
                operations.add(ContentProviderOperation.newInsert(DBResourceStatus.CONTENT_URI)
                        .withValues(status.toContentValues(userId, trainId, courseId))
                        .build());
            }
        }
        // The delete and the inserts go to DaoHelper.applyOperations as one list, in the order
        // they were added.
        DaoHelper.applyOperations(context, operations);

        Bundle data = new Bundle();
        // 0 when the response is null, otherwise the number of statuses returned; for example, 3
        // statuses give 3.
        data.putInt("msgCount", statuses == null ? 0 : statuses.size());
        return data;
    }
}
