// Stand-in for the maker's media library: the screen that hosts the video player, told when the
// player is left (exit level 0 closes it, any other level only leaves full screen) and when the
// player's screen orientation changes.
package com.nd.hy.media;

public interface IPluginAppCallBack {

    void finish(int exitLevel);

    void setOrientation(int orientation);
}
