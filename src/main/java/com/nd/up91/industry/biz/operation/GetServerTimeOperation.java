/*
 * Requests the current server time and returns it in a Bundle. createRequest sets high priority
 * and turns on memory caching. execute sends only the protocol command, with no parameters, and
 * parses the reply with the type token kept on ServerTime.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Priority;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.model.ServerTime;
import com.nd.up91.industry.data.connect.AppClient;

/**
 * 获取服务器时间
 */
public class GetServerTimeOperation extends BaseOperation {

    static {
        // The type 1024 registered here must equal the one in createRequest.
        OperationRegistry.registerOperation(REQUEST_GET_SERVER_TIME, GetServerTimeOperation.class);
    }

    public static Request createRequest() {
        Request request = new Request(REQUEST_GET_SERVER_TIME);
        // Both settings apply to every request this factory makes. execute never reads anything
        // from the Request.
        request.setPriority(Priority.HIGH);
        request.setMemoryCacheEnabled(true);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        //构造请求
        ReqWrapper reqWrapper = new ReqWrapper();
        reqWrapper.setCommand(Protocol.Commands.GET_SERVER_TIME);

        ServerTime serverTime = AppClient.INSTANCE.doRequest(reqWrapper, ServerTime.SERVER_TIME_TYPE_TOKEN);

        Bundle data = new Bundle();
        // hasData is true only for a non-null reply. system_time is stored either way, so a null
        // value can reach the caller.
        data.putBoolean("hasData", serverTime != null );
        data.putSerializable("system_time", serverTime);

        return data;
    }
}
