package com.nd.up91.industry.util;

import android.content.Context;
import android.content.pm.PackageStats;
import android.os.StatFs;

import com.nd.up91.core.base.App;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.sdcard.SdCardStatus;

import java.io.File;
import java.util.Locale;

/**
 * 存储空间与缓存目录工具。The app's cache is its internal cache folder plus its cache folder on
 * the SD card.
 */
public class StoredUtil {

    /** SD 卡是否可用。 */
    public static boolean isSDCardReady() {
        return SdCardStatus.hasSdCard();
    }

    /**
     * 下载目录所在存储的可用空间（字节）减去保留量 threshold, never below 0.
     */
    public static long getAvailaleSize(long threshold) {
        StatFs stat = new StatFs(SdCardStatus.getDefaulstCacheDirInSdCard());
        return Math.max(0, stat.getAvailableBytes() - threshold);
    }

    /** 缓存目录的大小（字节）：internal and external cache together. */
    public static long getCacheDirSize() {
        Context context = App.getApplication();
        return getDirSize(context.getCacheDir()) + getDirSize(context.getExternalCacheDir());
    }

    /**
     * 异步统计缓存大小：counts the cache folders off the main thread, then posts the event with
     * (eventName, PackageStats) whose cacheSize is the internal and externalCacheSize the external
     * cache folder's size.
     */
    public static void getPackageStats(final Context context, final String eventName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageStats stats = new PackageStats(context.getPackageName());
                stats.cacheSize = getDirSize(context.getCacheDir());
                stats.externalCacheSize = getDirSize(context.getExternalCacheDir());
                EventBus.postEvent(eventName, stats);
            }
        }, "StoredUtil-cacheSize").start();
    }

    /** 大小的显示文本，e.g. 512 gives "512B", 1536 "1.50KB", 1572864 "1.50MB". */
    public static String formatSize2Str(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        do {
            value /= 1024;
            unit++;
        } while (value >= 1024 && unit < units.length - 1);
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /** 清空缓存目录：deletes everything inside both cache folders, keeping the folders. */
    public static void cleanCacheDirectory() {
        Context context = App.getApplication();
        cleanDir(context.getCacheDir());
        cleanDir(context.getExternalCacheDir());
    }

    private static void cleanDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileToolUtil.deleteFile(child);
            }
        }
    }

    private static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }
}
