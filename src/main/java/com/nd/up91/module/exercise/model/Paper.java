package com.nd.up91.module.exercise.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A paper: the serial id of the attempt it belongs to and its questions' ids, in order.
 */
public class Paper implements Serializable {

    private final String serialId;

    private final List<Integer> questionIds;

    public Paper(String serialId, List<Integer> questionIds) {
        this.serialId = serialId;
        this.questionIds = questionIds == null ? new ArrayList<Integer>() : questionIds;
    }

    public String getSerialId() {
        return serialId;
    }

    public List<Integer> getQuestionIds() {
        return questionIds;
    }

    /**
     * The number of questions.
     */
    public int getCount() {
        return questionIds.size();
    }
}
