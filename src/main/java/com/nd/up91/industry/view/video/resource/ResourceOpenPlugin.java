package com.nd.up91.industry.view.video.resource;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.model.Clip;
import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.video.MediaData;
import com.nd.up91.industry.view.video.MediaProvider;

import java.util.List;

/**
 * Player plugin that opens the video: builds its clip list in the background (the video's files
 * on a host that answers, or the downloaded file, with subtitles) and hands it to the player. With
 * no clip the user is told why, the server's message first.
 */
public class ResourceOpenPlugin extends MediaPlugin {

    private SafeAsyncTask<List<Clip>> task;

    public ResourceOpenPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onLoad() {
        final MediaData mediaData = (MediaData) getMediaPlayer().getArguments().getSerializable(MediaProvider.RESOURCE_DATA);
        final Context context = getContext().getApplicationContext();
        task = new SafeAsyncTask<List<Clip>>() {
            @Override
            public List<Clip> call() throws Exception {
                GetVideoInfoResource.exception = null;
                return GetVideoInfoResource.getVideoInfo(context, mediaData);
            }

            @Override
            protected void onSuccess(List<Clip> clips) throws Exception {
                if (clips.isEmpty()) {
                    Exception error = GetVideoInfoResource.exception;
                    ToastHelper.toast(getContext(), error != null && !TextUtils.isEmpty(error.getMessage())
                            ? error.getMessage() : getContext().getString(R.string.video_url_error));
                }
                getMediaPlayer().playClips(clips);
            }
        };
        task.execute();
    }

    @Override
    public void onUnLoad() {
        task.cancel(true);
    }
}
