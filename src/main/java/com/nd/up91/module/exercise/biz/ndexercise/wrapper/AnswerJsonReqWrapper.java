package com.nd.up91.module.exercise.biz.ndexercise.wrapper;

import com.nd.up91.core.datadroid.base.Method;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.UserAnswerResultEntry;
import com.nd.up91.module.exercise.utils.GsonUtils;

import java.util.List;

/**
 * A batch of answers saved while offline, kept by the host to be sent later: a POST to the
 * absolute savebatch URL of the attempt (its serialId in the query), the answers as JSON in the
 * "answers" parameter, and the exercise it belongs to.
 */
public class AnswerJsonReqWrapper extends ReqWrapper {
    private static final String SAVE_BATCH = "/v3/%s/%s/%s/exercise/savebatch?serialId=%s";

    private final String projectId;
    private final String targetId;
    private final String courseId;
    private final String resourceId;
    private final int type;
    private final String taskId;

    public AnswerJsonReqWrapper(NdExerciseCondition condition, String serialId, List<UserAnswerResultEntry> answers) {
        projectId = condition.getProjectId();
        targetId = condition.getTargetId();
        courseId = condition.getCourseId();
        resourceId = condition.getUnitId();
        type = condition.getType();
        taskId = condition.getTaskId();
        setCommand(condition.getHost() + String.format(SAVE_BATCH, projectId, targetId, courseId, serialId));
        setMethod(Method.POST);
        addParam("answers", GsonUtils.convertString(answers));
    }

    public String getProjectId() {
        return projectId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getType() {
        return type;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * One key per exercise of a user's course, so that all its queued batches share one attempt.
     */
    public String genCacheKey() {
        return projectId + "_" + targetId + "_" + courseId + "_" + resourceId + "_" + type;
    }
}
