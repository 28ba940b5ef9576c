/*
 * Takes the current ExerciseManager and its data strategy, then load() asks the strategy for the
 * last status and the best score through two independent callbacks. The status callback sets
 * lastStatus and hands off to showStatus, or on failure either to showOffline or to an error with
 * retry. The score callback only writes the score text. isUnfinished, read from lastStatus, picks
 * both the labels and what Start does. load runs on create, on retry and on onRestart.
 */
package com.nd.up91.module.exercise.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.IDataStrategy;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.PaperDb;
import com.nd.up91.module.exercise.model.PaperLastStatus;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.request.RequestCallback;

/**
 * The prepare screen of an exercise: its title, how far the last attempt got and the best score.
 * "Start" opens a new attempt, or continues an unfinished one, which "restart" then replaces.
 * Without a connection a downloaded paper can still be started. The screen reloads when the
 * user comes back from the paper.
 */
public class PrepareActivity extends FragmentActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_PARENT_TITLE = "parentTitle";
    public static final String EXTRA_TOTAL_COUNT = "totalCount";

    private ExerciseManager manager;
    private IDataStrategy dataStrategy;
    private PaperLastStatus lastStatus;

    private View loading;
    private TextView loadingTitle;
    private View retry;
    private TextView status;
    private TextView bestScore;
    private Button btnStart;
    private Button btnRestart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no current manager the screen closes at once, and the return keeps the rest of
        // onCreate from dereferencing manager and dataStrategy.
        manager = ExerciseManager.getCurrent();
        if (manager == null) {
            finish();
            return;
        }
        dataStrategy = manager.getDataStrategy();
        setContentView(R.layout.activity_prepare);
        ((TextView) findViewById(R.id.tv_header_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_PARENT_TITLE));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loading = findViewById(R.id.loading_layout);
        loadingTitle = (TextView) findViewById(R.id.tv_loading_title);
        retry = findViewById(R.id.tv_try_agin);
        status = (TextView) findViewById(R.id.tv_status_title);
        bestScore = (TextView) findViewById(R.id.tv_score_value);
        btnStart = (Button) findViewById(R.id.btn_exercise_start);
        btnRestart = (Button) findViewById(R.id.btn_redo);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start is disabled while a load runs, so this reads the status of a finished
                // load; after the offline fallback lastStatus is null and a new attempt starts.
                if (isUnfinished()) {
                    manager.continueExercise(PrepareActivity.this);
                } else {
                    manager.startExercise(PrepareActivity.this);
                }
            }
        });
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always starts afresh, even over an unfinished attempt; showStatus makes this
                // button visible only in that case.
                manager.startExercise(PrepareActivity.this);
            }
        });
        load();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the stopped screen comes back to the front, so status and best score are
        // fetched again.
        load();
    }

    private boolean isUnfinished() {
        // A status without a serial id counts as no attempt, not as an unfinished one.
        return lastStatus != null && lastStatus.getSerialId() != null && !lastStatus.isFinished();
    }

    private void load() {
        // Resets to the loading state before each request, so nothing can act on a stale
        // lastStatus until a callback enables Start again.
        loading.setVisibility(View.VISIBLE);
        loadingTitle.setText("正在加载…");
        retry.setVisibility(View.GONE);
        btnStart.setEnabled(false);
        btnRestart.setVisibility(View.GONE);
        dataStrategy.getLastStatus(new RequestCallback<PaperLastStatus>() {
            @Override
            public void onSuccess(PaperLastStatus result) {
                lastStatus = result;
                showStatus();
            }

            @Override
            public void onFail(ErrorType errorType) {
                // Cleared so that a failed reload cannot leave an earlier unfinished status behind
                // for the Start button.
                lastStatus = null;
                // The offline path needs both a network error and the paper stored under this
                // strategy's key in its paper database; any other failure shows the error message
                // with retry.
                if (errorType == ErrorTypeEnum.NET_ERROR
                        && PaperDb.get(PrepareActivity.this, dataStrategy.getPaperDbname()).loadPaper(dataStrategy.getPaperKey()) != null) {
                    showOffline();
                } else {
                    loadingTitle.setText(errorType.getMessage());
                    retry.setVisibility(View.VISIBLE);
                }
            }
        });
        dataStrategy.getBestScore(new RequestCallback<PaperStatic>() {
            @Override
            public void onSuccess(PaperStatic result) {
                // Shown only once the paper has been done; the score is rounded, so 87.5 shows
                // "88" and 87.4 shows "87", and no attempts show "--".
                bestScore.setText(result.getDoneCnt() > 0 ? String.valueOf(Math.round(result.getScore())) : "--");
            }

            @Override
            public void onFail(ErrorType errorType) {
                bestScore.setText("--");
            }
        });
    }

    private void showStatus() {
        loading.setVisibility(View.GONE);
        btnStart.setEnabled(true);
        // Falls back to the count passed by the caller when the server gives zero or less, and to
        // 0 without it; e.g. totalCnt 0 with an extra of 20 gives 20.
        int total = lastStatus.getTotalCnt() > 0 ? lastStatus.getTotalCnt() : getIntent().getIntExtra(EXTRA_TOTAL_COUNT, 0);
        // isUnfinished is tested before isFinished; the last branch covers a status that has no
        // serial id and is not finished, i.e. no attempt yet.
        if (isUnfinished()) {
            status.setText(getString(R.string.quiz_stat_detail, lastStatus.getDoneCnt(), total));
            btnStart.setText(R.string.paper_grade_result_btn_go_on);
            // Only this branch shows Restart; load has already hidden it for the others.
            btnRestart.setVisibility(View.VISIBLE);
        } else if (lastStatus.isFinished()) {
            status.setText(getString(R.string.quiz_stat_detail, lastStatus.getDoneCnt(), total));
            btnStart.setText(R.string.paper_grade_result_btn_redo);
        } else {
            status.setText(getString(R.string.exercise_prepare_info, total));
            btnStart.setText(R.string.paper_grade_result_btn_start);
        }
    }

    private void showOffline() {
        // lastStatus is null here, so Start begins a new attempt and Restart stays hidden.
        loading.setVisibility(View.GONE);
        btnStart.setEnabled(true);
        status.setText("已下载，可离线练习");
        btnStart.setText(R.string.paper_grade_result_btn_start);
    }
}
