package com.nd.up91.industry.util.image;

import android.content.Context;

import com.nd.up91.core.util.Ln;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 图片预加载线程：fetches queued image URLs one by one into the image loader's cache, so the images
 * show later without the network. By default it waits for more tasks when the queue runs dry;
 * setStopInsteadOfWait(true) makes it end instead.
 */
public class AsyncImgLoadThread extends Thread {

    /** 一张要加载的图片。 */
    public static class Task {
        private final String url;

        public Task(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final LinkedBlockingQueue<Task> mTasks = new LinkedBlockingQueue<Task>();
    private final BaseImageDownloader mDownloader;
    private boolean mOnlyDownload;
    private boolean mStopInsteadOfWait;

    public AsyncImgLoadThread(Context context) {
        super("AsyncImgLoadThread");
        mDownloader = new BaseImageDownloader(context.getApplicationContext());
    }

    /** true: only save the files to the disk cache; false: also decode them into the memory cache. */
    public AsyncImgLoadThread setOnlyDownload(boolean onlyDownload) {
        mOnlyDownload = onlyDownload;
        return this;
    }

    public AsyncImgLoadThread setStopInsteadOfWait(boolean stopInsteadOfWait) {
        mStopInsteadOfWait = stopInsteadOfWait;
        return this;
    }

    public void pushTask(Task task) {
        mTasks.add(task);
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                Task task = mStopInsteadOfWait ? mTasks.poll() : mTasks.take();
                if (task == null) {
                    break;
                }
                load(task.getUrl());
            }
        } catch (InterruptedException e) {
            Ln.d("AsyncImgLoadThread interrupted");
        }
    }

    private void load(String url) {
        try {
            ImageLoader loader = ImageLoader.getInstance();
            if (!mOnlyDownload) {
                loader.loadImageSync(url);
                return;
            }
            DiskCache diskCache = loader.getDiskCache();
            File cached = diskCache.get(url);
            if (cached != null && cached.exists()) {
                return;
            }
            InputStream in = mDownloader.getStream(url, null);
            try {
                diskCache.save(url, in, null);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // One failed image does not stop the others.
            Ln.e(e, "image load failed: %s", url);
        }
    }

    /**
     * 由标题得到可用的文件名：characters that file systems refuse (\ / : * ? " < > | and control
     * characters) become "_", e.g. "第1章: 概述?" gives "第1章_ 概述_". A blank title gives the
     * current time in milliseconds.
     */
    public static String getFileName(String title) {
        if (title == null || title.trim().length() == 0) {
            return String.valueOf(System.currentTimeMillis());
        }
        return title.trim().replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
    }
}
