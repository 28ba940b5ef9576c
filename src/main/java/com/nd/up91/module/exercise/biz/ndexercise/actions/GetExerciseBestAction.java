/*
 * Captures the request values at construction and, when run, calls the best-score route through
 * NdExerciseClient's shared protocol. unwrap turns a missing envelope into DATA_ERROR and a
 * non-success code into a ServerError, and otherwise returns the payload, which may be null.
 */
package com.nd.up91.module.exercise.biz.ndexercise.actions;

import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseBestEntry;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.request.RequestAction;
import com.nd.up91.module.exercise.request.RequestException;

/**
 * The user's best finished attempt at an exercise.
 */
public class GetExerciseBestAction implements RequestAction<ExerciseBestEntry> {
    private final String projectId, targetId, courseId, unitId;
    private final int type;

    public GetExerciseBestAction(String projectId, String targetId, String courseId, String unitId, int type) {
        this.projectId = projectId;
        this.targetId = targetId;
        this.courseId = courseId;
        this.unitId = unitId;
        this.type = type;
    }

    @Override
    public ExerciseBestEntry execute() throws RequestException {
        // getProtocol throws IllegalStateException until initClient has been called.
        return NdExerciseClient.unwrap(NdExerciseClient.getInstance().getProtocol().getExerciseBest(projectId, targetId, courseId, unitId, type));
    }
}
