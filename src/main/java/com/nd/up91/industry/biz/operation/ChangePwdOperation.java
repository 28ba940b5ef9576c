/*
 * Changes the user's password. createRequest stores the old and new passwords exactly as the
 * caller passes them, under old_pwd and new_pwd. execute reads them back, passes both through
 * EncryptPwdUtil.encryptPassword and POSTs them as oldPassword and newPassword. The server reply
 * is parsed into ChangePWDEntry and returned under change_pwd_result. The class is registered
 * under REQUEST_CHANGE_PWD when it initialises, which a call to createRequest triggers.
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
import com.nd.up91.industry.biz.model.ChangePWDEntry;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.util.encrypt.EncryptPwdUtil;

/**
 * 修改密码
 */
public class ChangePwdOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_CHANGE_PWD, ChangePwdOperation.class);
    }

    public static Request createRequest(String oldPwd, String newPwd) {

        Request request = new Request(REQUEST_CHANGE_PWD);
        request.put("old_pwd", oldPwd);
        request.put("new_pwd", newPwd);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

        String oldPwd = request.getString("old_pwd");
        String newPwd = request.getString("new_pwd");

        // Both passwords are encrypted before any request is built. If either step throws, the
        // error is logged and rethrown as an unchecked IllegalStateException, which lies outside
        // the declared request exceptions, and nothing is sent.
        try {
            oldPwd = EncryptPwdUtil.encryptPassword(oldPwd);
            newPwd = EncryptPwdUtil.encryptPassword(newPwd);
        } catch (Exception e) {
            Ln.e(e);
            throw new IllegalStateException(e);
        }

        Bundle result = new Bundle();
        String commands = Commands.POST_MODIFY_PWD;
        ReqWrapper req = new ReqWrapper().setCommand(commands);
        req.setMethod(Method.POST);
        req.addParam("oldPassword", oldPwd);
        req.addParam("newPassword", newPwd);
        // The cast relies on CHANGE_PWD_ENTRY_TYPE_TOKEN describing ChangePWDEntry; the entity is
        // placed in the bundle as returned.
        ChangePWDEntry entity = (ChangePWDEntry) AppClient.INSTANCE.doRequest(
                req,
                ChangePWDEntry.CHANGE_PWD_ENTRY_TYPE_TOKEN);
        result.putSerializable("change_pwd_result", entity);
        return result;
    }
}
