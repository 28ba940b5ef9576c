// Stand-in for the maker's download-centre library: thrown when a download is asked of a download
// centre whose service was stopped.
package com.nd.up91.downloadcenter.provider;

public class DownloadStopedException extends Exception {

    public DownloadStopedException(String message) {
        super(message);
    }
}
