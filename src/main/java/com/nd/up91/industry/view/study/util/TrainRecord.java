package com.nd.up91.industry.view.study.util;

import com.nd.up91.core.base.App;
import com.nd.up91.core.cache.SharedPrefCache;

/**
 * The course a user studied last in a training, kept in the preferences per user and training.
 */
public class TrainRecord {

    private static SharedPrefCache<String, String> sCache;

    private TrainRecord() {
    }

    /** The course id, or null when the user has studied no course of this training yet. */
    public static String loadRecord(String userId, String trainId) {
        return cache().get(key(userId, trainId));
    }

    public static void saveRecord(String userId, String trainId, String courseId) {
        cache().put(key(userId, trainId), courseId);
    }

    private static synchronized SharedPrefCache<String, String> cache() {
        if (sCache == null) {
            sCache = new SharedPrefCache<String, String>(App.getApplication(), TrainRecord.class.getSimpleName(), String.class);
        }
        return sCache;
    }

    private static String key(String userId, String trainId) {
        return userId + "_" + trainId;
    }
}
