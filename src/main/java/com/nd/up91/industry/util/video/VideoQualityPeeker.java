package com.nd.up91.industry.util.video;

import com.nd.up91.industry.biz.model.VideoInfoWrapper;

import java.util.List;

/**
 * The common part of the file pickers.
 */
public abstract class VideoQualityPeeker {

    protected boolean validList(List<VideoInfoWrapper.FileSerial> fileSerialList) {
        return fileSerialList != null && !fileSerialList.isEmpty();
    }
}
