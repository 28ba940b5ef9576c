package com.nd.up91.industry.view.apply;

import java.util.regex.Pattern;

/**
 * 输入格式校验，按 InputType 的类型码。
 */
public class InputLimitHelper {

    /** 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** Digits with dashes, 7 to 20 characters, starting with a digit, e.g. "0591-87654321". */
    private static final Pattern TEL = Pattern.compile("^\\d[\\d-]{6,19}$");
    /** 5 to 11 digits, not starting with 0. */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");
    private static final Pattern POST_CODE = Pattern.compile("^\\d{6}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 输入是否符合该类型的格式。Mobile, tel, QQ and post code have a format; any other type takes
     * any text. Null is never valid.
     */
    public static boolean isValid(int inputType, String text) {
        if (text == null) {
            return false;
        }
        if (inputType == InputType.MOBILE.getValue()) {
            return MOBILE.matcher(text).matches();
        } else if (inputType == InputType.TEL.getValue()) {
            return TEL.matcher(text).matches();
        } else if (inputType == InputType.QQ.getValue()) {
            return QQ.matcher(text).matches();
        } else if (inputType == InputType.POST_CODE.getValue()) {
            return POST_CODE.matcher(text).matches();
        }
        return true;
    }

    /** 是否为邮箱地址，e.g. "a.b@example.com". */
    public static boolean matcherEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
