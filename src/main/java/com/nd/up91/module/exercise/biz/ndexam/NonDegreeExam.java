package com.nd.up91.module.exercise.biz.ndexam;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.GlobalVariable;
import com.nd.up91.module.exercise.IDataStrategy;
import com.nd.up91.module.exercise.IViewStrategy;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamFinishEntry;
import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamQuestionsEntry;
import com.nd.up91.module.exercise.biz.ndexam.entrys.StartExamEntry;
import com.nd.up91.module.exercise.biz.ndexam.views.NdExamScoreDialogFragment;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseSaveAnswerEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.UserAnswerResultEntry;
import com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseCardDialogFragment;
import com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseFootView;
import com.nd.up91.module.exercise.model.AnswerShowModel;
import com.nd.up91.module.exercise.model.CommitModel;
import com.nd.up91.module.exercise.model.Paper;
import com.nd.up91.module.exercise.model.PaperAction;
import com.nd.up91.module.exercise.model.PaperLastStatus;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.ReplyModel;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.model.SubQuestion;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.request.RequestAction;
import com.nd.up91.module.exercise.request.RequestCallback;
import com.nd.up91.module.exercise.request.RequestException;
import com.nd.up91.module.exercise.request.RequestTask;
import com.nd.up91.module.exercise.utils.AnswerUtils;
import com.nd.up91.module.exercise.view.widget.TimerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the data and the view strategy of one online exam (the v5 exam routes): the server
 * hands out the paper (the same one again while it is unfinished) with the seconds left, which a
 * count-down in the header shows; at zero the paper is handed in. Exams have no last status, best
 * score or download.
 */
public class NonDegreeExam implements IDataStrategy, IViewStrategy, Serializable {

    private final NdExamCondition condition;
    private transient TimerView timerView;
    private transient int remainSeconds = -1;
    private transient int questionCount;
    private transient int answeredCount;
    private transient ExamFinishEntry lastFinish;

    public NonDegreeExam(NdExamCondition condition) {
        this.condition = condition;
        NdExerciseClient.getInstance().initClient(condition.getHost(), condition.getAccessToken());
    }

    @Override
    public String getPaperDbname() {
        return "NdExercise" + condition.getUserId();
    }

    @Override
    public String getPaperKey() {
        return "exam_" + condition.getTargetId() + "_" + condition.getUnitId() + "_" + condition.getExamId()
                + "_" + condition.getTargetExamId();
    }

    @Override
    public ReplyModel getReplyModel() {
        return ReplyModel.NORMAL;
    }

    @Override
    public AnswerShowModel getAnswerShowModel() {
        return AnswerShowModel.NORMAL;
    }

    @Override
    public CommitModel getCommitModel() {
        return CommitModel.NORMAL;
    }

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
     * Opens the exam paper; an unfinished one comes back as it was, so isNew makes no difference.
     */
    @Override
    public void buildExercise(boolean isNew, final RequestCallback<UserPaper> listener) {
        new RequestTask<StartExamEntry>(new RequestAction<StartExamEntry>() {
            @Override
            public StartExamEntry execute() throws RequestException {
                return NdExerciseClient.unwrap(NdExerciseClient.getInstance().getProtocol().startExam(
                        condition.getProjectId(), condition.getTargetId(), condition.getTargetExamId(),
                        condition.getUnitId(), condition.getExamId()));
            }
        }, new RequestCallback<StartExamEntry>() {
            @Override
            public void onSuccess(StartExamEntry entry) {
                if (entry == null) {
                    listener.onFail(ErrorTypeEnum.DATA_ERROR);
                    return;
                }
                UserPaper paper = new UserPaper(entry.getPaperId(), entry.getQuestionIds());
                questionCount = paper.getCount();
                remainSeconds = entry.getRemainSeconds() > 0 ? entry.getRemainSeconds() : condition.getLimitSeconds();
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
                        .getExamQuestions(condition.getProjectId(), condition.getTargetId(), condition.getUnitId(),
                                condition.getExamId(), questionIds));
                if (entries == null) {
                    throw new RequestException(RequestCallback.ErrorTypeEnum.DATA_ERROR);
                }
                List<Question> questions = new ArrayList<Question>();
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
        final List<UserAnswerResultEntry> body = new ArrayList<UserAnswerResultEntry>();
        int answered = 0;
        for (UserAnswer answer : userAnswerList) {
            body.add(new UserAnswerResultEntry(answer));
            if (AnswerUtils.isAnswered(answer)) {
                answered++;
            }
        }
        answeredCount = answered;
        new RequestTask<List<ExerciseSaveAnswerEntry>>(new RequestAction<List<ExerciseSaveAnswerEntry>>() {
            @Override
            public List<ExerciseSaveAnswerEntry> execute() throws RequestException {
                NdExerciseClient.unwrap(NdExerciseClient.getInstance().getProtocol().saveExamUserAnswer(
                        condition.getProjectId(), condition.getTargetId(), condition.getUnitId(),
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
                        condition.getProjectId(), condition.getTargetId(), condition.getUnitId(),
                        condition.getExamId(), condition.getTargetExamId()));
            }
        }, new RequestCallback<ExamFinishEntry>() {
            @Override
            public void onSuccess(ExamFinishEntry entry) {
                if (entry == null) {
                    listener.onFail(ErrorTypeEnum.DATA_ERROR);
                    return;
                }
                lastFinish = entry;
                listener.onSuccess(new PaperStatic(answeredCount, questionCount, 0, entry.getScore()));
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        }).execute();
    }

    @Override
    public int getPaperBackground() {
        return 0;
    }

    @Override
    public boolean isMarkQuestion() {
        return false;
    }

    @Override
    public boolean isInputSubject() {
        return false;
    }

    /**
     * The exam header: back (which leaves the exam, its answers saved) and the count-down.
     */
    @Override
    public View getPaperHeaderView(FragmentManager fm, final Context context) {
        View headView = LayoutInflater.from(context).inflate(R.layout.view_exam_header, null);
        headView.findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
                intent.putExtra("paperAction", PaperAction.EXIT);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        timerView = (TimerView) headView.findViewById(R.id.tv_timer);
        if (remainSeconds >= 0) {
            timerView.start(remainSeconds);
        }
        return headView;
    }

    @Override
    public View getPaperFooterView(Context context, ExerciseScene exerciseScene) {
        NdExerciseFootView footView = new NdExerciseFootView(context, exerciseScene);
        GlobalVariable.footView = footView;
        return footView.getRootView();
    }

    @Override
    public DialogFragment getPaperCardDialogFragment(ExerciseScene exerciseScene) {
        return NdExerciseCardDialogFragment.newInstance(exerciseScene);
    }

    @Override
    public DialogFragment getPaperScoreDialogFragment(ExerciseScene exerciseScene) {
        return NdExamScoreDialogFragment.newInstance(exerciseScene, lastFinish != null && lastFinish.isPassed());
    }

    @Override
    public DialogFragment getInputSubjectDialogFragment(SubQuestion subQuestion, SubAnswer subAnswer) {
        return null;
    }

    @Override
    public BaseAdapter getPaperListviewAdapter(FragmentActivity fActivity, ExerciseScene exerciseScene, Question question,
                                               int answerModel, int questionsListModel, CompoundButton.OnCheckedChangeListener listener) {
        return null;
    }

    @Override
    public TimerView getTimerTextView() {
        return timerView;
    }

    @Override
    public void paperPageChangeNotify(Context context, UserPaper paper) {
        NdExerciseFootView footView = GlobalVariable.footView;
        if (footView != null) {
            if (paper.getCurrentIndex() == paper.getCount() - 1) {
                footView.openSubmitLayout();
            } else {
                footView.closeSubmitLayout();
            }
        }
    }

    @Override
    public void replyChangeNotify(UserPaper paper) {
    }

    @Override
    public void showGuideDialog(FragmentManager fragmentManager, int type, View fromView, View toView) {
        if (condition.getRequire() != null) {
            condition.getRequire().showGuideDialog(fragmentManager, type, fromView, toView);
        }
    }
}
