package com.nd.up91.industry.view.helper;

import android.content.Context;
import android.text.TextUtils;

/**
 * 图片尺寸：the size of course pictures that suits this screen. init picks it from the screen
 * width; convertImageUrl asks the server for a picture of that size by adding the query parameter
 * "size=WIDTHxHEIGHT" to the address.
 */
public enum ImageSizeType {

    SMALL(240, 135),
    MIDDLE(480, 270),
    LARGE(720, 405);

    private static ImageSizeType sCurrent = MIDDLE;

    private final int width;
    private final int height;

    ImageSizeType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Picks the smallest size at least half the screen width wide (course pictures take up to half
     * the width), or LARGE.
     */
    public static void init(Context context) {
        int half = context.getResources().getDisplayMetrics().widthPixels / 2;
        sCurrent = LARGE;
        for (ImageSizeType type : values()) {
            if (type.width >= half) {
                sCurrent = type;
                break;
            }
        }
    }

    /**
     * 将普通 url 转为当前尺寸的 url, e.g. "http://h/a.jpg" gives "http://h/a.jpg?size=480x270". Blank
     * addresses and addresses that are not http(s) come back unchanged.
     */
    public static String convertImageUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? '?' : '&') + "size=" + sCurrent.width + "x" + sCurrent.height;
    }
}
