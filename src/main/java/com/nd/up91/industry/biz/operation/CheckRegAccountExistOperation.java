/*
 * Asks the server whether a registration account already exists. createRequest stores the account
 * and its type; execute sends them in a GET as account and accountType and turns the reply into a
 * boolean plus a message. The reply is read in two layers: the BaseEntity from AppClient carries a
 * data string, which is itself JSON for a second BaseEntity whose code decides the answer.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.fuckhtc.gson.Gson;
import com.nd.up91.core.datadroid.base.Method;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.entity.BaseEntity;
import com.nd.up91.industry.data.connect.AppClient;

/**
 * 校验注册用户是否存在
 */
public class CheckRegAccountExistOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_CHECK_ACCOUNT_EXIST, CheckRegAccountExistOperation.class);
    }

    public static Request createRequest(String userId, String registerType) {

        Request request = new Request(REQUEST_CHECK_ACCOUNT_EXIST);
        request.put("register_account", userId);
        request.put("register_type", registerType);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

        String userId = request.getString("register_account");
        String registerType = request.getString("register_type");
        Bundle result = new Bundle();
        String commands = Commands.CHECK_REG_ACCOUNT_EXIST;
        ReqWrapper req = new ReqWrapper().setCommand(commands);
        req.setMethod(Method.GET);
        // Both values go out unchanged, so registerType must already be in the form the server
        // expects.
        req.addParam("account", userId);
        req.addParam("accountType", registerType);
        BaseEntity entity = AppClient.INSTANCE.doRequest(req);
        String data = entity.getData();
        Gson gson= new Gson();
        // Second parse: the data field is decoded again with a fresh Gson into its own BaseEntity.
        BaseEntity baseEntity = gson.fromJson(data, BaseEntity.class);
        // Any non-zero inner code counts as "exists": code 0 gives false, and code 1 or any other
        // value gives true.
        boolean result2 = baseEntity.getCode() != 0;
        result.putBoolean("register_is_account_exist", result2);
        // The message comes from the inner entity, not the outer one.
        result.putString("message", baseEntity.getMessage());
        return result;
    }

}
