package com.nd.up91.industry.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示格式。
 */
public class TimeFormat {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Formats epoch milliseconds in the default time zone, e.g. "2015-03-08 14:05".
     */
    public static String format(long millis) {
        return new SimpleDateFormat(PATTERN).format(new Date(millis));
    }
}
