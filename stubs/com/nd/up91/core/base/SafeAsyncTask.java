// Stand-in for the maker's core library: a background task whose call() runs on a worker thread
// and whose callbacks (onPreExecute, onSuccess, onException, onFinally) run on the main thread.
package com.nd.up91.core.base;

import android.os.Handler;
import android.os.Looper;

import com.nd.up91.core.util.Ln;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SafeAsyncTask");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Executor mExecutor;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile Job mJob;

    protected SafeAsyncTask() {
        this(DEFAULT_EXECUTOR);
    }

    protected SafeAsyncTask(Executor executor) {
        mExecutor = executor;
    }

    /**
     * Starts a new run: onPreExecute on the main thread, then call() on the executor, then
     * onSuccess or onException and at last onFinally on the main thread. A task may be run again.
     */
    public void execute() {
        final Job job = new Job();
        mJob = job;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            job.start();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    job.start();
                }
            });
        }
    }

    /**
     * Cancels the latest run. A cancelled run delivers neither onSuccess nor onException; if it
     * had started, onFinally still runs.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        Job job = mJob;
        return job != null && job.cancel(mayInterruptIfRunning);
    }

    protected void onPreExecute() throws Exception {
    }

    protected void onSuccess(ResultT t) throws Exception {
    }

    protected void onException(Exception e) throws RuntimeException {
        Ln.e(e);
    }

    protected void onFinally() throws RuntimeException {
    }

    private void deliver(Job job) {
        try {
            if (!job.isCancelled()) {
                ResultT result;
                try {
                    result = job.get();
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw (Exception) cause;
                }
                onSuccess(result);
            }
        } catch (Exception e) {
            deliverException(e);
        } finally {
            deliverFinally();
        }
    }

    private void deliverException(Exception e) {
        try {
            onException(e);
        } catch (RuntimeException again) {
            Ln.e(again);
        }
    }

    private void deliverFinally() {
        try {
            onFinally();
        } catch (RuntimeException e) {
            Ln.e(e);
        }
    }

    private final class Job extends FutureTask<ResultT> {
        private volatile boolean mStarted;

        Job() {
            super(SafeAsyncTask.this);
        }

        /** On the main thread. */
        void start() {
            if (isCancelled()) {
                return;
            }
            try {
                onPreExecute();
            } catch (Exception e) {
                cancel(false);
                deliverException(e);
                deliverFinally();
                return;
            }
            mStarted = true;
            mExecutor.execute(this);
        }

        @Override
        protected void done() {
            if (!mStarted) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(Job.this);
                }
            });
        }
    }
}
