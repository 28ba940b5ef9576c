// Stand-in for the maker's commons library: the same logger as the core library's Ln.
package com.nd.hy.android.commons.util;

public final class Ln extends com.nd.up91.core.util.Ln {
    private Ln() {
    }
}
