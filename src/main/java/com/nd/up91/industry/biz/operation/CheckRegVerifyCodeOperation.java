/*
 * Submits an account-based registration. createRequest stores the account, account type, password,
 * auth code and session id. execute encrypts the password and POSTs everything, together with a
 * fixed regType, to POST_REGISTER_INFO, returning Register under register_result. It differs from
 * CheckRegSMSCodeOperation in sending account and accountType instead of mobile, and authCode with
 * sessionId instead of an SMS code and token.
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
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.model.Register;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.util.encrypt.EncryptPwdUtil;

/**
 * 校验注册验证码
 */
public class CheckRegVerifyCodeOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_CHECK_VERITY_CODE, CheckRegVerifyCodeOperation.class);
    }

    /**
     * The parameter order is userId, pwd, registerType, authCode, sessionId. All five are Strings,
     * so swapping two still compiles and silently sends wrong fields.
     */
    public static Request createRequest(String userId, String pwd, String registerType, String authCode, String sessionId) {

        Request request = new Request(REQUEST_CHECK_VERITY_CODE);
        request.put("register_account", userId);
        request.put("register_type", registerType);
        request.put("password", pwd);
        request.put("register_auth_code", authCode);
        request.put("sessionId", sessionId);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

        String userId = request.getString("register_account");
        String registerType = request.getString("register_type");
        String pwd = request.getString("password");
        String authCode = request.getString("register_auth_code");
        String sessionId = request.getString("sessionId");
        // regType is fixed, while accountType comes from the caller; they are sent as separate
        // parameters.
        final int regType = 0x04; // 注册类型

        // An encryption failure is logged and rethrown as IllegalStateException before the request
        // is built, so nothing reaches the server.
        try {
            pwd = EncryptPwdUtil.encryptPassword(pwd);
        } catch (Exception e) {
            Ln.e(e);
            throw new IllegalStateException(e);
        }

        Bundle result = new Bundle();
        String commands = Commands.POST_REGISTER_INFO;
        ReqWrapper req = new ReqWrapper().setCommand(commands);
        req.setMethod(Method.POST);
        req.addParam("account", userId);
        req.addParam("accountType", registerType);
        req.addParam("password", pwd);
        req.addParam("regType", regType);
        req.addParam("authCode", authCode);
        req.addParam("sessionId", sessionId);
        // The reply is mapped onto Register and returned under the same key
        // CheckRegSMSCodeOperation uses.
        Register entity = AppClient.INSTANCE.doRequest(req,Register.class);
        result.putSerializable("register_result", entity);

        return result;
    }


}
