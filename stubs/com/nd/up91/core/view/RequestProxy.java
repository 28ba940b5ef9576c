// Stand-in for the maker's core library: a screen's link to the RequestManager. It sends each
// request once while it is running (mRequestList holds the running ones; two exam screens and a
// dialog read it by reflection) and reports every result to the screen on the main thread.
package com.nd.up91.core.view;

import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

public class RequestProxy implements RequestManager.RequestListener {
    private final RequestManager mRequestManager;
    private final RequestResultListener mListener;
    private ArrayList<Request> mRequestList = new ArrayList<Request>();

    public RequestProxy(RequestManager requestManager, RequestResultListener listener) {
        mRequestManager = requestManager;
        mListener = listener;
    }

    /**
     * A request equal to one still running is not sent again; the running one's result answers it.
     */
    public void sendRequest(Request request) {
        if (mRequestList.contains(request)) {
            return;
        }
        mRequestList.add(request);
        mRequestManager.execute(request, this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        mRequestList.remove(request);
        mListener.beforeRequestEnd(request);
        mListener.onRequestSuccess(request, resultData);
    }

    @Override
    public void onRequestFailed(Request request, Bundle errorData) {
        mRequestList.remove(request);
        mListener.beforeRequestEnd(request);
        mListener.onRequestFailure(request, errorData);
    }
}
