package com.nd.up91.module.exercise;

import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseSaveAnswerEntry;
import com.nd.up91.module.exercise.model.AnswerShowModel;
import com.nd.up91.module.exercise.model.CommitModel;
import com.nd.up91.module.exercise.model.Paper;
import com.nd.up91.module.exercise.model.PaperLastStatus;
import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.ReplyModel;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.request.RequestCallback;

import java.util.List;

/**
 * Where a paper's data comes from and goes to. Each request answers its callback on the main
 * thread. A downloaded paper is kept in the database getPaperDbname() under getPaperKey().
 */
public interface IDataStrategy {

    String getPaperDbname();

    String getPaperKey();

    ReplyModel getReplyModel();

    AnswerShowModel getAnswerShowModel();

    CommitModel getCommitModel();

    void getLastStatus(RequestCallback<PaperLastStatus> listener);

    void getBestScore(RequestCallback<PaperStatic> listener);

    /**
     * isNew opens a new attempt; otherwise the unfinished one is reopened with its answers.
     */
    void buildExercise(boolean isNew, RequestCallback<UserPaper> listener);

    void downloadPaper(RequestCallback<Paper> listener);

    void catchQuestion(List<Integer> questionIds, RequestCallback<List<Question>> listener);

    void saveAnswer(String id, List<UserAnswer> userAnswerList, RequestCallback<List<ExerciseSaveAnswerEntry>> listener);

    void finishExercise(String id, RequestCallback<PaperStatic> listener);
}
