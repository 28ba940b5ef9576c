package com.nd.up91.module.exercise;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.model.SubQuestion;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.view.widget.TimerView;

/**
 * The parts of the paper screen that a kind of paper supplies: header, footer, answer card and
 * score dialogs, a timer, and what happens on a page or answer change. A null part (or a 0
 * background) leaves the screen's own.
 */
public interface IViewStrategy {

    int getPaperBackground();

    boolean isMarkQuestion();

    boolean isInputSubject();

    View getPaperHeaderView(FragmentManager fm, Context context);

    View getPaperFooterView(Context context, ExerciseScene exerciseScene);

    DialogFragment getPaperCardDialogFragment(ExerciseScene exerciseScene);

    DialogFragment getPaperScoreDialogFragment(ExerciseScene exerciseScene);

    DialogFragment getInputSubjectDialogFragment(SubQuestion subQuestion, SubAnswer subAnswer);

    BaseAdapter getPaperListviewAdapter(FragmentActivity fActivity, ExerciseScene exerciseScene, Question question,
                                        int answerModel, int questionsListModel, CompoundButton.OnCheckedChangeListener listener);

    /**
     * The count-down of a timed paper; when it runs out the paper is handed in.
     */
    TimerView getTimerTextView();

    void paperPageChangeNotify(Context context, UserPaper paper);

    void replyChangeNotify(UserPaper paper);

    void showGuideDialog(FragmentManager fragmentManager, int type, View fromView, View toView);
}
