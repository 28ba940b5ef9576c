/*
 * Fetches the details of one training by id straight from the server and returns the parsed Train
 * in the bundle without saving it locally. String.format puts the id into the command template.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.data.connect.AppClient;

/**
 * 获取单个培训信息
 */
public class GetMyTargetByIdOpration extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_GET_MY_TARGET_BY_ID, GetMyTargetByIdOpration.class);
    }

	public static Request createRequest(String trainId){
		// The registry lookup works because calling this static method initialises the class, so
		// the static block registers the type first.
		Request r = new Request(OperationRegistry.getTypeByClass(GetMyTargetByIdOpration.class));
		r.put("targetId", trainId);
		return r;
	}

    @Override
    public Bundle execute(Context context, Request request)  throws ConnectionException, DataException, 
        CustomRequestException{
        String targetId = request.getString("targetId");
        String cmd = String.format(Protocol.Commands.GET_MY_TRAIN_BY_ID, targetId);
        ReqWrapper req = new ReqWrapper()
            .setCommand(cmd);
        // The response is parsed straight into a Train, without any DAO or local storage.
        Train train = AppClient.INSTANCE.doRequest(req, Train.class);
        
        Bundle b = new Bundle();
        // Train has to be Serializable for this call to compile, and the caller gets the object
        // under "train_detail".
        b.putSerializable("train_detail", train);
        return b;
    }
	
}//end GetMyTargetByIdOpration
