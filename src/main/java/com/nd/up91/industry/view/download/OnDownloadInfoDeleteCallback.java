package com.nd.up91.industry.view.download;

import com.nd.up91.industry.biz.model.DownloadInfo;

/**
 * Told by a download list which items the user deleted.
 */
public interface OnDownloadInfoDeleteCallback {

    void onDownlaodInfoDelete(DownloadInfo... downloadInfos);
}
