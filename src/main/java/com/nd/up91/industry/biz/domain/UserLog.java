package com.nd.up91.industry.biz.domain;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.up91.core.base.App;

/**
 * The login record an older version of the app left behind: the ID card number last used to sign
 * in. It is only read, to prefill the account field when no newer record exists.
 */
public class UserLog {

    private static final String PREFS_NAME = "UserLog";

    private static final String KEY_ID_CARD = "IdCard";

    private final String idCard;

    private UserLog(String idCard) {
        this.idCard = idCard;
    }

    /**
     * Returns null when no old record is stored.
     */
    public static UserLog loadOldRecord() {
        SharedPreferences prefs = App.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String idCard = prefs.getString(KEY_ID_CARD, null);
        return idCard == null ? null : new UserLog(idCard);
    }

    public String getIdCard() {
        return idCard;
    }
}
