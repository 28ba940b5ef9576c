package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.model.UserAnswer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One answer as sent to the server: the question id, one answer text per sub-question and the
 * seconds spent. The start reply of a continued attempt returns the answers already saved in the
 * same form.
 */
public class UserAnswerResultEntry implements Serializable {

    @SerializedName("QuestionId")
    private int questionId;

    @SerializedName("Answers")
    private List<String> answers;

    @SerializedName("CostSeconds")
    private int costSeconds;

    private UserAnswerResultEntry() {
    }

    public UserAnswerResultEntry(UserAnswer userAnswer) {
        this.questionId = userAnswer.getQuestionId();
        this.answers = new ArrayList<String>();
        for (SubAnswer subAnswer : userAnswer.getSubAnswers()) {
            answers.add(subAnswer == null ? null : subAnswer.getAnswer());
        }
        this.costSeconds = userAnswer.getCostSeconds();
    }

    public UserAnswer toUserAnswer() {
        List<SubAnswer> subAnswers = new ArrayList<SubAnswer>();
        if (answers != null) {
            for (String answer : answers) {
                subAnswers.add(new SubAnswer(answer));
            }
        }
        return new UserAnswer(questionId, subAnswers, costSeconds);
    }
}
