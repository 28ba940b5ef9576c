package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.module.exercise.model.UserPaper;

import java.io.Serializable;
import java.util.List;

/**
 * The attempt the server opened (or reopened) for an exercise: its serial id, its questions' ids,
 * and, for a continued attempt, the answers already saved.
 */
public class StartExerciseEntry implements Serializable {

    @SerializedName("SerialId")
    private String serialId;

    @SerializedName("QuestionIds")
    private List<Integer> questionIds;

    @SerializedName("Answers")
    private List<UserAnswerResultEntry> answers;

    /**
     * A new attempt starts empty at the first question; a continued one gets the saved answers and
     * opens at the first question not yet answered (the last one when all are).
     */
    public UserPaper toExerciseUserPaper(boolean isNew) {
        UserPaper paper = new UserPaper(serialId, questionIds);
        if (!isNew && answers != null) {
            for (UserAnswerResultEntry answer : answers) {
                paper.putUserAnswer(answer.toUserAnswer());
            }
            int index = 0;
            while (index < paper.getCount() - 1 && paper.getUserAnswer(paper.getQuestionIds().get(index)) != null) {
                index++;
            }
            paper.setCurrentIndex(index);
        }
        return paper;
    }
}
