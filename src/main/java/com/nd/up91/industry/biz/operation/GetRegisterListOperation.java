/*
 * Asks the server for the list of register account types with a GET request and returns the whole
 * response in a Bundle. When the response carries the types, they are also kept in the shared
 * RegTypesWrapper singleton. createRequest carries no parameters, so execute builds the request
 * from the protocol command alone. The class is marked deprecated.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.core.datadroid.base.Method;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.model.RegisterAccountType;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.view.register.RegTypesWrapper;

/**
 * 获取注册账户类型列表
 */
@Deprecated
public class GetRegisterListOperation extends BaseOperation {

    /**
     * Created once per instance and passed to each doRequest call to tell AppClient which model to
     * parse the response into.
     */
    private final TypeToken<RegisterAccountType> typeToken = new TypeToken<RegisterAccountType>(){};

    static {
        // The type 50 registered here must equal the one in createRequest, because the request
        // is matched to this class only through that number.
        OperationRegistry.registerOperation(REQUEST_GET_REGISTER_LIST, GetRegisterListOperation.class);
    }

    public static Request createRequest() {
        return new Request(REQUEST_GET_REGISTER_LIST);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        //构造请求
        String command = Protocol.Commands.GET_REGISTER_TYPE_LIST;
        ReqWrapper req = new ReqWrapper().setCommand(command);
        req.setMethod(Method.GET);

        RegisterAccountType registerAccountType = AppClient.INSTANCE.doRequest( req, typeToken);
        
        // Both the response and its type list must be non-null before the singleton is
        // overwritten, so a failed reply or a reply without types leaves the previously stored
        // types in place.
        if (registerAccountType != null && registerAccountType.getAccountTypes()!=null) {
        	RegTypesWrapper.INSTANCE.setRegType(registerAccountType.getAccountTypes());
        }

        Bundle data = new Bundle();
        // The response is stored even when it is null, so callers must check register_type
        // themselves.
        data.putSerializable("register_type", registerAccountType);
        return data;
    }


}
