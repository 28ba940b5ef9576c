/*
 * Asks the server to send a verification code to a mobile number and returns the server's reply in
 * a Bundle. createRequest stores the number and a token. execute reads them back, posts them as
 * the mobile and token parameters, and parses the reply into RegisterSMS.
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
import com.nd.up91.industry.biz.model.RegisterSMS;
import com.nd.up91.industry.data.connect.AppClient;

/**
 * 获取手机验证码
 */
public class GetVerifyCodeForMobileOperation extends BaseOperation {
	
    static {
        OperationRegistry.registerOperation(REQUEST_GET_MOBILE_VERIFY_CODE, GetVerifyCodeForMobileOperation.class);
    }

    public static Request createRequest(String mobile, String token){
    	// The type 53 registered above must equal this one. The two keys must match the ones
    	// execute reads.
    	Request request = new Request(REQUEST_GET_MOBILE_VERIFY_CODE);
    	request.put("register_account", mobile);
    	request.put("register_mobile_token", token);
    	return request;
    }
    
    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
    	String account = request.getString("register_account");
    	String token = request.getString("register_mobile_token");
    	// Created first but filled only after the request returns. If doRequest throws, no Bundle
    	// is returned.
    	Bundle data = new Bundle();
    	
    	//构造请求
        String command = Protocol.Commands.GET_REG_MOBILE_VALIDATE_CODE;
        ReqWrapper req = new ReqWrapper().setCommand(command);
        // This request uses POST, whereas the other registration requests in this package use GET.
        req.setMethod(Method.POST);
        // The request key register_account becomes the server parameter mobile; this line is the
        // only link between the two names.
        req.addParam("mobile", account);
        req.addParam("token", token);

        RegisterSMS entity = AppClient.INSTANCE.doRequest(req, RegisterSMS.class);
        // Stored without a check, so register_result may be null.
        data.putSerializable("register_result", entity);
    	
        return data;
    }
}
