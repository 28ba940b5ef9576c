package com.nd.up91.industry.view.video;

import com.nd.up91.industry.biz.model.DocInfoEntryV3;
import com.nd.up91.industry.biz.model.VideoInfoWrapper;

import java.io.Serializable;

/**
 * The video that the player opens: where it belongs (train, course, unit, catalog), its id and
 * title, who watches it, and for a downloaded video the local file with the video and document
 * info stored beside it. The player's plugins read it from the arguments under "resourceData".
 */
public class MediaData implements Serializable {

    public String trainId;
    public String courseId;
    public String unitId;
    public String catalogId;
    public String resourceId;
    public String title;
    public String localUrl;
    public String userId;
    public String appId;
    public VideoInfoWrapper videoInfoWrapper;
    public DocInfoEntryV3 docInfoEntry;
    public boolean isLocal;
    /** Opened from the download manager, where the end of a video offers no next resource. */
    public boolean isPlayInDownloadManager;
}
