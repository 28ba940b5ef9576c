/*
 * Fetches the detail of one training and caches it for the signed-in user. execute puts the target
 * id into the command, clears the user's stored row for that target and inserts the new detail if
 * one came back. It also returns the detail under "train_detail", which may be null.
 */
package com.nd.up91.industry.biz.operation;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.model.TrainDetail;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainDetail;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

/**
 * 获取培训详情: the hours and the status of one training for the user, kept in DBTrainDetail,
 * where the course page reads them by user and target id.
 */
public class GetTrainDetailOperation extends BaseOperation {

    static {
        // The static block ties the message type to this class when the class is loaded.
        OperationRegistry.registerOperation(REQUEST_GET_TRAIN_DETAIL, GetTrainDetailOperation.class);
    }

    public static Request createRequest(String targetId) {
        Request request = new Request(REQUEST_GET_TRAIN_DETAIL);
        request.put("targetId", targetId);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String targetId = request.getString("targetId");
        ReqWrapper req = new ReqWrapper().setCommand(String.format(Protocol.Commands.TRAIN_INFO, targetId));
        TrainDetail detail = AppClient.INSTANCE.doRequest(req, TrainDetail.class);

        // The same user id keys the delete and is passed to toContentValues, so the new row is
        // filed under the user whose row was just removed.
        long userId = AuthProvider.INSTANCE.getUserId();
        ContentResolver cr = context.getContentResolver();
        cr.delete(DBTrainDetail.CONTENT_URI,
                SelectionUtil.getSelectionByColumns(DBTrainDetail.Columns.USER_ID.getName(), DBTrainDetail.Columns.TARGET_ID.getName()),
                new String[]{String.valueOf(userId), targetId});
        // A null reply leaves the user's row for this target deleted, and the bundle then carries
        // null.
        if (detail != null) {
            cr.insert(DBTrainDetail.CONTENT_URI, detail.toContentValues(userId));
        }

        Bundle data = new Bundle();
        data.putSerializable("train_detail", detail);
        return data;
    }
}
