/*
 * Shows a handed-in exam's score, rounded to a whole number (85.5 shows as 86), and a pass or fail
 * text. newInstance keeps the pass flag both in a field and in the arguments Bundle, and
 * onCreateView reads the Bundle first. A fragment the system recreates, whose fields start over,
 * therefore still shows the right verdict.
 */
package com.nd.up91.module.exercise.biz.ndexam.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseScoreDialogFragment;
import com.nd.up91.module.exercise.model.PaperStatic;

/**
 * The result of a handed-in exam: its score and whether it passed; "back" closes the paper. Like
 * an exercise's, it tells the host through ACTION_PAPER_FINISH when it first shows.
 */
public class NdExamScoreDialogFragment extends NdExerciseScoreDialogFragment {
    private static final String ARG_PASSED = "passed";
    private boolean passed;

    public static NdExamScoreDialogFragment newInstance(ExerciseScene exerciseScene, boolean passed) {
        NdExamScoreDialogFragment fragment = new NdExamScoreDialogFragment();
        // exerciseScene is not in the Bundle, so a recreated fragment has it null and leaves the
        // score as the layout shows it.
        fragment.exerciseScene = exerciseScene;
        fragment.passed = passed;
        Bundle args = new Bundle();
        args.putBoolean(ARG_PASSED, passed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_exam_paper_score, container, false);
        Bundle args = getArguments();
        if (args != null) {
            // The field is the fallback when the Bundle lacks the key.
            passed = args.getBoolean(ARG_PASSED, passed);
        }
        PaperStatic stat = exerciseScene == null ? null : exerciseScene.getPaperStatic();
        if (stat != null) {
            ((TextView) view.findViewById(R.id.tv_score_value)).setText(String.valueOf(Math.round(stat.getScore())));
        }
        ((TextView) view.findViewById(R.id.tv_pass_or_not)).setText(passed ? R.string.exam_pass : R.string.exam_failed);
        bindBack(view);
        return view;
    }
}
