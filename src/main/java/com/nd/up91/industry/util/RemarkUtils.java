package com.nd.up91.industry.util;

import com.nd.up91.industry.biz.model.TrainTask;

/**
 * Remarks that go with a study record sent to the server.
 */
public class RemarkUtils {

    /**
     * The id of the user's unexpired task of the narrowest scope that covers the resource (the
     * resource, its catalog, its course or the whole training), or null when no task covers it.
     */
    public static String needTaskId(String trainId, String courseId, String catalogId, String resourceId) {
        TrainTask task = ShowTaskUtil.getTrainTask(trainId, courseId, catalogId, resourceId);
        return task == null ? null : task.getTaskId();
    }
}
