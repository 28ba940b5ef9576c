package com.nd.up91.industry.view.study.util;

import com.nd.up91.core.base.App;
import com.nd.up91.core.cache.SharedPrefCache;

import java.io.Serializable;

/**
 * The resource a user opened last in a course of a training: its title and id. One record is kept
 * per user, training and course, in the preferences, so "continue study" finds it again after a
 * restart.
 */
public class StudyRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private static SharedPrefCache<String, StudyRecord> sCache;

    private String title;

    private String resourceId;

    public StudyRecord(String title, String resourceId) {
        this.title = title;
        this.resourceId = resourceId;
    }

    /** Null when the user has opened nothing in this course yet. */
    public static StudyRecord loadRecord(String userId, String trainId, String courseId) {
        return cache().get(key(userId, trainId, courseId));
    }

    public static void saveRecord(String userId, String trainId, String courseId, StudyRecord record) {
        cache().put(key(userId, trainId, courseId), record);
    }

    private static synchronized SharedPrefCache<String, StudyRecord> cache() {
        if (sCache == null) {
            sCache = new SharedPrefCache<String, StudyRecord>(App.getApplication(), StudyRecord.class.getSimpleName(), StudyRecord.class);
        }
        return sCache;
    }

    private static String key(String userId, String trainId, String courseId) {
        return userId + "_" + trainId + "_" + courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getResourceId() {
        return resourceId;
    }
}
