/*
 * Builds the footer shown under an exercise page and forwards its buttons to the ExerciseScene:
 * the card button shows the answer card, next moves to the question after the paper's current
 * index, and submit commits the paper. The owner swaps the next button for the submit layout with
 * openSubmitLayout, and swaps back with closeSubmitLayout.
 */
package com.nd.up91.module.exercise.biz.ndexercise.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.model.UserPaper;

/**
 * The paper's footer: the answer card, the next question, and on the last question the hand-in
 * button in place of "next".
 */
public class NdExerciseFootView {
    private final View rootView;
    private final View btnNext;
    private final View submitLayout;

    public NdExerciseFootView(Context context, final ExerciseScene exerciseScene) {
        // Inflated without a parent, so the caller has to place getRootView() in its own layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_exercise_footer, null);
        btnNext = rootView.findViewById(R.id.btn_next);
        submitLayout = rootView.findViewById(R.id.submit_layout);
        rootView.findViewById(R.id.btn_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exerciseScene.showPaperCard();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPaper paper = exerciseScene.getUserPaper();
                // With no paper the tap does nothing; otherwise it asks for the current index + 1,
                // for example 4 to 5, with no upper bound checked here.
                if (paper != null) {
                    exerciseScene.goToQuestion(paper.getCurrentIndex() + 1);
                }
            }
        });
        rootView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exerciseScene.commitPaper();
            }
        });
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The two methods are exact opposites, so exactly one of next and submit is visible after
     * either call.
     */
    public void openSubmitLayout() {
        submitLayout.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.GONE);
    }

    public void closeSubmitLayout() {
        submitLayout.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
    }
}
