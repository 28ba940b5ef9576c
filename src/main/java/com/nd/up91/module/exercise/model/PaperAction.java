package com.nd.up91.module.exercise.model;

/**
 * An action asked of the open paper screen through the local broadcast ReceiverKey.ACTION_PAPER
 * (extra "paperAction"). EXIT closes the paper.
 */
public enum PaperAction {
    EXIT
}
