/*
 * Asks the server for the current version of the area data and hands the parsed result back in a
 * Bundle. The static block registers the class with OperationRegistry, createRequest builds a
 * request of that registered type, and execute makes the network call when the request runs.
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
import com.nd.up91.industry.view.apply.result.AreaInfoVersionResult;

/**
 * 检查地区信息版本号: the server's version of the province, city and district data, under
 * "getAreaInfoVersion".
 */
public class CheckAreaInfoDataVersionOperation extends BaseOperation {

    static {
        // The static block runs when the class is initialized, which happens before
        // createRequest's body runs, so getTypeByClass finds this registration.
        OperationRegistry.registerOperation(REQUEST_POST_CHECK_AREA_INFO_VERSION, CheckAreaInfoDataVersionOperation.class);
    }

    public static Request createRequest() {
        return new Request(OperationRegistry.getTypeByClass(CheckAreaInfoDataVersionOperation.class));
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
            CustomRequestException {
        ReqWrapper req = new ReqWrapper().setCommand(Protocol.Commands.GET_AREA_INFO_VERSION);
        AreaInfoVersionResult result = AppClient.INSTANCE.doRequest(req, AreaInfoVersionResult.class);

        Bundle b = new Bundle();
        // A reader must ask for this same key to get the result.
        b.putSerializable("getAreaInfoVersion", result);
        return b;
    }
}
