/*
 * downLoadFile opens an HTTP connection, gives up on any status other than 200, and then copies
 * the body to the local file in 8 KB chunks. The finally block closes both streams and the
 * connection on every path.
 */
package com.nd.up91.industry.view.video.resource;

import com.nd.up91.core.util.Ln;
import com.nd.up91.core.util.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a small resource of a video, such as its subtitle, into a local file.
 */
public class ResourceDownload {

    /** True when the whole resource was written to local. */
    public static boolean downLoadFile(String remote, File local) {
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(remote).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // FileOutputStream needs the parent folder to exist, so mkdirs creates any missing
            // folders.
            local.getParentFile().mkdirs();
            in = conn.getInputStream();
            out = new FileOutputStream(local);
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the body, which stops the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            Ln.e(e);
            return false;
        } finally {
            IOUtils.silentlyClose(in);
            IOUtils.silentlyClose(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
