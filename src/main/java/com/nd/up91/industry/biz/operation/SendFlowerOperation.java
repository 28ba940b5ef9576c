/*
 * Sends flowers to another user and reports whether the server accepted them. createRequest packs
 * the target user id and flower count into a Request, and execute reads the same two keys back,
 * posts them to the flower command and turns the reply into a Bundle.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.model.SendFlowerResultEntry;
import com.nd.up91.industry.data.connect.AppClient;

/**
 * 送鲜花
 */
public class SendFlowerOperation extends BaseOperation {

    static{
        // Registers the type constant for this class; createRequest looks the type up by class,
        // and because calling that static method first initializes the class, the registration has
        // always run before the lookup.
        OperationRegistry.registerOperation(SEND_FLOWER_RESULT_TYPE, SendFlowerOperation.class);
    }

    public static Request createRequest(long userId, int num){
        Request request = new Request(OperationRegistry.getTypeByClass(SendFlowerOperation.class));
        // The keys written here must match the getLong and getInt keys in execute, or execute
        // reads nothing.
        request.put("flower_to_user_id", userId);
        request.put("flowerCount", num);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        long toUserId = request.getLong("flower_to_user_id");
        int flowerCount = request.getInt("flowerCount");

        // The command template gets the application id substituted in, so every request goes to
        // the current project's endpoint.
        final String url = String.format(Protocol.Commands.FLOWER_SEND_FLOWER, Config.APP_ID);

        ReqWrapper reqWrapper = new ReqWrapper().setCommand(url);
        reqWrapper.addParam("toUserId", toUserId);
        reqWrapper.addParam("flowerCount", flowerCount);

        SendFlowerResultEntry sendFlowerResultEntry = (SendFlowerResultEntry) AppClient.INSTANCE.doRequestCustomEntity(reqWrapper, SendFlowerResultEntry.FLOWER_SEND_RESULT_ENTRY_TOKEN);

        // When the client returns no entry, the method returns a null Bundle, so callers must
        // handle null rather than look for is_success.
        Bundle bundle = null;
        if(sendFlowerResultEntry != null){
            bundle = new Bundle();
            // is_success is true only for result code 0; any other code, positive or negative,
            // counts as failure, and the full entry is still attached for details.
            bundle.putBoolean("is_success", sendFlowerResultEntry.getCode() == 0 ? true : false);
            bundle.putSerializable("send_flower_result_entry", sendFlowerResultEntry);
        }
        return bundle;
    }
}
