package com.nd.up91.module.exercise.model;

/**
 * How the user answers a paper. NORMAL answers each question in turn and may go back.
 */
public enum ReplyModel {
    NORMAL
}
