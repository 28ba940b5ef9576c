// Stand-in for the maker's download-centre library: downloads a URL to a file in the background
// (HttpURLConnection on two worker threads), pauses and resumes (a Range request, or from the
// start when the server sends the whole file), and reports each download's bytes, total and
// status with android.app.DownloadManager's STATUS_* values. The downloads are kept in
// downloadcenter.properties in the app's files folder, so their ids outlive the process; a finished
// one is announced with DownloadManager.ACTION_DOWNLOAD_COMPLETE.
package com.nd.up91.downloadcenter.provider;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManagerPro {

    private static final String STORE = "downloadcenter.properties";
    private static final int WORKERS = 2;

    private static DownloadManagerPro sInstance;

    private final Context mContext;
    private final Map<Long, Task> mTasks = new LinkedHashMap<Long, Task>();
    private long mLastId;
    private ExecutorService mQueue;
    private boolean mStopped;

    /** One download: where from, where to, how far. */
    private static final class Task {
        final long id;
        final String path;
        String url;
        long total = -1;
        long bytes;
        int status;
        /** The queued or running transfer, null while paused, failed or done. */
        Job job;

        Task(long id, String url, String path) {
            this.id = id;
            this.url = url;
            this.path = path;
        }
    }

    /** One transfer of a task; a paused or restarted task leaves its job cancelled. */
    private static final class Job {
        volatile boolean cancelled;
    }

    private DownloadManagerPro(Context context) {
        mContext = context;
        load();
        startService();
    }

    /**
     * The download centre of this application. A centre whose service was stopped starts it again,
     * and the downloads that were running go on.
     */
    public static synchronized DownloadManagerPro getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            if (sInstance != null) {
                sInstance.stopDownloadService();
            }
            sInstance = new DownloadManagerPro(app);
        } else if (sInstance.mStopped) {
            sInstance.startService();
        }
        return sInstance;
    }

    /**
     * Downloads url to dir/fileName and returns the download's id (from 1 up). A download started
     * directly runs at once on its own thread; the others wait for one of the workers (status
     * pending).
     */
    public synchronized long createAndStartDownload(Context context, String url, String dir, String fileName, boolean startDirectly) throws DownloadStopedException {
        if (mStopped) {
            throw new DownloadStopedException("download service stopped");
        }
        Task task = new Task(++mLastId, url, new File(dir, fileName).getAbsolutePath());
        mTasks.put(task.id, task);
        start(task, startDirectly);
        save();
        return task.id;
    }

    /** Null for an unknown id. */
    public synchronized DownloadBytesAndStatusWapper getBytesAndStatus(long id) {
        Task task = mTasks.get(id);
        return task == null ? null : new DownloadBytesAndStatusWapper(task.bytes, task.total, task.status);
    }

    /** The file that the download writes, null for an unknown id. */
    public synchronized String getDataPath(long id) {
        Task task = mTasks.get(id);
        return task == null ? null : task.path;
    }

    /** A queued or running download stops where it is. */
    public synchronized void pauseDownload(long id) {
        Task task = mTasks.get(id);
        if (task != null && task.job != null) {
            task.job.cancelled = true;
            task.job = null;
            task.status = DownloadManager.STATUS_PAUSED;
            save();
        }
    }

    /** A paused or failed download goes on from the bytes it has. */
    public synchronized void resumeDownload(long id) {
        Task task = mTasks.get(id);
        if (task != null && (task.status == DownloadManager.STATUS_PAUSED || task.status == DownloadManager.STATUS_FAILED)) {
            start(task, false);
            save();
        }
    }

    /** Drops the file and downloads it again from the start, under the same id. */
    public synchronized void restartDownload(long id) {
        Task task = mTasks.get(id);
        if (task != null) {
            if (task.job != null) {
                task.job.cancelled = true;
            }
            new File(task.path).delete();
            task.bytes = 0;
            task.total = -1;
            start(task, false);
            save();
        }
    }

    /** The next transfer of the download reads the new url. */
    public synchronized void updateDownloadUrl(Context context, long id, String url) {
        Task task = mTasks.get(id);
        if (task != null) {
            task.url = url;
            save();
        }
    }

    /** Stops the downloads and deletes them with their files. */
    public synchronized void remove(long... ids) {
        for (long id : ids) {
            Task task = mTasks.remove(id);
            if (task != null) {
                if (task.job != null) {
                    task.job.cancelled = true;
                }
                new File(task.path).delete();
            }
        }
        save();
    }

    public synchronized void pauseAllDownload() {
        for (Task task : mTasks.values()) {
            pauseDownload(task.id);
        }
    }

    /** Pending and running downloads. */
    public synchronized int getDownloadingCount() {
        int count = 0;
        for (Task task : mTasks.values()) {
            if (task.status == DownloadManager.STATUS_PENDING || task.status == DownloadManager.STATUS_RUNNING) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stops the transfers and the workers. The downloads keep their status, so those that were
     * running go on when the service is started again.
     */
    public synchronized void stopDownloadService() {
        for (Task task : mTasks.values()) {
            if (task.job != null) {
                task.job.cancelled = true;
                task.job = null;
            }
        }
        mQueue.shutdown();
        mStopped = true;
    }

    private synchronized void startService() {
        mQueue = Executors.newFixedThreadPool(WORKERS, r -> {
            Thread thread = new Thread(r, "DownloadManagerPro");
            thread.setDaemon(true);
            return thread;
        });
        mStopped = false;
        for (Task task : mTasks.values()) {
            if (task.job == null && (task.status == DownloadManager.STATUS_PENDING || task.status == DownloadManager.STATUS_RUNNING)) {
                start(task, false);
            }
        }
    }

    private void start(final Task task, boolean directly) {
        final Job job = new Job();
        task.job = job;
        task.status = DownloadManager.STATUS_PENDING;
        Runnable transfer = () -> transfer(task, job);
        Executor executor = directly ? r -> new Thread(r, "DownloadManagerPro-" + task.id).start() : mQueue;
        executor.execute(transfer);
    }

    /** On a worker: one transfer, from the bytes that the file holds. */
    private void transfer(Task task, Job job) {
        String url;
        synchronized (this) {
            if (job.cancelled) {
                return;
            }
            task.status = DownloadManager.STATUS_RUNNING;
            url = task.url;
            save();
        }
        HttpURLConnection connection = null;
        try {
            File file = new File(task.path);
            long have = file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            long total;
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                total = totalOf(connection.getHeaderField("Content-Range"), have + connection.getContentLengthLong());
            } else if (code == HttpURLConnection.HTTP_OK) {
                // The server sends the whole file: it is written again from the start.
                have = 0;
                total = connection.getContentLengthLong();
            } else if (code == 416 && have > 0 && have == task.total) {
                // Nothing is left to fetch.
                finish(task, job);
                return;
            } else {
                throw new IOException("HTTP " + code + " for " + url);
            }
            synchronized (this) {
                if (job.cancelled) {
                    return;
                }
                task.bytes = have;
                task.total = total;
            }
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, have > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Under the lock, so that no byte is written once a pause or restart returned.
                    synchronized (this) {
                        if (job.cancelled) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        task.bytes += n;
                    }
                }
            }
            if (total >= 0 && task.bytes < total) {
                throw new IOException("connection closed at " + task.bytes + " of " + total + " bytes");
            }
            finish(task, job);
        } catch (IOException e) {
            synchronized (this) {
                if (!job.cancelled) {
                    task.job = null;
                    task.status = DownloadManager.STATUS_FAILED;
                    save();
                }
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(Task task, Job job) {
        synchronized (this) {
            if (job.cancelled) {
                return;
            }
            task.job = null;
            task.bytes = new File(task.path).length();
            task.total = task.bytes;
            task.status = DownloadManager.STATUS_SUCCESSFUL;
            save();
        }
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        done.setPackage(mContext.getPackageName());
        done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, task.id);
        mContext.sendBroadcast(done);
    }

    /** The size after the slash of "bytes 100-999/1000", or fallback. */
    private static long totalOf(String contentRange, long fallback) {
        if (contentRange != null && contentRange.indexOf('/') >= 0) {
            try {
                return Long.parseLong(contentRange.substring(contentRange.indexOf('/') + 1).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    private File store() {
        return new File(mContext.getFilesDir(), STORE);
    }

    private void save() {
        Properties properties = new Properties();
        properties.setProperty("lastId", String.valueOf(mLastId));
        for (Task task : mTasks.values()) {
            properties.setProperty(task.id + ".url", task.url);
            properties.setProperty(task.id + ".path", task.path);
            properties.setProperty(task.id + ".total", String.valueOf(task.total));
            properties.setProperty(task.id + ".status", String.valueOf(task.status));
        }
        try (OutputStream out = new FileOutputStream(store())) {
            properties.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + store(), e);
        }
    }

    private void load() {
        File store = store();
        if (!store.exists()) {
            return;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(store)) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + store, e);
        }
        mLastId = Long.parseLong(properties.getProperty("lastId", "0"));
        for (long id = 1; id <= mLastId; id++) {
            String path = properties.getProperty(id + ".path");
            if (path == null) {
                continue;
            }
            Task task = new Task(id, properties.getProperty(id + ".url"), path);
            task.total = Long.parseLong(properties.getProperty(id + ".total"));
            task.status = Integer.parseInt(properties.getProperty(id + ".status"));
            task.bytes = task.status == DownloadManager.STATUS_SUCCESSFUL ? task.total : new File(path).length();
            mTasks.put(id, task);
        }
    }
}
