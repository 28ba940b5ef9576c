// Stand-in for the maker's download-centre library: a screen's handle on the download centre. It
// only keeps the centre and the screen; the downloads themselves run in DownloadManagerPro.
package com.nd.up91.downloadcenter.provider;

import android.support.v4.app.FragmentActivity;

public class AppDownloadManager {

    private final DownloadManagerPro mDownloadManagerPro;
    private final FragmentActivity mActivity;

    private AppDownloadManager(DownloadManagerPro downloadManagerPro, FragmentActivity activity) {
        mDownloadManagerPro = downloadManagerPro;
        mActivity = activity;
    }

    public static AppDownloadManager getDownloadManagerService(DownloadManagerPro downloadManagerPro, FragmentActivity activity) {
        return new AppDownloadManager(downloadManagerPro, activity);
    }
}
