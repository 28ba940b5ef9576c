package com.nd.up91.module.exercise.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit.RetrofitError;

/**
 * Runs an action on a worker thread and hands its result, or the kind of its failure, to the
 * callback on the main thread. It may be started from any thread.
 */
public class RequestTask<T> {
    private static final String TAG = "RequestTask";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "exercise-request");
        thread.setDaemon(true);
        return thread;
    });

    private final RequestAction<T> action;
    private final RequestCallback<T> callback;

    public RequestTask(RequestAction<T> action, RequestCallback<T> callback) {
        this.action = action;
        this.callback = callback;
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                final T result = action.execute();
                main.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                Log.w(TAG, action.getClass().getSimpleName() + " failed", e);
                final RequestCallback.ErrorType type = errorTypeOf(e);
                main.post(() -> callback.onFail(type));
            }
        });
    }

    /**
     * A failure's kind: no connection, the server's refusal, or an answer that could not be read.
     */
    public static RequestCallback.ErrorType errorTypeOf(Exception e) {
        if (e instanceof RequestException) {
            return ((RequestException) e).getErrorType();
        }
        if (e instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) e;
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                return RequestCallback.ErrorTypeEnum.NET_ERROR;
            }
            if (error.getKind() == RetrofitError.Kind.HTTP) {
                return new RequestCallback.ServerError(error.getResponse().getStatus(), null);
            }
        }
        return RequestCallback.ErrorTypeEnum.DATA_ERROR;
    }
}
