// Stand-in for the maker's media library: the player's play button, in the middle of the picture.
// It pauses a playing clip, plays a paused one and starts a finished one again.
package com.nd.hy.media.plugins;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.listener.BaseMediaListener;

public class PlayPlugin extends MediaPlugin {

    private Button button;

    public PlayPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onLoad() {
        getMediaPlayer().addVideoListener(new BaseMediaListener() {
            @Override
            public void onVideoAfterPlay() {
                show(false);
                button.setText("暂停");
            }

            @Override
            public void onVideoAfterPause() {
                button.setText("播放");
            }

            @Override
            public void onVideoFinish() {
                button.setText("重播");
            }
        });
    }

    @Override
    protected View onCreateView(Context context) {
        button = new Button(context);
        button.setText("播放");
        button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMediaPlayer().isPlaying()) {
                    getMediaPlayer().pause();
                } else if (getMediaPlayer().getLength() > 0 && getMediaPlayer().getTime() >= getMediaPlayer().getLength()) {
                    getMediaPlayer().replayClip(0L);
                } else {
                    getMediaPlayer().play();
                }
            }
        });
        return button;
    }
}
