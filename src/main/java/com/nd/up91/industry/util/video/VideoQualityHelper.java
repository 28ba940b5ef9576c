package com.nd.up91.industry.util.video;

import com.nd.up91.industry.biz.model.VideoInfoWrapper;
import com.nd.up91.industry.biz.model.VideoUrlInfo;

import java.util.List;

/**
 * Picks a video's file: the one a download already started with, when it is still offered,
 * else the one of the wanted quality.
 */
public class VideoQualityHelper {

    public static VideoInfoWrapper.FileSerial getQualityVideo(List<VideoInfoWrapper.FileSerial> fileList, int quality,
                                                              VideoUrlInfo videoUrlInfo) {
        VideoInfoWrapper.FileSerial fileSerial = null;
        if (videoUrlInfo != null) {
            fileSerial = new VideoTargetQualityPeeker(videoUrlInfo.getFileName(), videoUrlInfo.getVideoType())
                    .getTargetFileSerial(fileList);
        }
        return fileSerial != null ? fileSerial : new VideoTargetQualityPeeker(quality).getTargetFileSerial(fileList);
    }
}
