/*
 * Checks how AppClient.getMultiVersionApiUrl turns a command into a URL. A #v5# marker, in either
 * case, becomes the version and the app id after RAW_API. A path that already starts with a
 * version goes after RAW_API alone. A bare path goes after API_URL, and a full URL is kept as it
 * is.
 */
package com.nd.up91.industry.data.connect;

import static org.junit.Assert.assertEquals;

import com.nd.up91.industry.base.Config;

import org.junit.Test;

public class AppClientTest {

    @Test
    public void commandsBecomeUrlsByTheirVersionMarker() {
        Config.RAW_API = "http://h";
        Config.APP_ID = "9";
        Config.API_URL = "http://h/v1/9";
        assertEquals("http://h/v5/9/point/pointisopen", AppClient.getMultiVersionApiUrl("#v5#/point/pointisopen"));
        assertEquals("http://h/v5/9/a/course/getusercoursehour", AppClient.getMultiVersionApiUrl("#V5#/a/course/getusercoursehour"));
        assertEquals("http://h/v1/common/servertime", AppClient.getMultiVersionApiUrl("/v1/common/servertime"));
        assertEquals("http://h/v1/9/multi/index", AppClient.getMultiVersionApiUrl("/multi/index"));
        assertEquals("http://x/y", AppClient.getMultiVersionApiUrl("http://x/y"));
    }
}
