/*
 * Asks the server whether points are enabled, stores the answer in shared preferences, and returns
 * it. When the request gives null, it returns the stored value instead. catche writes and
 * isEnablePoint reads the same file and key. Until a first answer has been stored, the value read
 * is false.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.base.App;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.util.SharedPreferencesTool;
import com.nd.up91.industry.view.apply.result.PointIsOpenResult;

public class GetPointOpenStatusOperation extends BaseOperation {
	static {
		OperationRegistry.registerOperation(REQUEST_GET_POINT_IS_OPEN, GetPointOpenStatusOperation.class);
	}

	/**
	 * File and key are shared by catche and isEnablePoint, so renaming either one loses the stored
	 * value.
	 */
	private static final String PREFEREN_FILE_NAME = "point_status";			// 这里保存积分是否开放的状态
	private static final String PREFEREN_KEY_OPEN_STATUS = "point_open_status";  // 积分开放情况的string
	
	public static Request createRequest() {
		return new Request(OperationRegistry.getTypeByClass(GetPointOpenStatusOperation.class));
	}
	
	@Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, 
        CustomRequestException {
		final ReqWrapper req = new ReqWrapper().setCommand(Protocol.Commands.GET_POINT_IS_OPEN);

		final PointIsOpenResult getResult = AppClient.INSTANCE.doRequest(req, PointIsOpenResult.class);
		// The answer is stored before the bundle is built, so a later null response falls back to
		// it.
		catche(getResult);

		Bundle b = new Bundle();
		// For example, if true was stored earlier and the request now gives null, the result is
		// true; if nothing was ever stored, it is false.
		b.putBoolean("pointIsOpen", getResult != null ? getResult.isEnablePoint() : isEnablePoint());
		
		return b;
	}
	
	private void catche(PointIsOpenResult result) {
		// A null result leaves the previously stored value unchanged.
		if(result != null) {
			final SharedPreferencesTool sharedTool = new SharedPreferencesTool(App.getApplication(), PREFEREN_FILE_NAME );
			sharedTool.putBoolean(PREFEREN_KEY_OPEN_STATUS, result.isEnablePoint());
		}
	}
	
	public boolean isEnablePoint() {
		// Uses App.getApplication() instead of a passed Context, so callers need no Context to
		// read the last stored answer.
		final SharedPreferencesTool sharedTool = new SharedPreferencesTool(App.getApplication(), PREFEREN_FILE_NAME );
		return sharedTool.getBoolean(PREFEREN_KEY_OPEN_STATUS, false);
	}
}
