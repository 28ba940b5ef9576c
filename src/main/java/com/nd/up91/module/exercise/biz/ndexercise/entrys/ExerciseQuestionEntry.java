/*
 * Gson fills the question and its items from the server's JSON, and toQuestion copies them into
 * the module's Question with one SubQuestion per item. ExamQuestionsEntry reuses this form for
 * exam questions.
 */
package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.SubQuestion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question as the server sends it: id, type, stem and its answerable items.
 */
public class ExerciseQuestionEntry implements Serializable {

    @SerializedName("QuestionId")
    private int questionId;

    @SerializedName("QuestionType")
    private int questionType;

    @SerializedName("Content")
    private String content;

    @SerializedName("Items")
    private List<Item> items;

    public Question toQuestion() {
        List<SubQuestion> subQuestions = new ArrayList<SubQuestion>();
        // A question sent without Items gets an empty list, not null.
        if (items != null) {
            for (Item item : items) {
                // Arguments follow the item's fields in order (text, options, right answer,
                // explanation), and an item missing any key passes null there.
                subQuestions.add(new SubQuestion(item.content, item.options, item.answer, item.explanation));
            }
        }
        return new Question(questionId, questionType, content, subQuestions);
    }

    /**
     * One answerable item: its text, its options, the right answer and the explanation.
     */
    public static class Item implements Serializable {

        @SerializedName("Content")
        private String content;

        @SerializedName("Options")
        private List<String> options;

        @SerializedName("Answer")
        private String answer;

        @SerializedName("Explanation")
        private String explanation;
    }
}
