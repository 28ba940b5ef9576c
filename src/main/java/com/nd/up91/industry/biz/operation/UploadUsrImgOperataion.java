/*
 * Builds requests for changing the user's avatar. The plain createRequest sets the registered
 * type, high priority and memory caching; the overload adds the new image path on top of it.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Priority;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;

/**
 * 修改用户头像
 */

public class UploadUsrImgOperataion extends BaseOperation {

    static {
        // Same id 819 as the one in createRequest, so change both together.
        OperationRegistry.registerOperation(REQUEST_UPLOAD_USR_IMG, UploadUsrImgOperataion.class);
    }

    public static Request createRequest(){
        // Uses the type constant directly rather than looking it up by class, so it only matches
        // the static registration while both use the same constant.
        Request request = new Request(REQUEST_UPLOAD_USR_IMG);
        request.setPriority(Priority.HIGH);
        request.setMemoryCacheEnabled(true);
        return request;
    }

    public static Request createRequest(String newFilePath){
        // Reuses the plain factory so the path request keeps the same priority and cache settings.
        Request request =createRequest();
        request.put("new_avatar_path", newFilePath);
        return request;
    }


    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        return null;
    }
}
