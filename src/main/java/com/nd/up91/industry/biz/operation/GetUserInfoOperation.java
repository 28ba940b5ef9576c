/*
 * Loads a user's details for the request's user id and returns them under "userInfo". When the
 * request asks for it, a user found by User.loadFromCache is used. Otherwise, or when the cache
 * gives null, IndustryService.catchUserInfo supplies the user.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.model.User;
import com.nd.up91.industry.biz.service.IndustryService;

/**
 * The signed-in user's details under "userInfo". With careEffective, a cached user that is
 * still valid is returned without asking the server.
 */
public class GetUserInfoOperation extends BaseOperation {
    static {
        OperationRegistry.registerOperation(REQUEST_GET_USER_INFO, GetUserInfoOperation.class);
    }

    /**
     * This form sets no CARE_EFFECTIVE flag, so execute skips the cache and always calls
     * IndustryService.catchUserInfo.
     */
    public static Request createRequest(String userId) {
        Request request = new Request(REQUEST_GET_USER_INFO);
        request.put(BundleKey.USER_ID, userId);
        return request;
    }

    /**
     * The long id is stored as text, the same way the one-argument form stores it.
     */
    public static Request createRequest(long userId, boolean careEffective) {
        Request request = createRequest(String.valueOf(userId));
        request.put(BundleKey.CARE_EFFECTIVE, careEffective);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String userId = request.getString(BundleKey.USER_ID);
        // The flag is read back with getString and Boolean.parseBoolean, which yields true only
        // for the text "true" in any letter case and false for null. The cache is therefore tried
        // only when that text comes back.
        User user = Boolean.parseBoolean(request.getString(BundleKey.CARE_EFFECTIVE)) ? User.loadFromCache(userId, true) : null;
        if (user == null) {
            user = IndustryService.catchUserInfo(userId);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", user);
        return bundle;
    }
}
