// Stand-in for the maker's UI library: date formatting.
package com.nd.up91.ui.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateTimeHelper {

    private DateTimeHelper() {
    }

    /** A date to the minute, e.g. "2015-03-08 14:30". */
    public static String getDateStringM(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
