package com.nd.up91.industry.view.course.listener;

import com.nd.up91.industry.view.dto.CatalogWrapper;

/**
 * Told when the download button of a catalog row is pressed.
 */
public interface OnClickDownloadListener {
    void onClickDownload(CatalogWrapper wrapper);
}
