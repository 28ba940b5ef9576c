/*
 * Exchanges flowers through a server request. createRequest stores the count, the registry routes
 * the request type here, and execute posts that count with the flower-exchange command. The parsed
 * ExchangeFlowerEntry is returned in a Bundle.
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
import com.nd.up91.industry.biz.model.ExchangeFlowerEntry;
import com.nd.up91.industry.data.connect.AppClient;

/**
 * <p>内容摘要: 兑换鲜花操作</p>
 */
public class ExchangeFlowerOperation extends BaseOperation {
    static {
        // Binds EXCHANGE_FLOWER to this class when the class loads, so the request manager can
        // find execute.
        OperationRegistry.registerOperation(EXCHANGE_FLOWER, ExchangeFlowerOperation.class);
    }

    public static Request createRequest(int flowerCount) {
        Request request = new Request(EXCHANGE_FLOWER);
        // The key "flowerCount" must match the one execute reads with getInt.
        request.put("flowerCount", flowerCount);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        int flowerCount = request.getInt("flowerCount");

        String command = Protocol.Commands.FLOWER_EXCHANGE;
        ReqWrapper req = new ReqWrapper().setCommand(command);
        req.setMethod(Method.POST);
        req.addParam("flowerCount", flowerCount);

        // The response is parsed using the entry's type token and cast to ExchangeFlowerEntry.
        ExchangeFlowerEntry entity = (ExchangeFlowerEntry) AppClient.INSTANCE.doRequest(req, ExchangeFlowerEntry.EXCHANGE_FLOWER_ENTRY_TYPE_TOKEN);
        Bundle bundle = new Bundle();
        // Callers must read the result under this exact key, spelled "exchange_flowe_result".
        bundle.putSerializable("exchange_flowe_result", entity);
        return bundle;
    }
}
