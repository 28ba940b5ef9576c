package com.nd.up91.module.exercise.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's answer to a question: one sub-answer per sub-question, in order, and the seconds
 * spent on it.
 */
public class UserAnswer implements Serializable {

    private final int questionId;

    private final List<SubAnswer> subAnswers;

    private final int costSeconds;

    public UserAnswer(int questionId, List<SubAnswer> subAnswers, int costSeconds) {
        this.questionId = questionId;
        this.subAnswers = subAnswers == null ? new ArrayList<SubAnswer>() : subAnswers;
        this.costSeconds = costSeconds;
    }

    public int getQuestionId() {
        return questionId;
    }

    public List<SubAnswer> getSubAnswers() {
        return subAnswers;
    }

    public int getCostSeconds() {
        return costSeconds;
    }
}
