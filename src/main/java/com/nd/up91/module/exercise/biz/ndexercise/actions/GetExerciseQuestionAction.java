/*
 * Holds the ids to load and, when run, calls the exercise question route through NdExerciseClient;
 * unwrap rejects a missing envelope or a non-success code, and a null payload is returned as is.
 */
package com.nd.up91.module.exercise.biz.ndexercise.actions;

import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseQuestionEntry;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.request.RequestAction;
import com.nd.up91.module.exercise.request.RequestException;

import java.util.List;

/**
 * The questions of the given ids, in the order the server returns them.
 */
public class GetExerciseQuestionAction implements RequestAction<List<ExerciseQuestionEntry>> {
    private final String projectId, targetId, courseId;
    private final List<Integer> questionIds;

    public GetExerciseQuestionAction(String projectId, String targetId, String courseId, List<Integer> questionIds) {
        this.projectId = projectId;
        this.targetId = targetId;
        this.courseId = courseId;
        // The caller's list itself is kept, so changes made to it before execute runs go into the
        // request.
        this.questionIds = questionIds;
    }

    @Override
    public List<ExerciseQuestionEntry> execute() throws RequestException {
        return NdExerciseClient.unwrap(NdExerciseClient.getInstance().getProtocol().getExerciseQuestions(projectId, targetId, courseId, questionIds));
    }
}
