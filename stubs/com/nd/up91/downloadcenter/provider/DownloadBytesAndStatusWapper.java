// Stand-in for the maker's download-centre library: one download's bytes so far, its total size
// (-1 while unknown) and its status, with android.app.DownloadManager's STATUS_* values.
package com.nd.up91.downloadcenter.provider;

public class DownloadBytesAndStatusWapper {

    private final long downloadBytes;
    private final long totalBytes;
    private final int downloadStatus;

    public DownloadBytesAndStatusWapper(long downloadBytes, long totalBytes, int downloadStatus) {
        this.downloadBytes = downloadBytes;
        this.totalBytes = totalBytes;
        this.downloadStatus = downloadStatus;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }
}
