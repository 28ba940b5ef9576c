package com.nd.up91.module.exercise.biz.ndexam.entrys;

import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseQuestionEntry;

/**
 * A question of an exam paper; it has the same form as an exercise question.
 */
public class ExamQuestionsEntry extends ExerciseQuestionEntry {
}
