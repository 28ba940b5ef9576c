/*
 * getSubTitle first tries the local subtitle cache for a downloaded video and wraps the cached
 * file path in a LocalSubTitle. Otherwise it calls the subtitle operation for the train and
 * resource and returns the server's list. LocalSubTitle overrides the url, title and default flag
 * so that a local file fits where a server subtitle entry is expected.
 */
package com.nd.up91.industry.view.video.resource;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.dao.SubtitleDao;
import com.nd.up91.industry.biz.model.VideoSubTitle;
import com.nd.up91.industry.biz.model.VideoSubTitle.IndustrySubTitle;
import com.nd.up91.industry.biz.model.VideoSubtitleCache;
import com.nd.up91.industry.biz.operation.GetVideoSubtitleOpration;
import com.nd.up91.industry.view.video.MediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The subtitles of the video that the player opens (blocking): for a downloaded video the default
 * subtitle file kept with it, otherwise the ones the server names. Null when there are none.
 */
public class GetSubTitleResource {

    public static List<IndustrySubTitle> getSubTitle(MediaData data, Context context) {
        if (data.isLocal) {
            VideoSubtitleCache cache = new SubtitleDao().getSubtitleFromLocal(data.trainId, data.resourceId);
            // The cache entry counts only when its path names an existing regular file. A deleted
            // file or a missing entry falls through to the server, even for a downloaded video.
            if (cache != null && cache.getSubtitlePath() != null && new File(cache.getSubtitlePath()).isFile()) {
                List<IndustrySubTitle> local = new ArrayList<IndustrySubTitle>();
                local.add(new LocalSubTitle(cache.getSubtitlePath()));
                return local;
            }
        }
        try {
            Bundle result = new GetVideoSubtitleOpration().execute(context,
                    GetVideoSubtitleOpration.createRequest(data.trainId, data.resourceId));
            VideoSubTitle subTitle = (VideoSubTitle) result.getSerializable(BundleKey.VIDEO_INFO_SUB_TITLE);
            // An empty list is treated like no answer, so callers get null rather than an empty
            // list.
            if (subTitle != null && !subTitle.getSubTitles().isEmpty()) {
                return subTitle.getSubTitles();
            }
        } catch (Exception e) {
            // Any failure of the request is logged and ends in null, the same result as when the
            // server has no subtitles.
            Ln.e(e);
        }
        return null;
    }

    /** The default subtitle kept beside a downloaded video, by its local path. */
    private static class LocalSubTitle extends IndustrySubTitle {
        private final String path;

        LocalSubTitle(String path) {
            this.path = path;
        }

        @Override
        public String getUrl() {
            return path;
        }

        @Override
        public String getTitle() {
            return "默认";
        }

        @Override
        public boolean isDefault() {
            return true;
        }
    }
}
