package com.nd.up91.module.exercise.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question: its id, its type, its stem, and the sub-questions that are answered (a plain
 * question has exactly one).
 */
public class Question implements Serializable {

    private final int id;

    private final int type;

    private final String content;

    private final List<SubQuestion> subQuestions;

    public Question(int id, int type, String content, List<SubQuestion> subQuestions) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.subQuestions = subQuestions == null ? new ArrayList<SubQuestion>() : subQuestions;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public List<SubQuestion> getSubQuestions() {
        return subQuestions;
    }
}
