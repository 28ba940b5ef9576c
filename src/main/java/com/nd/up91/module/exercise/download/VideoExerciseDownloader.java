/*
 * Fetches the given question ids in a single call to the protocol's video endpoint, turns each
 * entry into a Question, and saves the questions in the PaperDb named by a NonDegreeExercise built
 * from the same condition. The call runs on the calling thread. Any exception is logged and
 * returned as false, so the caller only ever sees a boolean.
 */
package com.nd.up91.module.exercise.download;

import android.util.Log;

import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.base.PaperDb;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndexercise.NonDegreeExercise;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseQuestionEntry;
import com.nd.up91.module.exercise.model.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the questions shown inside a video, for offline play, into the user's paper
 * database. It blocks: run it off the main thread.
 */
public class VideoExerciseDownloader {
    private static final String TAG = "VideoExerciseDownloader";

    private final NdExerciseCondition condition;

    public VideoExerciseDownloader(NdExerciseCondition condition) {
        this.condition = condition;
    }

    /**
     * True when every question was fetched and kept (or there were none).
     */
    public boolean execute(List<Integer> questionIds) {
        // A null or empty id list means there is nothing to fetch, which counts as success.
        if (questionIds == null || questionIds.isEmpty()) {
            return true;
        }
        try {
            String dbName = new NonDegreeExercise(condition).getPaperDbname();
            List<ExerciseQuestionEntry> entries = NdExerciseClient.unwrap(NdExerciseClient.getInstance().getProtocol()
                    .getVideoExerciseQuestions(condition.getProjectId(), condition.getTargetId(),
                            condition.getCourseId(), questionIds));
            // A null reply, or one whose count differs from the ids asked for, fails and saves
            // nothing; for example, 5 ids asked with 4 returned.
            if (entries == null || entries.size() != questionIds.size()) {
                return false;
            }
            List<Question> questions = new ArrayList<Question>();
            for (ExerciseQuestionEntry entry : entries) {
                questions.add(entry.toQuestion());
            }
            // Only the questions are written; no paper record is saved for them.
            PaperDb.get(ExerciseManager.getContext(), dbName).saveQuestions(questions);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "video questions not downloaded", e);
            return false;
        }
    }
}
