/*
 * Supplies both the data strategy and the view strategy for a non-degree exercise, driven by one
 * NdExerciseCondition. That condition holds the host, token, user, project, target, course, unit,
 * type, task and catalog ids, plus a require object for host callbacks. Each data method wraps an
 * action in a RequestTask, converts the server entry into the module's status, paper or question
 * model on success, and forwards failures unchanged. The view methods build the header and footer,
 * pass the footer to paperPageChangeNotify through GlobalVariable.footView, and route note,
 * disabuse and guide requests to the condition's require object. The constructor configures
 * NdExerciseClient before any of these methods can run.
 */
package com.nd.up91.module.exercise.biz.ndexercise;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.GlobalVariable;
import com.nd.up91.module.exercise.IDataStrategy;
import com.nd.up91.module.exercise.IViewStrategy;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.biz.ndexercise.actions.FinishExerciseAction;
import com.nd.up91.module.exercise.biz.ndexercise.actions.GetExerciseBestAction;
import com.nd.up91.module.exercise.biz.ndexercise.actions.GetExerciseQuestionAction;
import com.nd.up91.module.exercise.biz.ndexercise.actions.GetExerciseStatusAction;
import com.nd.up91.module.exercise.biz.ndexercise.actions.SaveExerciseAnswerAction;
import com.nd.up91.module.exercise.biz.ndexercise.actions.StartExerciseAction;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseBestEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseQuestionEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseSaveAnswerEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseStatusEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.StartExerciseEntry;
import com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseCardDialogFragment;
import com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseFootView;
import com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseScoreDialogFragment;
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
import com.nd.up91.module.exercise.request.RequestCallback;
import com.nd.up91.module.exercise.request.RequestTask;
import com.nd.up91.module.exercise.view.widget.TimerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NonDegreeExercise implements IDataStrategy, IViewStrategy, Serializable {

    /**
     * This is the strategy's only state: every request, the database name, the paper key and the
     * host callbacks read from it, and it is written out with this object when it is serialized.
     */
    private NdExerciseCondition condition;

    /**
     * Runs initClient on NdExerciseClient.getInstance() with this condition's host and access
     * token each time a strategy is constructed.
     */
    public NonDegreeExercise(NdExerciseCondition condition) {
        this.condition = condition;
        NdExerciseClient.getInstance().initClient(condition.getHost(), condition.getAccessToken());
    }

    /**
     * Gives each user a separate paper database name; for user id 42 the name is NdExercise42.
     */
    @Override
    public String getPaperDbname() {
        return "NdExercise" + condition.getUserId();
    }

    @Override
    public String getPaperKey() {
        // The parts are joined with "_", so that target "1", course "23" and target "12", course "3"
        // give different keys. For example, target "1", course "23", unit "4" and type 0 give
        // "1_23_4_0".
        return condition.getTargetId() + "_" + condition.getCourseId() + "_" + condition.getUnitId() + "_" + condition.getType();
    }

    /**
     * The reply, answer-show and commit models are fixed at NORMAL whatever the condition holds.
     */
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

    /**
     * Asks the server for the current status of this unit and exercise type, then converts the
     * entry with toPaperLastStatus before handing it on.
     */
    @Override
    public void getLastStatus(final RequestCallback<PaperLastStatus> listener) {
        new RequestTask<ExerciseStatusEntry>(new GetExerciseStatusAction(condition.getProjectId(), condition.getTargetId(), condition.getCourseId(), condition.getUnitId(), condition.getType()), new RequestCallback<ExerciseStatusEntry>() {
            @Override
            public void onSuccess(ExerciseStatusEntry statusEntry) {
                listener.onSuccess(statusEntry.toPaperLastStatus());
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        }).execute();
    }

    /**
     * Loads the best result for the same unit and type and converts it to a PaperStatic.
     */
    @Override
    public void getBestScore(final RequestCallback<PaperStatic> listener) {
        new RequestTask<ExerciseBestEntry>(new GetExerciseBestAction(condition.getProjectId(), condition.getTargetId(), condition.getCourseId(), condition.getUnitId(), condition.getType()), new RequestCallback<ExerciseBestEntry>() {
            @Override
            public void onSuccess(ExerciseBestEntry statusEntry) {
                listener.onSuccess(statusEntry.toPaperStatic());
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        }).execute();
    }

    /**
     * isNew is used twice: it is sent as the start flag of the request and passed to
     * toExerciseUserPaper, so the server call and the local conversion use the same value.
     */
    @Override
    public void buildExercise(boolean isNew, final RequestCallback<UserPaper> listener) {
        new RequestTask<StartExerciseEntry>(new StartExerciseAction(condition.getProjectId(), condition.getTargetId(), condition.getCourseId(), condition.getUnitId(), condition.getType(), isNew), new RequestCallback<StartExerciseEntry>() {
            @Override
            public void onSuccess(StartExerciseEntry startExerciseEntry) {
                // A successful response with no entry is reported as DATA_ERROR instead of being
                // passed on as null.
                if (startExerciseEntry == null) {
                    listener.onFail(ErrorTypeEnum.DATA_ERROR);
                } else {
                    listener.onSuccess(startExerciseEntry.toExerciseUserPaper(isNew));
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        }).execute();

    }

    /**
     * Makes the same start request and conversion as buildExercise with isNew set to true, but
     * reports the result through a Paper callback.
     */
    @Override
    public void downloadPaper(final RequestCallback<Paper> listener) {
        new RequestTask<StartExerciseEntry>(new StartExerciseAction(condition.getProjectId(), condition.getTargetId(), condition.getCourseId(), condition.getUnitId(), condition.getType(), true), new RequestCallback<StartExerciseEntry>() {
            @Override
            public void onSuccess(StartExerciseEntry startExerciseEntry) {
                if (startExerciseEntry == null) {
                    listener.onFail(ErrorTypeEnum.DATA_ERROR);
                } else {
                    listener.onSuccess(startExerciseEntry.toExerciseUserPaper(true));
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        }).execute();
    }

    /**
     * Converts each returned entry with toQuestion, keeping the response order. A null list
     * becomes DATA_ERROR, and an empty list yields an empty question list.
     */
    @Override
    public void catchQuestion(List<Integer> questionIds, final RequestCallback<List<Question>> listener) {
        new RequestTask<List<ExerciseQuestionEntry>>(new GetExerciseQuestionAction(condition.getProjectId(), condition.getTargetId(), condition.getCourseId(), questionIds), new RequestCallback<List<ExerciseQuestionEntry>>() {
            @Override
            public void onSuccess(List<ExerciseQuestionEntry> exerciseQuestionEntries) {
                if (exerciseQuestionEntries == null) {
                    listener.onFail(ErrorTypeEnum.DATA_ERROR);
                } else {
                    List<Question> questionList = new ArrayList<Question>();
                    for (ExerciseQuestionEntry entry : exerciseQuestionEntries) {
                        questionList.add(entry.toQuestion());
                    }
                    listener.onSuccess(questionList);
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        }).execute();
    }

    /**
     * Sends the answers for the given id together with the whole condition; the server's save
     * entries are passed through without conversion.
     */
    @Override
    public void saveAnswer(String id, List<UserAnswer> userAnswerList, final RequestCallback<List<ExerciseSaveAnswerEntry>> listener) {
        new RequestTask<List<ExerciseSaveAnswerEntry>>(new SaveExerciseAnswerAction(condition, id, userAnswerList), new RequestCallback<List<ExerciseSaveAnswerEntry>>() {
            @Override
            public void onSuccess(List<ExerciseSaveAnswerEntry> saveAnswerEntries) {
                listener.onSuccess(saveAnswerEntries);
            }

            @Override
            public void onFail(ErrorType errorType) {
                listener.onFail(errorType);
            }
        }).execute();
    }

    /**
     * Ends the exercise identified by id, also sending the condition's task id, and converts the
     * returned status entry to a PaperStatic.
     */
    @Override
    public void finishExercise(String id, final RequestCallback<PaperStatic> listener) {
        new RequestTask<ExerciseStatusEntry>(new FinishExerciseAction(condition.getProjectId(), condition.getTargetId(), condition.getCourseId(), id, condition.getTaskId()), new RequestCallback<ExerciseStatusEntry>() {
            @Override
            public void onSuccess(ExerciseStatusEntry entry) {
                listener.onSuccess(entry.toPaperStatic());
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

    /**
     * Input subjects are turned off, which matches getInputSubjectDialogFragment returning null.
     */
    @Override
    public boolean isInputSubject() {
        return false;
    }

    /**
     * Inflating with a null parent means the layout_ attributes on the XML root are ignored; the
     * caller supplies the layout parameters when it attaches the header.
     */
    @Override
    public View getPaperHeaderView(FragmentManager fm, final Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headView = inflater.inflate(R.layout.view_exercise_header, null);

        final ImageButton btnBack = (ImageButton) headView.findViewById(R.id.btn_header_left);
        final CheckBox cbNote = (CheckBox) headView.findViewById(R.id.cb_paper_ctrl_note);
        final CheckBox cbDisbuse = (CheckBox) headView.findViewById(R.id.cb_paper_ctrl_disabuse);

        // Back closes nothing directly. It sends an in-process broadcast on
        // ReceiverKey.ACTION_PAPER carrying PaperAction.EXIT, and whichever receiver is registered
        // for that action performs the exit.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReceiverKey.ACTION_PAPER);
                intent.putExtra("paperAction", PaperAction.EXIT);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });

        // isChecked is ignored, so both checking and unchecking the box open the note screen for
        // the catalog id.
        cbNote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // The box is disabled for 100 ms so a quick second tap cannot call callAddNote
                // again. new Handler() binds to the current thread's looper, which is the UI
                // thread for view callbacks.
                buttonView.setEnabled(false);
                condition.getRequire().callAddNote(fm, condition.getCatalogId());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonView.setEnabled(true);
                    }
                }, 100);
            }
        });

        // Follows the same disable-for-100-ms pattern as the note box, but opens the disabuse
        // screen.
        cbDisbuse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                buttonView.setEnabled(false);
                condition.getRequire().callAddDisabuse(fm, condition.getCatalogId());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonView.setEnabled(true);
                    }
                }, 100);
            }
        });
        return headView;
    }

    @Override
    public View getPaperFooterView(Context context, ExerciseScene exerciseScene) {
        // The footer is stored in GlobalVariable.footView so paperPageChangeNotify can reach it
        // later; building another footer replaces that shared reference.
        NdExerciseFootView footView = new NdExerciseFootView(context, exerciseScene);
        GlobalVariable.footView = footView;
        return footView.getRootView();
    }

    @Override
    public DialogFragment getPaperCardDialogFragment(ExerciseScene exerciseScene) {
        return NdExerciseCardDialogFragment.newInstance(exerciseScene);
    }

    /**
     * The card dialog needs only the scene, while the score dialog also receives the condition.
     */
    @Override
    public DialogFragment getPaperScoreDialogFragment(ExerciseScene exerciseScene) {
        return NdExerciseScoreDialogFragment.newInstance(exerciseScene, condition);
    }

    @Override
    public DialogFragment getInputSubjectDialogFragment(SubQuestion subQuestion, SubAnswer subAnswer) {
        return null;
    }

    /**
     * Neither a custom list adapter nor a timer view is supplied; both methods return null.
     */
    @Override
    public BaseAdapter getPaperListviewAdapter(FragmentActivity fActivity, ExerciseScene exerciseScene, Question question, int answerModel, int questionsListModel, CompoundButton.OnCheckedChangeListener listener) {
        return null;
    }

    @Override
    public TimerView getTimerTextView() {
        return null;
    }

    /**
     * Shows the submit area only on the last page: with 10 questions, index 9 opens it and index 8
     * closes it. If no footer has been built yet, the call does nothing.
     */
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

    /**
     * Forwards the guide request unchanged to the condition's require object.
     */
    @Override
    public void showGuideDialog(FragmentManager fragmentManager, int type, View fromView, View toView) {
        condition.getRequire().showGuideDialog(fragmentManager,type,fromView,toView);
    }

}
