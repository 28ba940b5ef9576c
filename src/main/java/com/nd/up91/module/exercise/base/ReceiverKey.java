package com.nd.up91.module.exercise.base;

/**
 * Actions of the module's local broadcasts.
 */
public class ReceiverKey {
    /** To the open paper screen; extra "paperAction" is a PaperAction. */
    public static final String ACTION_PAPER = "com.nd.up91.module.exercise.ACTION_PAPER";

    /**
     * From the module when a paper was handed in; extras "exerciseStatic" (PaperStatic) and
     * "catalogId".
     */
    public static final String ACTION_PAPER_FINISH = "com.nd.up91.module.exercise.ACTION_PAPER_FINISH";
}
