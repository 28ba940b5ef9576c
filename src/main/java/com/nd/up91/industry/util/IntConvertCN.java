package com.nd.up91.industry.util;

/**
 * 整数转中文数字，e.g. 1 gives "一", 10 "十", 12 "十二", 20 "二十", 105 "一百零五", 1010 "一千零一十".
 */
public class IntConvertCN {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};
    private static final String[] SECTIONS = {"", "万", "亿"};

    public static String intToZH(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        if (number < 0) {
            return "负" + intToZH(-(long) number);
        }
        return intToZH((long) number);
    }

    private static String intToZH(long number) {
        StringBuilder result = new StringBuilder();
        int section = 0;
        boolean zeroPending = false;
        while (number > 0) {
            int part = (int) (number % 10000);
            number /= 10000;
            if (part != 0) {
                String text = sectionToZH(part) + SECTIONS[section];
                if (zeroPending) {
                    text = text + DIGITS[0];
                }
                result.insert(0, text);
            }
            // A section below 1000 under a higher one needs a 零 between them, as in 一万零五.
            zeroPending = part < 1000 && (part != 0 || result.length() > 0);
            section++;
        }
        String text = result.toString();
        // 一十 is read 十 at the start: 12 gives 十二.
        if (text.startsWith("一十")) {
            text = text.substring(1);
        }
        return text;
    }

    /** Converts 1..9999. */
    private static String sectionToZH(int part) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int unit = 3; unit >= 0; unit--) {
            int divisor = (int) Math.pow(10, unit);
            int digit = part / divisor % 10;
            if (digit == 0) {
                zero = sb.length() > 0;
            } else {
                if (zero) {
                    sb.append(DIGITS[0]);
                    zero = false;
                }
                sb.append(DIGITS[digit]).append(UNITS[unit]);
            }
        }
        return sb.toString();
    }
}
