package com.nd.up91.module.exercise.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One answerable part of a question: its text, its options (empty for a written answer), the
 * right answer (option letters such as "AC", or the text) and the explanation.
 */
public class SubQuestion implements Serializable {

    private final String content;

    private final List<String> options;

    private final String answer;

    private final String explanation;

    public SubQuestion(String content, List<String> options, String answer, String explanation) {
        this.content = content;
        this.options = options == null ? new ArrayList<String>() : options;
        this.answer = answer;
        this.explanation = explanation;
    }

    public String getContent() {
        return content;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public String getExplanation() {
        return explanation;
    }
}
