/*
 * Fetches the whole province, city and district list from the server and returns the parsed
 * AreaInfoResult in a Bundle. The static block ties the class to its request type, createRequest
 * makes a request of that type, and execute runs the call.
 */
package com.nd.up91.industry.view.apply.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.view.apply.result.AreaInfoResult;

/**
 * 获取地区信息: all provinces, cities and districts with their version, under "getAreaInfo". The
 * caller (AreaInfoDao) stores them.
 */
public class GetAreaInfoOperation extends BaseOperation {

    static {
        // Because it runs during class initialization, this registration is in place before
        // createRequest looks the type up by class.
        OperationRegistry.registerOperation(REQUEST_POST_GET_AREA_INFO, GetAreaInfoOperation.class);
    }

    public static Request createRequest() {
        return new Request(OperationRegistry.getTypeByClass(GetAreaInfoOperation.class));
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
            CustomRequestException {
        // The request carries only the command, with no version or other parameter.
        ReqWrapper req = new ReqWrapper().setCommand(Protocol.Commands.GET_AREA_INFO);
        AreaInfoResult result = AppClient.INSTANCE.doRequest(req, AreaInfoResult.class);

        Bundle b = new Bundle();
        b.putSerializable("getAreaInfo", result);
        return b;
    }
}
