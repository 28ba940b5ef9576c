package com.nd.up91.module.exercise.model;

import java.io.Serializable;

/**
 * The user's answer to one sub-question: option letters such as "AC", or the written text.
 */
public class SubAnswer implements Serializable {

    private final String answer;

    public SubAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }
}
