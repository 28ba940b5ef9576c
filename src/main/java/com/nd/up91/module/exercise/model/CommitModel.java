package com.nd.up91.module.exercise.model;

/**
 * How a paper hands in its answers. NORMAL saves the answers and then finishes the attempt.
 */
public enum CommitModel {
    NORMAL
}
