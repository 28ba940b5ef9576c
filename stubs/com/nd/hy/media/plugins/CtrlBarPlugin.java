// Stand-in for the maker's media library: the player's control bar, at the bottom of the picture:
// the position and length of the clip, and a bar that seeks where the user lets it go.
package com.nd.hy.media.plugins;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.listener.BaseMediaListener;

import java.util.Locale;

public class CtrlBarPlugin extends MediaPlugin {

    private TextView time;
    private SeekBar bar;

    public CtrlBarPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onLoad() {
        getMediaPlayer().addVideoListener(new BaseMediaListener() {
            @Override
            public void onVideoAfterPlay() {
                update();
            }

            @Override
            public void onVideoAfterPause() {
                update();
            }

            @Override
            public void onVideoAfterSeek(long seekTo) {
                update();
            }

            @Override
            public void onVideoFinish() {
                update();
            }
        });
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        time = new TextView(context);
        layout.addView(time);
        bar = new SeekBar(context);
        layout.addView(bar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getMediaPlayer().seekTo(seekBar.getProgress() * 1000L);
            }
        });
        return layout;
    }

    private void update() {
        long now = getMediaPlayer().getTime() / 1000;
        long length = getMediaPlayer().getLength() / 1000;
        bar.setMax((int) length);
        bar.setProgress((int) now);
        time.setText(String.format(Locale.US, "%02d:%02d / %02d:%02d", now / 60, now % 60, length / 60, length % 60));
    }
}
