/*
 * The static start method passes the MediaData as a serializable extra. bindView reads it back,
 * builds a MediaProvider for fl_offline_video and starts the player. The lifecycle hooks forward
 * resume and pause to the provider, and the player's finish callback closes the activity.
 */
package com.nd.up91.industry.view.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.nd.hy.media.IPluginAppCallBack;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseActivity;

/**
 * Plays a downloaded video full screen, in landscape, with the same player plugins as the study
 * screen. Leaving the player closes the screen.
 */
public class OfflineVideoPlayer extends BaseActivity implements IPluginAppCallBack {

    private MediaProvider provider;

    public static void start(Activity activity, MediaData mediaData) {
        Intent intent = new Intent(activity, OfflineVideoPlayer.class);
        intent.putExtra(MediaProvider.RESOURCE_DATA, mediaData);
        activity.startActivity(intent);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        // Sensor landscape lets the device turn between the two landscape sides but never into
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_offline_video);
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {
        provider = new MediaProvider.Builder(getSupportFragmentManager())
                .setMediaData((MediaData) getIntent().getSerializableExtra(MediaProvider.RESOURCE_DATA))
                .setResourceId(R.id.fl_offline_video)
                .setPluginPath("widgets_media.xml")
                .build();
        // No extras are passed, so the player's arguments hold only the MediaData and the plugin
        // path.
        provider.start(null);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // This method and onPause both use provider without a null check, so bindView must have
        // built it before either of them runs.
        provider.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        provider.pause();
    }

    @Override
    public void finish(int exitLevel) {
        // Every exit level closes the screen.
        finish();
    }

    /** The player fills the screen in every orientation. */
    @Override
    public void setOrientation(int orientation) {
    }
}
