package com.nd.up91.industry.biz.dao;

import java.util.Date;

/**
 * The clock corrected by the server's time: once the server time is known, now is the device
 * clock plus the difference between the two.
 */
public enum TimeHelper {
    INSTANCE;

    private volatile long mOffset;

    public void setServerTime(Date serverNow) {
        mOffset = serverNow.getTime() - System.currentTimeMillis();
    }

    public long getNowTime() {
        return System.currentTimeMillis() + mOffset;
    }

    public Date getNow() {
        return new Date(getNowTime());
    }
}
