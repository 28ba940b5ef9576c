// Stand-in for the maker's core library: runs each Request's Operation (found through
// OperationRegistry by the request type) on a small pool of worker threads, most urgent priority
// first, and hands the result Bundle, or a failure Bundle, to the listener on the main thread.
// The app's AppRequestManager extends it.
package com.nd.up91.core.datadroid.requestmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.up91.core.datadroid.base.Operation;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.view.RequestResultType;

import java.lang.reflect.Constructor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class RequestManager {
    /** Failure bundles: RequestResultType.ordinal() + 1. */
    public static final String EXTRA_ERROR = "com.nd.up91.core.request.extra.error";
    /** Failure bundles: the RequestResultType itself. */
    public static final String EXTRA_RESULT_TYPE = "resultType";
    /** Failure bundles: the text to show. */
    public static final String EXTRA_MESSAGE = "message";

    private static final String TAG = "RequestManager";
    private static final int THREADS = 3;

    public interface RequestListener {
        void onRequestFinished(Request request, Bundle resultData);

        void onRequestFailed(Request request, Bundle errorData);
    }

    private final Context mContext;
    private final AtomicLong mSequence = new AtomicLong();
    private final ThreadPoolExecutor mExecutor;

    protected RequestManager(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
        mExecutor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), r -> {
            Thread t = new Thread(r, "RequestManager");
            t.setDaemon(true);
            return t;
        });
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public void execute(Request request, RequestListener listener) {
        Class<? extends Operation> operationClass = OperationRegistry.getOperationClass(request.getRequestType());
        if (operationClass == null) {
            throw new IllegalArgumentException("No operation registered for request type " + request.getRequestType());
        }
        mExecutor.execute(new Job(request, operationClass, listener, mSequence.getAndIncrement()));
    }

    /**
     * The failure bundle for an exception that the app's own code threw, with its message (the
     * text to show) if it has one; subclasses may add to it. Connection and data errors carry the
     * type's own text.
     */
    protected Bundle onCustomRequestException(Request request, CustomRequestException e) {
        return createErrorBundle(RequestResultType.CUSTOM_ERROR, e.getMessage());
    }

    /** A failure bundle; a null message leaves "message" out. */
    protected static Bundle createErrorBundle(RequestResultType type, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ERROR, type.ordinal() + 1);
        bundle.putSerializable(EXTRA_RESULT_TYPE, type);
        if (message != null) {
            bundle.putString(EXTRA_MESSAGE, message);
        }
        return bundle;
    }

    private final class Job implements Runnable, Comparable<Job> {
        private final Request request;
        private final Class<? extends Operation> operationClass;
        private final RequestListener listener;
        private final long sequence;

        Job(Request request, Class<? extends Operation> operationClass, RequestListener listener, long sequence) {
            this.request = request;
            this.operationClass = operationClass;
            this.listener = listener;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(Job other) {
            int byPriority = request.getPriority().compareTo(other.request.getPriority());
            return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
        }

        @Override
        public void run() {
            Bundle result = null;
            Bundle error = null;
            try {
                Constructor<? extends Operation> constructor = operationClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                result = constructor.newInstance().execute(mContext, request);
            } catch (ConnectionException e) {
                Log.w(TAG, "connection error in " + request, e);
                error = createErrorBundle(RequestResultType.CONNECTION_ERROR, RequestResultType.CONNECTION_ERROR.getMessage());
            } catch (DataException e) {
                Log.w(TAG, "data error in " + request, e);
                error = createErrorBundle(RequestResultType.DATA_ERROR, RequestResultType.DATA_ERROR.getMessage());
            } catch (CustomRequestException e) {
                Log.w(TAG, "request failed: " + request, e);
                error = onCustomRequestException(request, e);
            } catch (ReflectiveOperationException | RuntimeException e) {
                Log.e(TAG, "operation crashed in " + request, e);
                error = createErrorBundle(RequestResultType.DATA_ERROR, RequestResultType.DATA_ERROR.getMessage());
            }
            final Bundle resultData = result;
            final Bundle errorData = error;
            final boolean failed = error != null;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (failed) {
                    listener.onRequestFailed(request, errorData);
                } else {
                    listener.onRequestFinished(request, resultData);
                }
            });
        }
    }
}
