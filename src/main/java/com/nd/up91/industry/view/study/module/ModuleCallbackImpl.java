package com.nd.up91.industry.view.study.module;

import android.support.v4.app.FragmentManager;

import com.nd.up91.module.manager.IModuleCallback;

/**
 * Connects the PDF reader to this app: the note and question boxes for the catalog entry being
 * read, scoped to one train and course.
 */
public class ModuleCallbackImpl implements IModuleCallback {
    private final String trainId;
    private final String courseId;

    public ModuleCallbackImpl(String trainId, String courseId) {
        this.trainId = trainId;
        this.courseId = courseId;
    }

    @Override
    public void callAddNote(FragmentManager fm, String catalogId) {
        new ModuleDialogHelper(trainId, courseId).showNoteAddDialog(fm, trainId, courseId, catalogId);
    }

    @Override
    public void callAddDisabuse(FragmentManager fm, String catalogId) {
        new ModuleDialogHelper(trainId, courseId).showQuizAddDialog(fm, trainId, courseId, catalogId);
    }
}
