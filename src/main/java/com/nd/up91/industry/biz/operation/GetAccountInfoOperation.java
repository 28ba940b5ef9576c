/*
 * Fetches the account settings with a GET request. It copies the result's fields into the
 * AccountInfoWrapper singleton, where other code can read them. The parsed AccountInfo is also
 * returned in a Bundle under "account_info".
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
import com.nd.up91.industry.biz.model.AccountInfo;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.util.AccountInfoWrapper;

public class GetAccountInfoOperation extends BaseOperation {
	static {
		// Binds REQUEST_GET_ACCOUNT_INFO to this class when the class loads.
		OperationRegistry.registerOperation(REQUEST_GET_ACCOUNT_INFO, GetAccountInfoOperation.class);
	}

	/**
	 * The request needs no parameters, because the command alone identifies the data.
	 */
	public static Request createRequest() {
		Request request = new Request(REQUEST_GET_ACCOUNT_INFO);
		return request;
	}

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
		String command = Protocol.Commands.GET_ACCOUNT_INFO;
		ReqWrapper req = new ReqWrapper().setCommand(command);
		req.setMethod(Method.GET);

		// The response body is parsed straight into AccountInfo.
		AccountInfo accountInfo = AppClient.INSTANCE.doRequest(req, AccountInfo.class);
		// If the response parses to null, the wrapper keeps its earlier values and the bundle
		// holds null.
		if (accountInfo != null) {
			AccountInfoWrapper.INSTANCE.setAucSolution(accountInfo.getAucSolution());
			AccountInfoWrapper.INSTANCE.setAccountTips(accountInfo.getAccountTips());
			AccountInfoWrapper.INSTANCE.setCanReg(accountInfo.isCanReg());
			AccountInfoWrapper.INSTANCE.setAccountTypes(accountInfo.getAccountTypes());
			AccountInfoWrapper.INSTANCE.setAutoFillUserInfo(accountInfo.isAutoFillUserInfo());
			AccountInfoWrapper.INSTANCE.setPassWordUrl(accountInfo.getPassWordUrl());
		}

		Bundle bundle = new Bundle();
		bundle.putSerializable("account_info", accountInfo);
		return bundle;
	}
}
