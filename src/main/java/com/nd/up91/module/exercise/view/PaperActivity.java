/*
 * The activity asks the current manager's data strategy to open an attempt, gathers that attempt's
 * questions into one map, and hands both to a PaperPagerAdapter, which reports every sub-answer
 * back through onSubAnswer. Four fields carry the state shared by all steps: paper and questions,
 * set only by show; paperStatic, set only once a score exists; and busy, set while a save is in
 * flight. Loading runs buildExercise, then loadQuestions or loadKeptPaper, then show. Handing in
 * runs saveAnswer, then finishAttempt, then showScore. If either handing-in step fails with a
 * network error, the paper is marked on the device with AnswerUtils.localStatic.
 */
package com.nd.up91.module.exercise.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.IDataStrategy;
import com.nd.up91.module.exercise.IViewStrategy;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.PaperDb;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseSaveAnswerEntry;
import com.nd.up91.module.exercise.model.Paper;
import com.nd.up91.module.exercise.model.PaperAction;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.request.RequestCallback;
import com.nd.up91.module.exercise.utils.AnswerUtils;
import com.nd.up91.module.exercise.view.widget.TimerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The paper screen of the current ExerciseManager: opens an attempt (new, or the unfinished
 * one), loads its questions (kept ones from the paper database first), lets the user answer page
 * by page, and hands the paper in: answers saved, attempt finished, score shown. Without a
 * connection it falls back on a downloaded paper and marks it here. Leaving saves the answers of
 * an unfinished attempt.
 */
public class PaperActivity extends FragmentActivity implements ExerciseScene, PaperPagerAdapter.OnAnswerListener {
    /**
     * The value is read on each load and passed to buildExercise; when the extra is missing, true
     * is used.
     */
    private static final String EXTRA_NEW = "isNew";

    private IDataStrategy dataStrategy;
    private IViewStrategy viewStrategy;
    /**
     * redoPaper sets this to true, so that a retry after a redo still asks for a new attempt.
     */
    private boolean isNew;

    /**
     * Null until show runs, and again after redoPaper; every scene method checks it before use.
     */
    private UserPaper paper;
    private Map<Integer, Question> questions;
    /**
     * Non-null only after showScore. It blocks a second hand-in and makes exitPaper close without
     * saving.
     */
    private PaperStatic paperStatic;
    /**
     * True while a save started by commitPaper or exitPaper is running; only hideBusy and
     * showScore clear it.
     */
    private boolean busy;
    /**
     * The moment the current page was shown or last answered; onSubAnswer adds the seconds since
     * then to the question's time.
     */
    private long pageShownAt;

    private ViewPager pager;
    private View loading;
    private TextView loadingTitle;
    private View retry;
    private TimerView timer;

    /**
     * Only a broadcast whose paperAction extra is EXIT acts; it takes the same path as the back
     * key.
     */
    private final BroadcastReceiver paperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getSerializableExtra("paperAction") == PaperAction.EXIT) {
                exitPaper();
            }
        }
    };

    public static void start(Activity activity, boolean isNew) {
        activity.startActivity(new Intent(activity, PaperActivity.class).putExtra(EXTRA_NEW, isNew));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a current manager there are no strategies, so the screen closes before any
        // layout is set.
        ExerciseManager manager = ExerciseManager.getCurrent();
        if (manager == null) {
            finish();
            return;
        }
        dataStrategy = manager.getDataStrategy();
        viewStrategy = manager.getViewStrategy();
        isNew = getIntent().getBooleanExtra(EXTRA_NEW, true);
        setContentView(R.layout.activity_paper);
        // A background of 0 means the view strategy supplies none, and the layout's own background
        // stays.
        if (viewStrategy.getPaperBackground() != 0) {
            findViewById(R.id.rl_paper_rootview).setBackgroundResource(viewStrategy.getPaperBackground());
        }
        // The header and footer come from the view strategy and may be null; addPart skips null
        // views.
        addPart(R.id.fl_paper_header, viewStrategy.getPaperHeaderView(getSupportFragmentManager(), this));
        addPart(R.id.fl_paper_footer, viewStrategy.getPaperFooterView(this, this));
        timer = viewStrategy.getTimerTextView();
        if (timer != null) {
            // When time runs out the paper is handed in; commitPaper ignores the call if a save is
            // running or the paper is already marked.
            timer.setOnTimeUpListener(new TimerView.OnTimeUpListener() {
                @Override
                public void onTimeUp() {
                    Toast.makeText(PaperActivity.this, R.string.quiz_timeout_submit, Toast.LENGTH_SHORT).show();
                    commitPaper();
                }
            });
        }
        pager = (ViewPager) findViewById(R.id.vp_paper_body);
        // Each page change stores the index in the paper, which show later uses to open at that
        // page, and restarts the page clock. The null check covers the period after redoPaper
        // clears the paper.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (paper != null) {
                    paper.setCurrentIndex(position);
                    pageShownAt = System.currentTimeMillis();
                    viewStrategy.paperPageChangeNotify(PaperActivity.this, paper);
                }
            }
        });
        loading = findViewById(R.id.vg_paper_loading);
        loadingTitle = (TextView) findViewById(R.id.tv_loading_title);
        retry = findViewById(R.id.tv_try_agin);
        // Retry restarts the whole load from buildExercise, not only the step that failed.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // Registered here and unregistered in onDestroy, so EXIT broadcasts reach only a live
        // screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(paperReceiver, new IntentFilter(ReceiverKey.ACTION_PAPER));
        load();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(paperReceiver);
        if (timer != null) {
            timer.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        exitPaper();
    }

    private void addPart(int containerId, View part) {
        if (part != null) {
            ((ViewGroup) findViewById(containerId)).addView(part);
        }
    }

    private PaperDb paperDb() {
        return PaperDb.get(this, dataStrategy.getPaperDbname());
    }

    private void load() {
        showLoading("正在加载题目…");
        dataStrategy.buildExercise(isNew, new RequestCallback<UserPaper>() {
            @Override
            public void onSuccess(UserPaper result) {
                loadQuestions(result);
            }

            @Override
            public void onFail(ErrorType errorType) {
                loadKeptPaper(errorType);
            }
        });
    }

    private void loadQuestions(final UserPaper opened) {
        // Questions already stored come from the database; only the missing ids go to the server.
        // Any id the server does not return stays absent, and its page then shows only its number.
        final Map<Integer, Question> kept = paperDb().loadQuestions(opened.getQuestionIds());
        List<Integer> missing = new ArrayList<Integer>();
        for (Integer id : opened.getQuestionIds()) {
            if (!kept.containsKey(id)) {
                missing.add(id);
            }
        }
        if (missing.isEmpty()) {
            show(opened, kept);
            return;
        }
        dataStrategy.catchQuestion(missing, new RequestCallback<List<Question>>() {
            @Override
            public void onSuccess(List<Question> result) {
                for (Question question : result) {
                    kept.put(question.getId(), question);
                }
                show(opened, kept);
            }

            @Override
            public void onFail(ErrorType errorType) {
                showError(errorType);
            }
        });
    }

    /** The downloaded paper, when the attempt could not be opened online. */
    private void loadKeptPaper(RequestCallback.ErrorType errorType) {
        // Only a network failure falls back on the downloaded paper; a server refusal or
        // unreadable data shows the error and the retry button.
        Paper kept = errorType == RequestCallback.ErrorTypeEnum.NET_ERROR ? paperDb().loadPaper(dataStrategy.getPaperKey()) : null;
        if (kept != null) {
            Map<Integer, Question> keptQuestions = paperDb().loadQuestions(kept.getQuestionIds());
            // The kept paper is used only when every one of its questions is stored. It opens as a
            // fresh UserPaper with no answers and starts at index 0.
            if (keptQuestions.size() == kept.getCount()) {
                show(new UserPaper(kept.getSerialId(), kept.getQuestionIds()), keptQuestions);
                return;
            }
        }
        showError(errorType);
    }

    /**
     * Clearing paperStatic re-enables hand-in for the newly shown paper. The pager jumps without
     * animation to the stored index. The view strategy is notified here directly as well as from
     * the page listener.
     */
    private void show(UserPaper opened, Map<Integer, Question> loaded) {
        paper = opened;
        questions = loaded;
        paperStatic = null;
        loading.setVisibility(View.GONE);
        pager.setAdapter(new PaperPagerAdapter(this, paper, questions, this));
        pager.setCurrentItem(paper.getCurrentIndex(), false);
        pageShownAt = System.currentTimeMillis();
        viewStrategy.paperPageChangeNotify(this, paper);
    }

    private void showLoading(String text) {
        loading.setVisibility(View.VISIBLE);
        loadingTitle.setText(text);
        retry.setVisibility(View.GONE);
    }

    /**
     * The loading panel doubles as the error panel; its text becomes the failure message, and the
     * retry button is shown.
     */
    private void showError(RequestCallback.ErrorType errorType) {
        loading.setVisibility(View.VISIBLE);
        loadingTitle.setText(errorType.getMessage());
        retry.setVisibility(View.VISIBLE);
    }

    /**
     * A null error type hides the panel without a toast, which is how showScore calls it.
     */
    private void hideBusy(RequestCallback.ErrorType errorType) {
        busy = false;
        loading.setVisibility(View.GONE);
        if (errorType != null) {
            Toast.makeText(this, errorType.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The earlier sub-answers are copied into a new list and padded with nulls up to the number of
     * sub-questions, so set at subIndex works on a first answer too. The time is accumulated: with
     * 30 s stored and the page shown 12.9 s ago, the cost becomes 30 + 12 = 42, since the division
     * drops the fraction.
     */
    @Override
    public void onSubAnswer(Question question, int subIndex, String answer) {
        UserAnswer old = paper.getUserAnswer(question.getId());
        List<SubAnswer> subs = new ArrayList<SubAnswer>();
        if (old != null) {
            subs.addAll(old.getSubAnswers());
        }
        while (subs.size() < question.getSubQuestions().size()) {
            subs.add(null);
        }
        subs.set(subIndex, new SubAnswer(answer));
        long now = System.currentTimeMillis();
        int cost = (old == null ? 0 : old.getCostSeconds()) + (int) ((now - pageShownAt) / 1000);
        // Resetting the clock means a second answer on the same page counts only the time since
        // the first one.
        pageShownAt = now;
        paper.putUserAnswer(new UserAnswer(question.getId(), subs, cost));
        viewStrategy.replyChangeNotify(paper);
    }

    @Override
    public UserPaper getUserPaper() {
        return paper;
    }

    @Override
    public PaperStatic getPaperStatic() {
        return paperStatic;
    }

    /**
     * An index outside 0 to count − 1, or a call before loading, is ignored.
     */
    @Override
    public void goToQuestion(int index) {
        if (paper != null && index >= 0 && index < paper.getCount()) {
            pager.setCurrentItem(index);
        }
    }

    @Override
    public void showPaperCard() {
        // The card is shown only once a paper is loaded. commitAllowingStateLoss lets it be added
        // even after the activity has saved its state.
        DialogFragment card = paper == null ? null : viewStrategy.getPaperCardDialogFragment(this);
        if (card != null) {
            getSupportFragmentManager().beginTransaction().add(card, "paperCard").commitAllowingStateLoss();
        }
    }

    @Override
    public void commitPaper() {
        // Hand-in is refused before loading, while a save is running, and once a score exists.
        if (paper == null || busy || paperStatic != null) {
            return;
        }
        busy = true;
        showLoading("正在交卷…");
        dataStrategy.saveAnswer(paper.getSerialId(), paper.getUserAnswers(), new RequestCallback<List<ExerciseSaveAnswerEntry>>() {
            @Override
            public void onSuccess(List<ExerciseSaveAnswerEntry> result) {
                finishAttempt();
            }

            @Override
            public void onFail(ErrorType errorType) {
                if (errorType == ErrorTypeEnum.NET_ERROR) {
                    showScore(AnswerUtils.localStatic(paper, questions));
                } else {
                    hideBusy(errorType);
                }
            }
        });
    }

    /**
     * Called only after saveAnswer succeeds, so the server closes the attempt with every answer
     * already stored.
     */
    private void finishAttempt() {
        dataStrategy.finishExercise(paper.getSerialId(), new RequestCallback<PaperStatic>() {
            @Override
            public void onSuccess(PaperStatic result) {
                showScore(result);
            }

            @Override
            public void onFail(ErrorType errorType) {
                if (errorType == ErrorTypeEnum.NET_ERROR) {
                    showScore(AnswerUtils.localStatic(paper, questions));
                } else {
                    hideBusy(errorType);
                }
            }
        });
    }

    /**
     * Setting paperStatic before the dialog makes later hand-ins and exits skip saving. Without a
     * score dialog the screen simply closes.
     */
    private void showScore(PaperStatic result) {
        hideBusy(null);
        paperStatic = result;
        if (timer != null) {
            timer.stop();
        }
        DialogFragment score = viewStrategy.getPaperScoreDialogFragment(this);
        if (score != null) {
            getSupportFragmentManager().beginTransaction().add(score, "paperScore").commitAllowingStateLoss();
        } else {
            finish();
        }
    }

    /**
     * Clearing paper first makes the page listener and scene methods ignore the pager while the
     * adapter is removed and a new attempt loads.
     */
    @Override
    public void redoPaper() {
        isNew = true;
        paper = null;
        paperStatic = null;
        pager.setAdapter(null);
        load();
    }

    @Override
    public void exitPaper() {
        // The screen closes at once when there is nothing to save: no paper, a score already
        // given, a save in progress, or no answers. The same busy check lets a second back press
        // close the screen without waiting.
        if (paper == null || paperStatic != null || busy || paper.getUserAnswers().isEmpty()) {
            finish();
            return;
        }
        busy = true;
        showLoading("正在保存答案…");
        // The screen closes whether or not the save works; a failure only shows its message as a
        // toast.
        dataStrategy.saveAnswer(paper.getSerialId(), paper.getUserAnswers(), new RequestCallback<List<ExerciseSaveAnswerEntry>>() {
            @Override
            public void onSuccess(List<ExerciseSaveAnswerEntry> result) {
                finish();
            }

            @Override
            public void onFail(ErrorType errorType) {
                Toast.makeText(PaperActivity.this, errorType.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
