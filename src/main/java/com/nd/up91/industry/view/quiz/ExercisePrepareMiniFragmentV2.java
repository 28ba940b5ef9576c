/*
 * Takes an NdExerciseCondition and an optional blurred bitmap from its arguments and wraps the
 * condition in a NonDegreeExercise. On every resume, load sends two independent requests, one for
 * the last attempt and one for the best score. Each callback writes to the views only while the
 * fragment is still added. The last status that arrives (mLastStatus) picks the label and action
 * of the start button. The clicks hand the exercise to ExerciseManager or post bus events, so the
 * fragment never removes itself.
 */
package com.nd.up91.industry.view.quiz;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.up91.core.bus.EventBus;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.constants.Events;
import com.nd.up91.industry.p124.R;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndexercise.NonDegreeExercise;
import com.nd.up91.module.exercise.model.PaperLastStatus;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.request.RequestCallback;

/**
 * The start panel of an exercise inside the study screen's player area, over the blurred header
 * ("blurView"): its title, how far the last attempt got, the best score, and the buttons that
 * open the exercise module's paper on a new attempt or on the unfinished one. It reloads when the
 * user comes back from the paper, and has the catalog read the user's progress again; the close
 * button asks the study screen to remove it.
 */
public class ExercisePrepareMiniFragmentV2 extends Fragment implements View.OnClickListener {

    public static final String TAG = ExercisePrepareMiniFragmentV2.class.getSimpleName();

    /**
     * The exercise settings from the arguments; they supply the course id, title and total
     * question count.
     */
    private NdExerciseCondition mCondition;
    private NonDegreeExercise mExercise;
    /**
     * Result of the latest last-status request; null until it arrives or after it fails.
     */
    private PaperLastStatus mLastStatus;

    private TextView mTvStatus;
    private TextView mTvBestScore;
    private Button mBtnStart;
    private View mBtnRestart;
    /**
     * False until the first onResume, which tells the first display apart from a later return.
     */
    private boolean mResumed;

    public static ExercisePrepareMiniFragmentV2 newInstance(Bundle data) {
        ExercisePrepareMiniFragmentV2 fragment = new ExercisePrepareMiniFragmentV2();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a serializable condition under EXERCISE_CONDITION, which
        // newInstance passes through.
        mCondition = (NdExerciseCondition) getArguments().getSerializable(BundleKey.EXERCISE_CONDITION);
        mExercise = new NonDegreeExercise(mCondition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_exercise_pre_mini, container, false);
        // The blur image is optional; without it the layout's own background stays.
        Bitmap blur = getArguments().getParcelable(BundleKey.BLUR_VIEW);
        if (blur != null) {
            ((ImageView) view.findViewById(R.id.img_mini_back)).setImageBitmap(blur);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(mCondition.getCourseTitle());
        mTvStatus = (TextView) view.findViewById(R.id.tv_status_title);
        mTvBestScore = (TextView) view.findViewById(R.id.tv_best_score_value);
        mBtnStart = (Button) view.findViewById(R.id.btn_start_exercise);
        mBtnRestart = view.findViewById(R.id.tv_re_exercise);
        mBtnStart.setOnClickListener(this);
        mBtnRestart.setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume posts nothing, and every later one, such as a return from the paper,
        // posts the course id.
        if (mResumed) {
            // Back from the paper: the catalog reads the user's progress again.
            EventBus.postEvent(Events.STUDY_DELAY_CALLBACK, mCondition.getCourseId());
        }
        mResumed = true;
        // Loads on every resume, so the status and score reflect the attempt the user just made.
        load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_exercise:
                // An unfinished attempt is resumed; otherwise, including when the status failed to
                // load, a new attempt starts.
                if (isUnfinished()) {
                    manager().continueExercise(getActivity());
                } else {
                    manager().startExercise(getActivity());
                }
                break;
            // Restart starts a new attempt even when an unfinished one exists; it is only visible
            // in that case.
            case R.id.tv_re_exercise:
                manager().startExercise(getActivity());
                break;
            case R.id.btn_close:
                // Only asks for closing; whoever handles EVENT_CLOSE_MINI_EXERCISE removes the
                // fragment.
                EventBus.postEvent(Events.EVENT_CLOSE_MINI_EXERCISE);
                break;
            default:
                break;
        }
    }

    /** The module's screens work on the strategies of the last manager asked for. */
    private ExerciseManager manager() {
        // The same NonDegreeExercise fills both parameters, and the manager is fetched anew on
        // each click.
        return ExerciseManager.getInstance(mExercise, mExercise);
    }

    private boolean isUnfinished() {
        // Unfinished needs a loaded status, a serial id and an unfinished flag; a status without a
        // serial id counts as no attempt.
        return mLastStatus != null && mLastStatus.getSerialId() != null && !mLastStatus.isFinished();
    }

    private void load() {
        // The start button stays disabled until a status result or a failure arrives, so a click
        // can't choose start or continue from an old status.
        mBtnStart.setEnabled(false);
        mBtnRestart.setVisibility(View.GONE);
        mTvStatus.setText(com.nd.up91.ui.R.string.wait_for_loading);
        mExercise.getLastStatus(new RequestCallback<PaperLastStatus>() {
            @Override
            public void onSuccess(PaperLastStatus result) {
                // Results can arrive after the fragment is detached; without this check getString
                // and view updates would run on a fragment with no host.
                if (isAdded()) {
                    mLastStatus = result;
                    showStatus();
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                if (isAdded()) {
                    // On failure the status is cleared and start is enabled as a plain start, so
                    // the user can still begin a new attempt.
                    mLastStatus = null;
                    mTvStatus.setText(errorType.getMessage());
                    mBtnStart.setEnabled(true);
                    mBtnStart.setText(R.string.paper_grade_result_btn_start);
                }
            }
        });
        mExercise.getBestScore(new RequestCallback<PaperStatic>() {
            @Override
            public void onSuccess(PaperStatic result) {
                if (isAdded()) {
                    // The score is rounded only when at least one attempt is done; for example
                    // 87.5 shows as 88, and a done count of 0 shows "--".
                    mTvBestScore.setText(result.getDoneCnt() > 0 ? String.valueOf(Math.round(result.getScore())) : "--");
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                if (isAdded()) {
                    mTvBestScore.setText("--");
                }
            }
        });
    }

    private void showStatus() {
        mBtnStart.setEnabled(true);
        // Falls back to the condition's count when the status reports no total; for example a
        // total of 0 with a condition count of 20 gives 20.
        int total = mLastStatus.getTotalCnt() > 0 ? mLastStatus.getTotalCnt() : mCondition.getTotalCount();
        // Three cases: an unfinished attempt offers continue plus restart, a finished one offers
        // redo, and no attempt shows the prepare text with start.
        if (isUnfinished()) {
            mTvStatus.setText(getString(R.string.quiz_stat_detail, mLastStatus.getDoneCnt(), total));
            mBtnStart.setText(R.string.paper_grade_result_btn_go_on);
            mBtnRestart.setVisibility(View.VISIBLE);
        } else if (mLastStatus.isFinished()) {
            mTvStatus.setText(getString(R.string.quiz_stat_detail, mLastStatus.getDoneCnt(), total));
            mBtnStart.setText(R.string.paper_grade_result_btn_redo);
        } else {
            // No attempt yet, so the text shows only the total question count.
            mTvStatus.setText(getString(com.nd.up91.module.exercise.R.string.exercise_prepare_info, total));
            mBtnStart.setText(R.string.paper_grade_result_btn_start);
        }
    }
}
