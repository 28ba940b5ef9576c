/*
 * Completes mobile registration with an SMS code. createRequest stores the mobile number,
 * password, SMS auth code and token. execute encrypts the password, then POSTs all four with a
 * fixed regType to POST_REGISTER_INFO_FOR_MOBILE. The reply is mapped onto Register and returned
 * under register_result.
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
 * 校验短信验证码
 */
public class CheckRegSMSCodeOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_CHECK_SMS_CODE, CheckRegSMSCodeOperation.class);
    }

    public static Request createRequest(String userId, String pwd, String smsAuthCode, String token) {

        Request request = new Request(REQUEST_CHECK_SMS_CODE);
        request.put("register_account", userId);
        request.put("password", pwd);
        request.put("register_auth_code", smsAuthCode);
        request.put("register_mobile_token", token);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

        // The register_account key holds the mobile number here; it is sent as the mobile
        // parameter.
        String mobile = request.getString("register_account");
        String pwd = request.getString("password");
        String smsAuthCode = request.getString("register_auth_code");
        String token = request.getString("register_mobile_token");
        // The same fixed value is used by the other two registration operations in this package.
        final int regType = 0x04; // 注册类型

        // Only the password is encrypted; the SMS code and token are sent as given. An encryption
        // failure is logged and rethrown as IllegalStateException before any request is built.
        try {
            pwd = EncryptPwdUtil.encryptPassword(pwd);
        } catch (Exception e) {
            Ln.e(e);
            throw new IllegalStateException(e);
        }

        Bundle result = new Bundle();
        String commands = Commands.POST_REGISTER_INFO_FOR_MOBILE;
        ReqWrapper req = new ReqWrapper().setCommand(commands);
        req.setMethod(Method.POST);
        req.addParam("mobile", mobile);
        req.addParam("password", pwd);
        req.addParam("regType", regType);
        req.addParam("smsAuthCode", smsAuthCode);
        req.addParam("token", token);
        // doRequest maps the reply directly onto Register; putSerializable accepts it, which means
        // Register implements Serializable.
        Register entity = AppClient.INSTANCE.doRequest(req,Register.class);
        result.putSerializable("register_result", entity);

        return result;
    }



}
