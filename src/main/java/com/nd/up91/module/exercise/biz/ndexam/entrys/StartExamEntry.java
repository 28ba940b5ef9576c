package com.nd.up91.module.exercise.biz.ndexam.entrys;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.UserAnswerResultEntry;

import java.io.Serializable;
import java.util.List;

/**
 * The exam paper the server handed out: its id (sent back with the answers), its questions' ids,
 * the seconds left to answer and, for a continued paper, the answers already saved.
 */
public class StartExamEntry implements Serializable {

    @SerializedName("PaperId")
    private String paperId;

    @SerializedName("QuestionIds")
    private List<Integer> questionIds;

    @SerializedName("RemainSeconds")
    private int remainSeconds;

    @SerializedName("Answers")
    private List<UserAnswerResultEntry> answers;

    public String getPaperId() {
        return paperId;
    }

    public List<Integer> getQuestionIds() {
        return questionIds;
    }

    public int getRemainSeconds() {
        return remainSeconds;
    }

    public List<UserAnswerResultEntry> getAnswers() {
        return answers;
    }
}
