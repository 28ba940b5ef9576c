/*
 * Runs one online exam through the exercise contract it inherits, calling the exam routes of
 * NdExerciseClient's protocol. buildExercise starts the exam and turns the answer into a
 * UserPaper, catchQuestion loads question bodies by id, saveAnswer sends the whole answer list,
 * and finishExercise hands the paper in and builds a PaperStatic. The instance keeps state between
 * these calls: the remaining seconds and the header's timer meet in whichever of buildExercise or
 * getPaperHeaderView runs second. questionCount and answeredCount feed the finish result, and the
 * finish entry picks the pass or fail text of the score dialog, so that dialog belongs after a
 * successful finish.
 */
package com.nd.up91.module.exercise.biz.ndexam;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamFinishEntry;
import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamQuestionsEntry;
import com.nd.up91.module.exercise.biz.ndexam.entrys.StartExamEntry;
import com.nd.up91.module.exercise.biz.ndexam.views.NdExamScoreDialogFragment;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.NonDegreeExercise;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseSaveAnswerEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.UserAnswerResultEntry;
import com.nd.up91.module.exercise.model.Paper;
import com.nd.up91.module.exercise.model.PaperLastStatus;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.request.RequestAction;
import com.nd.up91.module.exercise.request.RequestCallback;
import com.nd.up91.module.exercise.request.RequestException;
import com.nd.up91.module.exercise.request.RequestTask;
import com.nd.up91.module.exercise.utils.AnswerUtils;
import com.nd.up91.module.exercise.view.widget.TimerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One online exam (the v5 exam routes), answered like an exercise: the server hands out the paper
 * (the same one again while it is unfinished) with the seconds left, which a count-down in the
 * header shows; at zero the paper is handed in. Exams have no last status, best score or download.
 */
public class NonDegreeExam extends NonDegreeExercise {

    /**
     * Held with its exam type so the exam ids, unit and time limit can be read without casts.
     */
    private final NdExamCondition condition;
    /**
     * Transient fields are left out of any serialized form, so a restored instance starts with no
     * timer, -1 seconds, zero counts and no finish entry.
     */
    private transient TimerView timerView;
    /**
     * -1 marks that no paper has been opened yet; getPaperHeaderView starts the timer only once
     * this is 0 or more.
     */
    private transient int remainSeconds = -1;
    private transient int questionCount;
    /**
     * Overwritten, not added to, by each saveAnswer: if the last batch held 3 answers of which 2
     * were answered, the finish result reports 2 done.
     */
    private transient int answeredCount;
    /**
     * Set only by a successful finish; while null the score dialog shows the fail text.
     */
    private transient ExamFinishEntry lastFinish;

    public NonDegreeExam(NdExamCondition condition) {
        super(condition);
        this.condition = condition;
    }

    /**
     * The condition holds the unit id as text (NdExamCondition's int setter writes
     * String.valueOf), but the exam routes take an int, so an unset or non-numeric id throws
     * NumberFormatException inside the request.
     */
    private int unitId() {
        return Integer.parseInt(condition.getUnitId());
    }

    @Override
    public String getPaperKey() {
        // Target "t1", unit "5", exam 7 and target exam 9 give "exam_t1_5_7_9".
        return "exam_" + condition.getTargetId() + "_" + condition.getUnitId() + "_" + condition.getExamId()
                + "_" + condition.getTargetExamId();
    }

    /**
     * This and the next two overrides make no request and report DATA_ERROR to the listener before
     * returning.
     */
    @Override
    public void getLastStatus(RequestCallback<PaperLastStatus> listener) {
        listener.onFail(RequestCallback.ErrorTypeEnum.DATA_ERROR);
    }

    @Override
    public void getBestScore(RequestCallback<PaperStatic> listener) {
        listener.onFail(RequestCallback.ErrorTypeEnum.DATA_ERROR);
    }

    @Override
    public void downloadPaper(RequestCallback<Paper> listener) {
        listener.onFail(RequestCallback.ErrorTypeEnum.DATA_ERROR);
    }

    /**
     * Opens the exam paper; an unfinished one comes back as it was, with its saved answers, so
     * isNew makes no difference.
     */
    @Override
    public void buildExercise(boolean isNew, final RequestCallback<UserPaper> listener) {
        new RequestTask<StartExamEntry>(new RequestAction<StartExamEntry>() {
            @Override
            public StartExamEntry execute() throws RequestException {
                return NdExerciseClient.unwrap(NdExerciseClient.getInstance().getProtocol().startExam(
                        condition.getProjectId(), condition.getTargetId(), condition.getTargetExamId(),
                        unitId(), condition.getExamId()));
            }
        }, new RequestCallback<StartExamEntry>() {
            @Override
            public void onSuccess(StartExamEntry entry) {
                // unwrap already rejects a missing envelope, but the data inside it can still be
                // null.
                if (entry == null) {
                    listener.onFail(ErrorTypeEnum.DATA_ERROR);
                    return;
                }
                UserPaper paper = new UserPaper(entry.getPaperId(), entry.getQuestionIds());
                if (entry.getAnswers() != null) {
                    for (UserAnswerResultEntry answer : entry.getAnswers()) {
                        paper.putUserAnswer(answer.toUserAnswer());
                    }
                }
                questionCount = paper.getCount();
                // A positive server value wins, and 0 or less falls back to the full limit:
                // RemainSeconds 0 with a limit of 3600 starts the count-down at 3600.
                remainSeconds = entry.getRemainSeconds() > 0 ? entry.getRemainSeconds() : condition.getLimitSeconds();
                // When the header already exists its timer starts here; otherwise
                // getPaperHeaderView starts it later from remainSeconds.
                if (timerView != null) {
                    timerView.start(remainSeconds);
                }
                listener.onSuccess(paper);
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        }).execute();
    }

    @Override
    public void catchQuestion(final List<Integer> questionIds, final RequestCallback<List<Question>> listener) {
        new RequestTask<List<Question>>(new RequestAction<List<Question>>() {
            @Override
            public List<Question> execute() throws RequestException {
                List<ExamQuestionsEntry> entries = NdExerciseClient.unwrap(NdExerciseClient.getInstance().getProtocol()
                        .getExamQuestions(condition.getProjectId(), condition.getTargetId(), unitId(),
                                condition.getExamId(), questionIds));
                // A null question list becomes a DATA_ERROR failure rather than an empty result.
                if (entries == null) {
                    throw new RequestException(RequestCallback.ErrorTypeEnum.DATA_ERROR);
                }
                List<Question> questions = new ArrayList<Question>();
                // Questions keep the order the server lists them in.
                for (ExamQuestionsEntry entry : entries) {
                    questions.add(entry.toQuestion());
                }
                return questions;
            }
        }, listener).execute();
    }

    /**
     * Saves the answers to the exam paper of the given id; the server gives no verdicts, so the
     * list passed on is empty.
     */
    @Override
    public void saveAnswer(final String id, final List<UserAnswer> userAnswerList,
                           final RequestCallback<List<ExerciseSaveAnswerEntry>> listener) {
        // The body and the answered count are built on the calling thread, before the task runs.
        final List<UserAnswerResultEntry> body = new ArrayList<UserAnswerResultEntry>();
        int answered = 0;
        for (UserAnswer answer : userAnswerList) {
            body.add(new UserAnswerResultEntry(answer));
            if (AnswerUtils.isAnswered(answer)) {
                answered++;
            }
        }
        // Set before the request, so it changes even when the save then fails.
        answeredCount = answered;
        new RequestTask<List<ExerciseSaveAnswerEntry>>(new RequestAction<List<ExerciseSaveAnswerEntry>>() {
            @Override
            public List<ExerciseSaveAnswerEntry> execute() throws RequestException {
                // Only unwrap's failure matters here; the payload is dropped.
                NdExerciseClient.unwrap(NdExerciseClient.getInstance().getProtocol().saveExamUserAnswer(
                        condition.getProjectId(), condition.getTargetId(), unitId(),
                        condition.getExamId(), id, body));
                return new ArrayList<ExerciseSaveAnswerEntry>();
            }
        }, listener).execute();
    }

    /**
     * Hands the exam in; the result counts the answers saved last and carries the server's score.
     */
    @Override
    public void finishExercise(String id, final RequestCallback<PaperStatic> listener) {
        new RequestTask<ExamFinishEntry>(new RequestAction<ExamFinishEntry>() {
            @Override
            public ExamFinishEntry execute() throws RequestException {
                return NdExerciseClient.unwrap(NdExerciseClient.getInstance().getProtocol().finishExam(
                        condition.getProjectId(), condition.getTargetId(), unitId(),
                        condition.getExamId(), condition.getTargetExamId()));
            }
        }, new RequestCallback<ExamFinishEntry>() {
            @Override
            public void onSuccess(ExamFinishEntry entry) {
                if (entry == null) {
                    listener.onFail(ErrorTypeEnum.DATA_ERROR);
                    return;
                }
                // Stored before the listener hears of success, so a score dialog built from that
                // callback already sees the pass flag.
                lastFinish = entry;
                // Done, total, right, score: 18 answered of 20 with score 85.5 gives (18, 20, 0,
                // 85.5); right stays 0 because nothing here counts right answers.
                listener.onSuccess(new PaperStatic(answeredCount, questionCount, 0, entry.getScore()));
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        }).execute();
    }

    /**
     * The exam header: back (which leaves the exam as the back key does, its answers saved) and
     * the count-down.
     */
    @Override
    public View getPaperHeaderView(FragmentManager fm, final Context context) {
        View headView = LayoutInflater.from(context).inflate(R.layout.view_exam_header, null);
        // The cast needs the context to be an Activity; any other context throws
        // ClassCastException on click.
        headView.findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).onBackPressed();
            }
        });
        // Each call replaces the timer that buildExercise and getTimerTextView use.
        timerView = (TimerView) headView.findViewById(R.id.tv_timer);
        // Only after buildExercise has set the remaining seconds.
        if (remainSeconds >= 0) {
            timerView.start(remainSeconds);
        }
        return headView;
    }

    @Override
    public DialogFragment getPaperScoreDialogFragment(ExerciseScene exerciseScene) {
        return NdExamScoreDialogFragment.newInstance(exerciseScene, lastFinish != null && lastFinish.isPassed());
    }

    /**
     * Null until getPaperHeaderView has been called.
     */
    @Override
    public TimerView getTimerTextView() {
        return timerView;
    }
}
