package com.nd.up91.module.exercise.model;

/**
 * When a paper shows the right answers. NORMAL shows them once a question is answered.
 */
public enum AnswerShowModel {
    NORMAL
}
