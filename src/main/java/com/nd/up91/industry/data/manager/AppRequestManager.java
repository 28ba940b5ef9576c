package com.nd.up91.industry.data.manager;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.requestmanager.RequestManager;
import com.nd.up91.core.view.RequestResultType;
import com.nd.up91.industry.biz.exception.BizException;

import java.io.IOException;

/**
 * The app's request manager: runs the operations of the screens' requests. A failure bundle
 * carries the server's "code" too, and a request that could not reach the server is a
 * connection error.
 */
public final class AppRequestManager extends RequestManager {

    public static final String EXTRA_CODE = "code";

    private static AppRequestManager sInstance;

    private AppRequestManager(Context context) {
        super(context);
    }

    public static synchronized AppRequestManager from(Context context) {
        if (sInstance == null) {
            sInstance = new AppRequestManager(context);
        }
        return sInstance;
    }

    @Override
    protected Bundle onCustomRequestException(Request request, CustomRequestException e) {
        if (e.getCause() instanceof IOException) {
            return createErrorBundle(RequestResultType.CONNECTION_ERROR, RequestResultType.CONNECTION_ERROR.getMessage());
        }
        Bundle bundle = super.onCustomRequestException(request, e);
        if (e instanceof BizException) {
            bundle.putInt(EXTRA_CODE, ((BizException) e).getCode());
        }
        return bundle;
    }
}
