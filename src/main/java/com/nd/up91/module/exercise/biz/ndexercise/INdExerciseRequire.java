/*
 * Declares the callbacks this module needs its host to supply: showing a guide dialog between two
 * views, opening note or disabuse screens for a catalog id, and taking a ReqWrapper through
 * offlineRequest.
 */
package com.nd.up91.module.exercise.biz.ndexercise;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.up91.core.datadroid.request.ReqWrapper;

import java.io.Serializable;

public abstract class INdExerciseRequire implements Serializable {
    public abstract void showGuideDialog(FragmentManager fragmentManager, int type, View fromView, View toView);

    public abstract void callAddNote(FragmentManager fragmentManager, String catalogId);

    public abstract void callAddDisabuse(FragmentManager fragmentManager, String catalogId);

    public abstract void offlineRequest(ReqWrapper entiyRequest);
}
