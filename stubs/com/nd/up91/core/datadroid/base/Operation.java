// Stand-in for the maker's core library: the work behind one request type, run by the
// RequestManager on a worker thread.
package com.nd.up91.core.datadroid.base;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;

public interface Operation {
    Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException;
}
