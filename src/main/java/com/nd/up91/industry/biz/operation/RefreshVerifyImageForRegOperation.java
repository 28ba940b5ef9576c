/*
 * Asks the server for a fresh image verification code for registration and returns the parsed
 * RegAuthCode in a Bundle. The request carries no parameters, so every call to createRequest
 * yields the same kind of request. execute sends only the protocol command as a GET.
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
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.model.RegAuthCode;
import com.nd.up91.industry.data.connect.AppClient;

/**
 * 刷新注册用的图片验证码
 */
public class RefreshVerifyImageForRegOperation extends BaseOperation {

    static {
        // The type 52 registered here must equal the one in createRequest.
        OperationRegistry.registerOperation(REQUEST_GET_VERIFY_IMAGE_FOR_REG, RefreshVerifyImageForRegOperation.class);
    }

    public static Request createRequest() {
        return new Request(REQUEST_GET_VERIFY_IMAGE_FOR_REG);
    }
    
    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
    	// The Bundle is built before the call, and if doRequest throws it is discarded.
    	Bundle data = new Bundle();
    	//构造请求
        String command = Protocol.Commands.GET_REG_AUTH_CODE;
        ReqWrapper req = new ReqWrapper().setCommand(command);
        req.setMethod(Method.GET);

        RegAuthCode rac = AppClient.INSTANCE.doRequest(req, RegAuthCode.class);
        // Stored under refresh_image without a null check, so the caller must handle a missing
        // code.
        data.putSerializable("refresh_image", rac);
    	
        return data;
    }
}
