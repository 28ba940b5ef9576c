/*
 * Probes a list of base URLs in order to find the first one where the given file name answers with
 * a media-like content type. detectUrlValidity joins each base with the file name and opens an
 * HTTP connection with ten-second connect and read timeouts. It accepts the URL when the response
 * type is one of the listed video types or contains "audio". The stream and connection of each
 * candidate are closed before the next one is tried.
 */
package com.nd.up91.industry.view.helper;

import com.nd.up91.core.util.Ln;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class VideoHelper {
    private static final String TAG = VideoHelper.class.getName();

    private static final String CORRECT_VIDEO_X_FLV_CONNECTION_TYPE = "video/x-flv";

    private static final String CORRECT_VIDEO_MP4_CONNECTION_TYPE = "video/mp4";

    private static final String CORRECT_AUDIO_MPEG_CONNECTION_TYPE = "audio/mpeg";

    private static final String CORRECT_VIDEO_CONNECTION_TYPE = "application/octet-stream";
    
    private static final int READ_TIME_OUT = 10 * 1000;
    
    private static final int CONNECT_TIME_OUT = 10 * 1000;
    
    /**
     * Returns the accepted full URL, or null when urls is null, empty, or no candidate qualifies.
     * Malformed URLs and I/O errors, including timeouts, are only logged, and the loop moves on.
     * The network I/O runs synchronously, so each candidate can block the calling thread on both
     * timeouts.
     */
    public static String detectUrlValidity(List<String> urls, String fileName) {
        if (urls == null) {
            return null;
        }
        String result = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        for(int i=0; i<urls.size(); i++) {
            Ln.v(TAG, "detector url = " + urls.get(i) + fileName + " url size = " + urls.size());
            try {
                result = urls.get(i) + fileName;
                URL istreamUrl = new URL(result);
                conn = (HttpURLConnection)istreamUrl.openConnection();
                conn.setConnectTimeout(CONNECT_TIME_OUT);
                conn.setReadTimeout(READ_TIME_OUT);
                conn.setUseCaches(false);
                conn.setDoInput(true);
                is = conn.getInputStream(); 
                String type = conn.getContentType();
                // A missing Content-Type becomes "" so the checks below simply reject it instead
                // of failing on null.
                if (type == null) { type = ""; }
                if (type.trim().equals(CORRECT_VIDEO_CONNECTION_TYPE) 
                        || type.trim().equals(CORRECT_VIDEO_MP4_CONNECTION_TYPE)
                        || type.trim().equals(CORRECT_VIDEO_X_FLV_CONNECTION_TYPE)
                        || type.trim().contains("audio")) {
                    // break skips the reset at the end of the loop body, so result keeps the
                    // accepted URL; the finally block still closes the stream and connection
                    // first.
                    break;
                }
            } catch (MalformedURLException e1) {
                Ln.e(e1);
            } catch (IOException e) {
                Ln.e(e);
                Ln.v(TAG, "get video timeout.");
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e1) {
                        Ln.e(e1);
                    }
                    is = null;
                }
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }
            }
            // Reached for every rejected or failed candidate, so a non-media answer is never
            // returned.
            result = null;
        }
        return result;
    }
}
