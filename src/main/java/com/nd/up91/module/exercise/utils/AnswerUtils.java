package com.nd.up91.module.exercise.utils;

import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.model.SubQuestion;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.model.UserPaper;

import java.util.Map;

/**
 * Question kinds and the marking of answers. A question's type is 1 single choice, 2 multiple
 * choice, 3 true or false; any other type (or a sub-question without options) is answered in
 * writing.
 */
public class AnswerUtils {
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTIPLE = 2;
    public static final int TYPE_JUDGE = 3;

    public static String typeName(Question question) {
        switch (question.getType()) {
            case TYPE_SINGLE:
                return "单选题";
            case TYPE_MULTIPLE:
                return "多选题";
            case TYPE_JUDGE:
                return "判断题";
            default:
                return "主观题";
        }
    }

    public static boolean isSingleChoice(Question question) {
        return question.getType() == TYPE_SINGLE || question.getType() == TYPE_JUDGE;
    }

    /** The letter of an option: A for the first. */
    public static String optionLetter(int index) {
        return String.valueOf((char) ('A' + index));
    }

    /** True when at least one sub-question has an answer. */
    public static boolean isAnswered(UserAnswer answer) {
        if (answer == null) {
            return false;
        }
        for (SubAnswer sub : answer.getSubAnswers()) {
            if (sub != null && sub.getAnswer() != null && sub.getAnswer().length() > 0) {
                return true;
            }
        }
        return false;
    }

    public static int countDone(UserPaper paper) {
        int done = 0;
        for (Integer id : paper.getQuestionIds()) {
            if (isAnswered(paper.getUserAnswer(id))) {
                done++;
            }
        }
        return done;
    }

    /** A sub-answer matches when it equals the right answer, case and spaces aside. */
    public static boolean isRight(SubQuestion sub, SubAnswer answer) {
        return sub.getAnswer() != null && answer != null && answer.getAnswer() != null
                && normalize(sub.getAnswer()).equals(normalize(answer.getAnswer()));
    }

    /** A question is right when every sub-question is. */
    public static boolean isRight(Question question, UserAnswer answer) {
        if (answer == null || question.getSubQuestions().isEmpty()) {
            return false;
        }
        for (int i = 0; i < question.getSubQuestions().size(); i++) {
            SubAnswer sub = i < answer.getSubAnswers().size() ? answer.getSubAnswers().get(i) : null;
            if (!isRight(question.getSubQuestions().get(i), sub)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The result of a paper marked here, for when the server cannot be reached: the score is the
     * share of right questions out of 100.
     */
    public static PaperStatic localStatic(UserPaper paper, Map<Integer, Question> questions) {
        int right = 0;
        for (Integer id : paper.getQuestionIds()) {
            Question question = questions.get(id);
            if (question != null && isRight(question, paper.getUserAnswer(id))) {
                right++;
            }
        }
        int total = paper.getCount();
        float score = total == 0 ? 0 : Math.round(right * 100f / total);
        return new PaperStatic(countDone(paper), total, right, score);
    }

    private static String normalize(String s) {
        return s.replaceAll("\\s", "").toUpperCase();
    }
}
