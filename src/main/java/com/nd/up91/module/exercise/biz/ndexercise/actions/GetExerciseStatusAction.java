/*
 * Captures the exercise's ids and type at construction and, when run, calls the status route
 * through NdExerciseClient and unwraps the envelope, so a missing envelope or a non-success code
 * becomes a RequestException.
 */
package com.nd.up91.module.exercise.biz.ndexercise.actions;

import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseStatusEntry;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.request.RequestAction;
import com.nd.up91.module.exercise.request.RequestException;

/**
 * The state of the user's latest attempt at an exercise.
 */
public class GetExerciseStatusAction implements RequestAction<ExerciseStatusEntry> {
    private final String projectId, targetId, courseId, unitId;
    private final int type;

    public GetExerciseStatusAction(String projectId, String targetId, String courseId, String unitId, int type) {
        this.projectId = projectId;
        this.targetId = targetId;
        this.courseId = courseId;
        this.unitId = unitId;
        this.type = type;
    }

    @Override
    public ExerciseStatusEntry execute() throws RequestException {
        // A call here before initClient throws IllegalStateException, not RequestException.
        return NdExerciseClient.unwrap(NdExerciseClient.getInstance().getProtocol().getExerciseStatus(projectId, targetId, courseId, unitId, type));
    }
}
