package com.nd.up91.module.exercise.biz.ndexam.views;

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
import com.nd.up91.module.exercise.model.PaperStatic;

/**
 * The result of a handed-in exam: its score and whether it passed; "back" closes the paper. When
 * it first shows, it tells the host through ACTION_PAPER_FINISH (extra exerciseStatic).
 */
public class NdExamScoreDialogFragment extends DialogFragment {
    private ExerciseScene exerciseScene;
    private boolean passed;

    public static NdExamScoreDialogFragment newInstance(ExerciseScene exerciseScene, boolean passed) {
        NdExamScoreDialogFragment fragment = new NdExamScoreDialogFragment();
        fragment.exerciseScene = exerciseScene;
        fragment.passed = passed;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        if (exerciseScene == null && getActivity() instanceof ExerciseScene) {
            exerciseScene = (ExerciseScene) getActivity();
        }
        PaperStatic paperStatic = exerciseScene == null ? null : exerciseScene.getPaperStatic();
        if (savedInstanceState == null && paperStatic != null) {
            Intent intent = new Intent(ReceiverKey.ACTION_PAPER_FINISH);
            intent.putExtra("exerciseStatic", paperStatic);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_exam_paper_score, container, false);
        PaperStatic stat = exerciseScene == null ? null : exerciseScene.getPaperStatic();
        if (stat != null) {
            ((TextView) view.findViewById(R.id.tv_score_value)).setText(String.valueOf(Math.round(stat.getScore())));
        }
        ((TextView) view.findViewById(R.id.tv_pass_or_not)).setText(passed ? R.string.exam_pass : R.string.exam_failed);
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                exerciseScene.exitPaper();
            }
        });
        return view;
    }
}
