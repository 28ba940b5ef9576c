/*
 * Registers a request type with no parameters whose operation asks the sign-in library for a fresh
 * captcha picture.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.hy.android.auth.impl.UserAuth;
import com.nd.hy.android.auth.utils.AuthRequestException;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;

/**
 * A new sign-in captcha: its picture (Base64) under "refresh_image", or the failure's text under
 * "refresh_message". The sign-in library keeps its session for the next sign-in.
 */
public class RefreshVerifyImageOperation extends BaseOperation {
    static {
        // The registration runs when the class loads, mapping REFRESH_VERIFY_IMAGE to this class.
        OperationRegistry.registerOperation(REFRESH_VERIFY_IMAGE, RefreshVerifyImageOperation.class);
    }

    public static Request createRequest() {
        return new Request(REFRESH_VERIFY_IMAGE);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        Bundle bundle = new Bundle();
        try {
            // Each call uses a new UserAuth.
            bundle.putString("refresh_image", new UserAuth().refreshVerifyImage(context));
        } catch (AuthRequestException e) {
            bundle.putString("refresh_message", e.getMessage());
        }
        return bundle;
    }
}
