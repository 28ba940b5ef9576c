package com.nd.up91.industry.util;

/**
 * 字符串工具。
 */
public class StringUtil {

    /**
     * 截取过长的字符串。A text longer than maxLen keeps its first maxLen characters followed by the
     * suffix; a shorter one comes back as it is. A null text throws, as callers expect.
     */
    public static String getLimitLengthString(String text, int maxLen, String suffix) {
        if (text.length() <= maxLen) {
            return text;
        }
        return text.substring(0, maxLen) + suffix;
    }

    /**
     * 去掉数字末尾多余的 0 和小数点，e.g. "12.50" gives "12.5" and "12.0" gives "12". A text without
     * a dot is returned unchanged.
     */
    public static String subZeroAndDot(String number) {
        if (number != null && number.indexOf('.') > 0) {
            number = number.replaceAll("0+$", "");
            number = number.replaceAll("\\.$", "");
        }
        return number;
    }
}
