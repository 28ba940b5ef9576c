// Stand-in for the maker's media library: what the video player tells its listeners, in this
// order: prepare (the position it starts from, in ms), after play, after pause or before and after
// a seek, finish; or an error. A listener overrides what it needs; a seek goes ahead only when
// every listener's onVideoBeforeSeek agrees.
package com.nd.hy.media.core.listener;

public class BaseMediaListener {

    public void onVideoPrepare(long seekTo) {
    }

    public void onVideoAfterPlay() {
    }

    public void onVideoAfterPause() {
    }

    public boolean onVideoBeforeSeek(long seekTo) {
        return true;
    }

    public void onVideoAfterSeek(long seekTo) {
    }

    public void onVideoFinish() {
    }

    public void onVideoError(Exception ex) {
    }
}
