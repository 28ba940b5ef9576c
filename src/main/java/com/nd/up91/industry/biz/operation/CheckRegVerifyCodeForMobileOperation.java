/*
 * Requests a registration token for a mobile number. createRequest stores the number, an auth code
 * and a session id; execute POSTs them with a fixed regType to GET_REG_MOBILE_TOKEN. The reply is
 * returned as RegisterForMobile under register_result. No password is involved, so unlike the
 * other registration steps nothing is encrypted.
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
import com.nd.up91.industry.biz.model.RegisterForMobile;
import com.nd.up91.industry.data.connect.AppClient;

/**
 * 使用手机进行注册
 */
public class CheckRegVerifyCodeForMobileOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_CHECK_VERITY_CODE_FOR_MOBILE, CheckRegVerifyCodeForMobileOperation.class);
    }

    public static Request createRequest(String userId, String authCode, String sessionId) {

        Request request = new Request(REQUEST_CHECK_VERITY_CODE_FOR_MOBILE);
        request.put("register_account", userId);
        request.put("register_auth_code", authCode);
        // sessionId uses the same name as the Request key and as the server parameter.
        request.put("sessionId", sessionId);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

        String userId = request.getString("register_account");
        String authCode = request.getString("register_auth_code");
        String sessionId = request.getString("sessionId");
        // The same fixed registration type as in CheckRegSMSCodeOperation and
        // CheckRegVerifyCodeOperation.
        final int regType = 0x04; // 注册类型

        Bundle result = new Bundle();
        String commands = Commands.GET_REG_MOBILE_TOKEN;
        ReqWrapper req = new ReqWrapper().setCommand(commands);
        req.setMethod(Method.POST);
        req.addParam("mobile", userId);
        req.addParam("regType", regType);
        req.addParam("authCode", authCode);
        req.addParam("sessionId", sessionId);
        RegisterForMobile entity = AppClient.INSTANCE.doRequest(req,RegisterForMobile.class);
        // The result key matches the one the Register-returning operations use, but the value here
        // is RegisterForMobile, so readers must cast according to which operation ran.
        result.putSerializable("register_result", entity);

        return result;
    }


}
