/*
 * Connects the exercise module's INdExerciseRequire callbacks to this app. Note and question
 * dialogs open through a ModuleDialogHelper bound to the train and course ids given at
 * construction. Offline requests are saved under the current user's id, and guide prompts are
 * handed to GuideDialogFragment.
 */
package com.nd.up91.industry.view.study.module;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.up91.core.base.App;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.OfflineRequestDao;
import com.nd.up91.industry.view.guide.GuideDialogFragment;
import com.nd.up91.module.exercise.biz.ndexercise.INdExerciseRequire;

public class ExerciseRequireImpl extends INdExerciseRequire {
    private ModuleDialogHelper mDialogHelper;
    private String trainId, courseId;

    public ExerciseRequireImpl(String trainID, String courseId) {
        this.trainId = trainID;
        this.courseId = courseId;
        this.mDialogHelper = new ModuleDialogHelper(trainID, courseId);
    }

    @Override
    public void callAddNote(FragmentManager fm, String catalogId) {
        // The stored train and course ids are passed again with each call, together with the
        // catalog the exercise belongs to.
        this.mDialogHelper.showNoteAddDialog(fm, trainId, courseId, catalogId);
    }

    @Override
    public void callAddDisabuse(FragmentManager fm, String catalogId) {
        this.mDialogHelper.showQuizAddDialog(fm, trainId, courseId, catalogId);
    }

    @Override
    public void offlineRequest(ReqWrapper request) {
        // The user id is turned into a string because OfflineRequestDao stores requests keyed by a
        // string user id.
        String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        OfflineRequestDao.insert(App.getApplication(), userId, request);
    }

    @Override
    public void showGuideDialog(FragmentManager fragmentManager, int type, View rootView, View view) {
        GuideDialogFragment.showMiniGuide(fragmentManager, type, rootView, view);
    }
}
