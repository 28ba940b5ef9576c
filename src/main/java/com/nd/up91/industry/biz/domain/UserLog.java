package com.nd.up91.industry.biz.domain;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.up91.core.base.App;

/**
 * The last sign-in that an older version of the app recorded: its account (ID card).
 */
public class UserLog {

    private static final String PREFS = "user_log";
    private static final String KEY_ID_CARD = "idCard";

    private final String idCard;

    private UserLog(String idCard) {
        this.idCard = idCard;
    }

    /** The older version's record, or null when there is none. */
    public static UserLog loadOldRecord() {
        SharedPreferences prefs = App.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String idCard = prefs.getString(KEY_ID_CARD, null);
        return idCard == null ? null : new UserLog(idCard);
    }

    public String getIdCard() {
        return idCard;
    }
}
