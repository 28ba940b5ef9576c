// Stand-in for the maker's core library: stream helpers.
package com.nd.up91.core.util.io;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {

    private IOUtils() {
    }

    /** Closes the stream if it is not null and ignores any IOException. */
    public static void silentlyClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}
