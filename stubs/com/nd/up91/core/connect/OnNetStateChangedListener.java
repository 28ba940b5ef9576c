// Stand-in for the maker's core library: told by NetStateManager when the network state changes.
package com.nd.up91.core.connect;

public interface OnNetStateChangedListener {
    void onNetStateChange(NetStateManager.NetState netState);
}
