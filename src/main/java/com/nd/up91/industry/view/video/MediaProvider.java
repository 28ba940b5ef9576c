package com.nd.up91.industry.view.video;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.nd.hy.media.IPluginAppCallBack;
import com.nd.hy.media.core.MediaPlayerFragment;

/**
 * Puts the video player into a container of the screen with the video to play and the player's
 * plugin file, and drives it for the screen: pause and play, stop, and back in full screen.
 */
public class MediaProvider {

    public static final String RESOURCE_DATA = "resourceData";
    private static final String TAG = MediaProvider.class.getSimpleName();

    private final FragmentManager fragmentManager;
    private final MediaData mediaData;
    private final int resourceId;
    private final String pluginPath;
    private MediaPlayerFragment player;

    private MediaProvider(Builder builder) {
        fragmentManager = builder.fragmentManager;
        mediaData = builder.mediaData;
        resourceId = builder.resourceId;
        pluginPath = builder.pluginPath;
    }

    /** Starts the player in the container; the extras, when given, go into its arguments too. */
    public void start(Bundle extras) {
        Bundle arguments = new Bundle();
        if (extras != null) {
            arguments.putAll(extras);
        }
        arguments.putSerializable(RESOURCE_DATA, mediaData);
        arguments.putString(MediaPlayerFragment.ARG_PLUGIN_PATH, pluginPath);
        player = MediaPlayerFragment.newInstance(arguments);
        fragmentManager.beginTransaction().replace(resourceId, player, TAG).commitAllowingStateLoss();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void play() {
        if (player != null) {
            player.play();
        }
    }

    /** Takes the player out of its container; its plugins unload. */
    public void stop() {
        if (player != null) {
            fragmentManager.beginTransaction().remove(player).commitAllowingStateLoss();
            player = null;
        }
    }

    /** Back in this orientation: in landscape the screen leaves full screen and keeps playing. */
    public void setOrientation(int orientation) {
        IPluginAppCallBack app = player == null ? null : player.getApp();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && app != null) {
            app.finish(orientation);
        }
    }

    /** The same video of the same course and train. */
    public boolean isSameMedia(MediaData other) {
        return other != null && mediaData != null && equal(mediaData.resourceId, other.resourceId)
                && equal(mediaData.courseId, other.courseId) && equal(mediaData.trainId, other.trainId);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public MediaData getMediaData() {
        return mediaData;
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private MediaData mediaData;
        private int resourceId;
        private String pluginPath;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setMediaData(MediaData mediaData) {
            this.mediaData = mediaData;
            return this;
        }

        /** The container view the player goes into. */
        public Builder setResourceId(int resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        /** The asset that lists the player's plugins. */
        public Builder setPluginPath(String pluginPath) {
            this.pluginPath = pluginPath;
            return this;
        }

        public MediaProvider build() {
            return new MediaProvider(this);
        }
    }
}
