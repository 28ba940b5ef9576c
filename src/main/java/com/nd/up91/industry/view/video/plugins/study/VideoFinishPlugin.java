/*
 * Shows an end-of-video dialog with replay and play-next buttons. When playback finishes within
 * 700 ms of the end, it sizes the dialog by screen orientation, hides the plugin_play plugin and
 * shows itself. Replay restarts at 0. Next posts a playNext event, hides the title and control
 * bars, finishes them after a short delay and then finishes the player app.
 */
package com.nd.up91.industry.view.video.plugins.study;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.DialogAttribute;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.industry.view.video.MediaData;
import com.nd.up91.ui.R;

public class VideoFinishPlugin extends MediaPlugin implements View.OnClickListener {
    public static final String EVENT_FLAG_PLAY_NEXT = "playNext";
    
    private Button btnReplay;
    private Button btnStudyNext;

    public VideoFinishPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onLoad() {
        // The listener reads the player arguments on every finish, so a missing arguments bundle
        // throws here.
        getMediaPlayer().addVideoListener(new BaseMediaListener() {
            @Override
            public void onVideoFinish() {
                Bundle bundle = getMediaPlayer().getArguments();
                MediaData mediaData =  (MediaData) bundle.getSerializable("resourceData");
                // 满足条件:
                // 1. 非本地视频
                // 2. 网站播放列表点击的播放
                if (mediaData!= null && mediaData.isLocal && mediaData.isPlayInDownloadManager){
                    
                }else{
                    // The dialog is skipped only for a local video started from the download
                    // manager. With length 120000 and time 119400 the gap is 600, so it shows; at
                    // 119000 the gap is 1000 and nothing happens. A time of 0 never shows it.
                    long mediaLength = getMediaPlayer().getLength();
                    long currentTime = getMediaPlayer().getTime();
                    // 提前700毫秒
                    if (currentTime > 0 && mediaLength - currentTime <= 700) {
                        // 至此相当于触发了播放完成的时间，但是需要批量的播放，以及方便定位。 所以此处需要再出提示。
                        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            // In portrait the dialog covers the player from its top-left corner
                            // and cannot be dismissed by touching outside.
                            DialogAttribute attribute = (DialogAttribute) getPluginEntry().attribute;
                            attribute.gravity = Gravity.LEFT | Gravity.TOP;
                            attribute.width = getMediaPlayer().getWidth();
                            attribute.height = getMediaPlayer().getHeight();
                            attribute.canceledOnTouchOutside = false;
                        } else {
                            // In landscape it uses fixed dimension resources, is centred and can
                            // be dismissed by touching outside.
                            DialogAttribute attribute = (DialogAttribute) getPluginEntry().attribute;
                            attribute.gravity = Gravity.CENTER;
                            attribute.width = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_width);
                            attribute.height = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_height);
                            attribute.canceledOnTouchOutside = true;
                        }
                        // 隐藏按钮
                        getPluginContext().getPlugin("plugin_play").hide();
                        show(true);
                    }
                }

            }
        });
    }

    @Override
    public void onCreated() {
        // Both buttons must exist in the plugin layout, or setting their listeners throws.
        btnStudyNext = (Button) findViewById(R.id.btn_dialog_video_finish_go_next);
        btnReplay = (Button) findViewById(R.id.btn_dialog_video_finish_replay);
        btnStudyNext.setOnClickListener(this);
        btnReplay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_dialog_video_finish_go_next:
            // Other code reacts to playNext; this plugin then closes itself and the player.
            EventBus.postEvent(EVENT_FLAG_PLAY_NEXT);
            hide();
            closeMedia();
            break;
        case R.id.btn_dialog_video_finish_replay:
            // Replays from position 0 and hides the dialog; the title and control bars are left
            // untouched.
            getMediaPlayer().replayClip(0L);
            hide();
            break;
        }
    }
    
    public void closeMedia() {
        try {
            // Errors from either bar plugin are ignored, so the app finish below is still
            // scheduled.
            getPlugin("plugin_title_bar").hide();
            getPlugin("plugin_ctrl_bar").hide();
        } catch (Exception ex) {

        }
        // Bars are hidden at once and finished 5 ms later; the app is finished 500 ms later with
        // the current orientation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getPlugin("plugin_title_bar").finish();
                    getPlugin("plugin_ctrl_bar").finish();
                } catch (Exception ex) {

                }
            }
        }, 5);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPluginContext().getApp().finish(getContext().getResources().getConfiguration().orientation);
            }
        }, 500);
    }
    
    private MediaPlugin getPlugin(String pluginId) {
        // The plugin found under this id is cast to MediaPlugin, and a plugin of another type
        // throws ClassCastException inside the callers' try blocks.
        return (MediaPlugin) getPluginContext().getPlugin(pluginId);
    }

}
