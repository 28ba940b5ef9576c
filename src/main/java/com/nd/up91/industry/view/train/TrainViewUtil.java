package com.nd.up91.industry.view.train;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 培训相关的时间显示。
 */
public class TrainViewUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 距今多久：under a minute (or in the future) "刚刚", then "5分钟前", "3小时前", "2天前" up to 30
     * days, and beyond that the date, e.g. "2015-03-08".
     */
    public static String getPastDate(Date then, Date now) {
        long diff = now.getTime() - then.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(then);
    }

    /** Shows getPastDate in the view, in the given colour resource. */
    public static void showPastDate(TextView view, Date then, Date now, int colorRes) {
        view.setText(getPastDate(then, now));
        view.setTextColor(view.getResources().getColor(colorRes));
    }

    /**
     * 培训剩余时间，counted in calendar days: "已结束" once the end has passed, "今天结束" on the
     * last day, "明天结束" the day before, otherwise "剩余N天". No end date shows nothing.
     */
    public static void showLastDate(TextView view, Date now, Date end, int colorRes) {
        view.setTextColor(view.getResources().getColor(colorRes));
        if (end == null) {
            view.setText("");
            return;
        }
        if (end.before(now)) {
            view.setText("已结束");
            return;
        }
        long days = dayIndex(end) - dayIndex(now);
        if (days == 0) {
            view.setText("今天结束");
        } else if (days == 1) {
            view.setText("明天结束");
        } else {
            view.setText("剩余" + days + "天");
        }
    }

    /** Days since the epoch of the date's local calendar day. */
    private static long dayIndex(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return (date.getTime() + offset) / DAY;
    }
}
