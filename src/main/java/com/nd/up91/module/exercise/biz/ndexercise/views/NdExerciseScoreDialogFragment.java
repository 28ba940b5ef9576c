/*
 * Shows the PaperStatic the ExerciseScene holds after a paper is handed in, and offers redo and
 * back; each button dismisses the dialog first and then calls the scene. On first creation it also
 * sends a local broadcast with the statistics and the condition's catalog id. A re-created
 * fragment skips the broadcast because savedInstanceState is then non-null. The scene comes from
 * newInstance or, failing that, from the hosting activity, while the condition comes only from
 * newInstance. Subclasses change what back does by overriding bindBack.
 */
package com.nd.up91.module.exercise.biz.ndexercise.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.model.PaperStatic;

/**
 * The result of a handed-in exercise: score, right, wrong and unanswered counts and accuracy;
 * "redo" opens a new attempt, "back" closes the paper. When it first shows, it tells the host
 * through ACTION_PAPER_FINISH (extras exerciseStatic and the condition's catalogId).
 */
public class NdExerciseScoreDialogFragment extends DialogFragment {
    /**
     * Protected so that an overriding bindBack can call the scene.
     */
    protected ExerciseScene exerciseScene;
    private NdExerciseCondition condition;

    public static NdExerciseScoreDialogFragment newInstance(ExerciseScene exerciseScene, NdExerciseCondition condition) {
        NdExerciseScoreDialogFragment fragment = new NdExerciseScoreDialogFragment();
        fragment.exerciseScene = exerciseScene;
        fragment.condition = condition;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is not cancelable, so neither the back key nor a touch outside closes it; the
        // user has to choose redo or back.
        setCancelable(false);
        if (exerciseScene == null && getActivity() instanceof ExerciseScene) {
            exerciseScene = (ExerciseScene) getActivity();
        }
        PaperStatic paperStatic = exerciseScene == null ? null : exerciseScene.getPaperStatic();
        // Sent only on the first creation, so a configuration change does not report the same
        // finish twice; nothing is sent when there are no statistics.
        if (savedInstanceState == null && paperStatic != null) {
            Intent intent = new Intent(ReceiverKey.ACTION_PAPER_FINISH);
            intent.putExtra("exerciseStatic", paperStatic);
            // The extra is null when newInstance was given no condition.
            intent.putExtra("catalogId", condition == null ? null : condition.getCatalogId());
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_exericse_paper_score, container, false);
        PaperStatic stat = exerciseScene == null ? null : exerciseScene.getPaperStatic();
        if (stat != null) {
            // Wrong answers are answered minus right; for example, 8 answered with 6 right gives 2
            // wrong, and a negative result shows as 0.
            int wrong = stat.getDoneCnt() - stat.getRightCnt();
            // Unanswered questions are total minus answered; for example, 10 total with 8 answered
            // gives 2, also floored at 0 when shown.
            int undo = stat.getTotalCnt() - stat.getDoneCnt();
            // Accuracy is measured over answered questions, not the total, and rounded to a whole
            // percent: 6 right of 8 answered gives 75. With nothing answered it is 0, which avoids
            // dividing by zero.
            int accuracy = stat.getDoneCnt() == 0 ? 0 : Math.round(stat.getRightCnt() * 100f / stat.getDoneCnt());
            ((TextView) view.findViewById(R.id.tv_score_value)).setText(String.valueOf(Math.round(stat.getScore())));
            ((TextView) view.findViewById(R.id.tv_statistics_right)).setText(getString(R.string.quiz_stat_result_right, stat.getRightCnt()));
            ((TextView) view.findViewById(R.id.tv_statistics_error)).setText(getString(R.string.quiz_stat_result_error, Math.max(0, wrong)));
            ((TextView) view.findViewById(R.id.tv_statistics_undo)).setText(getString(R.string.quiz_stat_result_undo, Math.max(0, undo)));
            ((TextView) view.findViewById(R.id.tv_accuracy)).setText(getString(R.string.quiz_stat_result_accuracy, accuracy));
        }
        view.findViewById(R.id.btn_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the scene starts the new attempt.
                dismissAllowingStateLoss();
                exerciseScene.redoPaper();
            }
        });
        // Back is wired through the overridable method so that a subclass can replace it.
        bindBack(view);
        return view;
    }

    /** "Back" closes the dialog and the paper. */
    protected void bindBack(View view) {
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                exerciseScene.exitPaper();
            }
        });
    }
}
