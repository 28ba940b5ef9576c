package com.nd.up91.module.exercise.biz.ndexercise.actions;

import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseStatusEntry;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.request.RequestAction;
import com.nd.up91.module.exercise.request.RequestException;

/**
 * Finishes an attempt; the answer is its final state with counts and score.
 */
public class FinishExerciseAction implements RequestAction<ExerciseStatusEntry> {
    private final String projectId, targetId, courseId, serialId, taskId;

    /**
     * A null taskId is left out of the request.
     */
    public FinishExerciseAction(String projectId, String targetId, String courseId, String serialId, String taskId) {
        this.projectId = projectId;
        this.targetId = targetId;
        this.courseId = courseId;
        this.serialId = serialId;
        this.taskId = taskId;
    }

    @Override
    public ExerciseStatusEntry execute() throws RequestException {
        return NdExerciseClient.unwrap(NdExerciseClient.getInstance().getProtocol().finishExercise(projectId, targetId, courseId, serialId, taskId));
    }
}
