// Stand-in for the maker's core library: what a screen hears about its requests, on the main
// thread: beforeRequestEnd, then onRequestSuccess or onRequestFailure.
package com.nd.up91.core.view;

import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;

public interface RequestResultListener {
    void beforeRequestEnd(Request request);

    void onRequestSuccess(Request request, Bundle resultData);

    void onRequestFailure(Request request, Bundle resultData);
}
