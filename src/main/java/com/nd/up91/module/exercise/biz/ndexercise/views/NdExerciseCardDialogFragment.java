/*
 * Shows a grid of question numbers for the paper held by the ExerciseScene, colouring answered
 * questions and bolding the current index, under a header of answered versus total. The scene
 * comes from newInstance or, when that field is empty, from the hosting activity. Tapping a number
 * dismisses the dialog and then asks the scene to go to that position. The commit button dismisses
 * the dialog and then asks the scene to commit. Without a scene or a paper, the dialog dismisses
 * itself at once.
 */
package com.nd.up91.module.exercise.biz.ndexercise.views;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.utils.AnswerUtils;

/**
 * The answer card: one number per question, answered ones marked and the current one in bold; a
 * number opens its question, and the paper can be handed in from here.
 */
public class NdExerciseCardDialogFragment extends DialogFragment {
    /**
     * Set only by newInstance, so a fragment the framework re-creates with its no-argument
     * constructor has it null until onCreateView falls back to the activity.
     */
    private ExerciseScene exerciseScene;

    public static NdExerciseCardDialogFragment newInstance(ExerciseScene exerciseScene) {
        NdExerciseCardDialogFragment fragment = new NdExerciseCardDialogFragment();
        fragment.exerciseScene = exerciseScene;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (exerciseScene == null && getActivity() instanceof ExerciseScene) {
            exerciseScene = (ExerciseScene) getActivity();
        }
        View view = inflater.inflate(R.layout.include_exercise_paper_card, container, false);
        final UserPaper paper = exerciseScene == null ? null : exerciseScene.getUserPaper();
        // With nothing to show, the dialog removes itself but still returns the inflated view,
        // because onCreateView has to return one.
        if (paper == null) {
            dismissAllowingStateLoss();
            return view;
        }
        ((TextView) view.findViewById(R.id.tv_quiz_sheet_top)).setText(
                getString(R.string.quiz_stat_detail, AnswerUtils.countDone(paper), paper.getCount()));
        GridView grid = (GridView) view.findViewById(R.id.gv_quiz_card_grids);
        grid.setAdapter(new CardAdapter(inflater, paper));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Grid positions match the paper's question indexes one for one, so the position
                // goes straight to goToQuestion after the card is dismissed.
                dismissAllowingStateLoss();
                exerciseScene.goToQuestion(position);
            }
        });
        view.findViewById(R.id.tv_quiz_sheet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.btn_paper_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                exerciseScene.commitPaper();
            }
        });
        return view;
    }

    /**
     * Adapts the paper's question ids in order; each cell is labelled position + 1, so index 0
     * shows as 1.
     */
    private static class CardAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final UserPaper paper;

        CardAdapter(LayoutInflater inflater, UserPaper paper) {
            this.inflater = inflater;
            this.paper = paper;
        }

        @Override
        public int getCount() {
            return paper.getCount();
        }

        @Override
        public Integer getItem(int position) {
            return paper.getQuestionIds().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The question id also serves as the row id.
            return getItem(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, and every attribute below is set on each call, so a
            // reused cell never keeps the previous question's look.
            View view = convertView != null ? convertView
                    : inflater.inflate(R.layout.item_ndexercise_card_num, parent, false);
            TextView number = (TextView) view.findViewById(R.id.tv_card_item);
            // The answered state is looked up by the question id at this position, not by the
            // position itself.
            boolean answered = AnswerUtils.isAnswered(paper.getUserAnswer(getItem(position)));
            number.setText(String.valueOf(position + 1));
            number.setSelected(answered);
            number.setBackgroundColor(answered ? Color.parseColor("#FF3598DB") : Color.parseColor("#FFF1F4F7"));
            number.setTextColor(answered ? Color.WHITE : Color.parseColor("#FF333333"));
            // Bold marks the paper's current index; for example, with current index 2 the cell
            // labelled 3 is bold.
            number.setTypeface(null, position == paper.getCurrentIndex() ? Typeface.BOLD : Typeface.NORMAL);
            return view;
        }
    }
}
