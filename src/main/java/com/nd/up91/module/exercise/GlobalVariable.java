package com.nd.up91.module.exercise;

import com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseFootView;

/**
 * State shared across the module's screens.
 */
public class GlobalVariable {
    /** The footer of the paper shown last, which page changes update. */
    public static NdExerciseFootView footView;
}
