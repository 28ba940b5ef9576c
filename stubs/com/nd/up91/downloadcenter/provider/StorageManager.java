// Stand-in for the maker's download-centre library: the free space that the download folder
// keeps back, below which no download should be started.
package com.nd.up91.downloadcenter.provider;

public final class StorageManager {

    /** 10 MB are kept free on the download folder's storage. */
    private static final long DOWNLOAD_DATA_DIR_LOW_SPACE_THRESHOLD = 10L * 1024 * 1024;

    private StorageManager() {
    }

    public static long getsDownloadDataDirLowSpaceThreshold() {
        return DOWNLOAD_DATA_DIR_LOW_SPACE_THRESHOLD;
    }
}
