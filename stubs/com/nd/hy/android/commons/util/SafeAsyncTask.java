// Stand-in for the maker's commons library: the same background task as the core library's.
package com.nd.hy.android.commons.util;

public abstract class SafeAsyncTask<ResultT> extends com.nd.up91.core.base.SafeAsyncTask<ResultT> {
}
