// Stand-in for the maker's plugin framework: what a plugin reaches through its host, the other
// plugins by their id and the hosting screen.
package com.nd.hy.car.framework.core.base;

import com.nd.hy.media.IPluginAppCallBack;
import com.nd.hy.media.core.MediaPlugin;

public interface IPluginContext {

    /** The loaded plugin with this id, or null. */
    MediaPlugin getPlugin(String id);

    /** The hosting screen, or null when it takes no calls. */
    IPluginAppCallBack getApp();
}
