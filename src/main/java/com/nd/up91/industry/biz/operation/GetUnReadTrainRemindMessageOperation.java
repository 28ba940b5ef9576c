/*
 * Fetches one page of the current user's unread reminders and reports how many are unread in all.
 * The static block maps the request type to this class, and createRequest packs the page size into
 * a Request. execute reads the page size back, asks the server for page 0, stores the returned
 * items in the reminder table under the signed-in user's id, and puts the total in the result
 * bundle.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.core.datadroid.base.Method;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.TrainRemind;
import com.nd.up91.industry.data.connect.AppClient;

/**
 * 获取未读的提醒信息: the first page of the user's unread reminders is saved to DBTrainRemind, and
 * "msgCount" holds how many are unread in all.
 */
public class GetUnReadTrainRemindMessageOperation extends BaseOperation {

    /**
     * Gson type token that tells AppClient to parse the response body into a single TrainRemind,
     * whose items and total count execute reads.
     */
    private static final TypeToken<TrainRemind> TYPE_TOKEN = new TypeToken<TrainRemind>() {
    };

    static {
        // Runs once, when the class is initialized; until then the registry has no class to run
        // for this request type.
        OperationRegistry.registerOperation(GET_UNREAD_REMIND_MESSAGE, GetUnReadTrainRemindMessageOperation.class);
    }

    public static Request createRequest(int pageSize) {
        Request request = new Request(GET_UNREAD_REMIND_MESSAGE);
        request.put("pageSize", pageSize);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        // The page index is fixed at 0, so a page size of 20 asks for the first 20 unread
        // reminders only; this operation never fetches later pages.
        ReqWrapper req = new ReqWrapper().setCommand(Protocol.Commands.GET_UNREAD_REMIND_MESSAGE).setMethod(Method.GET)
                .addParam(Protocol.Fields.PAGE_INDEX, 0)
                .addParam(Protocol.Fields.PAGE_SIZE, request.getInt("pageSize"));
        TrainRemind unread = AppClient.INSTANCE.doRequest(req, TYPE_TOKEN);

        Bundle data = new Bundle();
        // When doRequest gives null, nothing is stored and the bundle has no "msgCount", so a
        // caller reading it with Bundle.getInt gets 0.
        if (unread != null) {
            // The items are saved against the id of the user signed in now, not an id carried in
            // the request.
            TrainDao.saveDBTrainRemind(context, unread.getItems(), AuthProvider.INSTANCE.getUserId());
            data.putInt("msgCount", unread.getTotalCount());
        }
        return data;
    }
}
