/*
 * Refreshes the list of training kinds. execute fetches the list with TrainType.LIST_TYPE_TOKEN.
 * It then applies one batch that deletes every DBTrainType row and inserts one row for each kind
 * received, so the table holds only the latest list. The bundle tells the caller whether any kind
 * came back.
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
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.dao.DaoHelper;
import com.nd.up91.industry.biz.model.TrainType;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainType;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训分类列表: the kinds of training (id 0 = all kinds). They replace the stored DBTrainType rows;
 * "hasData" tells whether there is any.
 */
public class GetTrainTypeListOperation extends BaseOperation {

    static {
        // The static block ties the message type to this class when the class is loaded.
        OperationRegistry.registerOperation(GET_TRAIN_TYPE_LIST, GetTrainTypeListOperation.class);
    }

    public static Request createRequest() {
        return new Request(OperationRegistry.getTypeByClass(GetTrainTypeListOperation.class));
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
            CustomRequestException {
        ReqWrapper req = new ReqWrapper().setCommand(Protocol.Commands.GET_TRAIN_TYPE_LIST);
        List<TrainType> types = AppClient.INSTANCE.doRequest(req, TrainType.LIST_TYPE_TOKEN);

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // This delete has no selection, so it removes all rows, not just those of the kinds
        // received; it runs first so the inserts survive.
        operations.add(ContentProviderOperation.newDelete(DBTrainType.CONTENT_URI).build());
        // A null reply still clears the table, and hasData is then false.
        if (types != null) {
            for (TrainType type : types) {
                operations.add(ContentProviderOperation.newInsert(DBTrainType.CONTENT_URI)
                        .withValues(type.toContentValues()).build());
            }
        }
        DaoHelper.applyOperations(context, operations);

        Bundle b = new Bundle();
        // False for both a null and an empty list.
        b.putBoolean("hasData", types != null && !types.isEmpty());
        return b;
    }
}
