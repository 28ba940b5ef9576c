package com.nd.up91.industry.util.video;

import com.nd.up91.industry.biz.model.VideoInfoWrapper;

import java.util.List;

/**
 * Picks the file of a video to play or download.
 */
public interface VideoQualityPeekable {

    VideoInfoWrapper.FileSerial getTargetFileSerial(List<VideoInfoWrapper.FileSerial> fileSerialList);
}
