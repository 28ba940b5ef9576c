package com.nd.up91.module.exercise.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A paper as the user works through it: the question shown (zero-based) and the answers given so
 * far, by question id.
 */
public class UserPaper extends Paper {

    private int currentIndex;

    private final Map<Integer, UserAnswer> userAnswers = new LinkedHashMap<Integer, UserAnswer>();

    public UserPaper(String serialId, List<Integer> questionIds) {
        super(serialId, questionIds);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Replaces any earlier answer to the same question.
     */
    public void putUserAnswer(UserAnswer answer) {
        userAnswers.put(answer.getQuestionId(), answer);
    }

    /**
     * Null while the question is unanswered.
     */
    public UserAnswer getUserAnswer(int questionId) {
        return userAnswers.get(questionId);
    }

    public List<UserAnswer> getUserAnswers() {
        return new ArrayList<UserAnswer>(userAnswers.values());
    }
}
