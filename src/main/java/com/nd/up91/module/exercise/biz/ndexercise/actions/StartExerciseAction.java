package com.nd.up91.module.exercise.biz.ndexercise.actions;

import com.nd.up91.module.exercise.biz.ndexercise.entrys.StartExerciseEntry;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.request.RequestAction;
import com.nd.up91.module.exercise.request.RequestException;

/**
 * Opens (or reopens) an attempt at an exercise: its serial id and question ids.
 */
public class StartExerciseAction implements RequestAction<StartExerciseEntry> {
    private final String projectId, targetId, courseId, unitId;
    private final int type;
    private final boolean isNew;

    /**
     * isNew true opens a new attempt; false reopens the unfinished one with its saved answers.
     */
    public StartExerciseAction(String projectId, String targetId, String courseId, String unitId, int type, boolean isNew) {
        this.projectId = projectId;
        this.targetId = targetId;
        this.courseId = courseId;
        this.unitId = unitId;
        this.type = type;
        this.isNew = isNew;
    }

    @Override
    public StartExerciseEntry execute() throws RequestException {
        return NdExerciseClient.unwrap(NdExerciseClient.getInstance().getProtocol().startExercise(projectId, targetId, courseId, unitId, type, isNew));
    }
}
