/*
 * Builds a READ_REMIND_MESSAGE request that carries a message id, and runs it by posting the id to
 * the server through AppClient. Only once the server has accepted does it update the user's local
 * remind row. It returns an empty bundle.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Method;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.data.connect.AppClient;

/**
 * 提醒信息已读: marks the message read on the server, then its row of DBTrainRemind.
 */
public class ReadTrainRemindOperation extends BaseOperation {

    static {
        // The static block ties the request type to this class when the class loads, so the
        // request manager can find the operation for a request of that type.
        OperationRegistry.registerOperation(READ_REMIND_MESSAGE, ReadTrainRemindOperation.class);
    }

    public static Request createRequest(int messageId) {
        Request request = new Request(READ_REMIND_MESSAGE);
        request.put(BundleKey.MESSAGE_ID, messageId);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        int messageId = request.getInt(BundleKey.MESSAGE_ID);
        ReqWrapper req = new ReqWrapper().setCommand(Protocol.Commands.READ_TRAIN_REMIND_MESSAGE).setMethod(Method.POST)
                .addParam(Protocol.Fields.ID, messageId);
        // AppClient throws when the server's Code is not 0 or the connection fails. So the local
        // row is marked only after the server has accepted, and a failure leaves it unread locally
        // too.
        AppClient.INSTANCE.doRequest(req);
        TrainDao.updateDBtrainRemind(context, AuthProvider.INSTANCE.getUserId(), messageId);
        // Nothing is returned to the caller; success shows only in the absence of an error.
        return new Bundle();
    }
}
