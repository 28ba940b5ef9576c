package com.nd.up91.module.exercise.biz.ndexercise.actions;

import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseSaveAnswerEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.UserAnswerResultEntry;
import com.nd.up91.module.exercise.biz.ndexercise.wrapper.AnswerJsonReqWrapper;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.request.RequestAction;
import com.nd.up91.module.exercise.request.RequestException;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Saves a batch of answers of an attempt. Without a connection the batch is handed to the host
 * as an offline request (when the condition has host hooks), to be sent later; the save then
 * counts as done, with no verdicts.
 */
public class SaveExerciseAnswerAction implements RequestAction<List<ExerciseSaveAnswerEntry>> {
    private final NdExerciseCondition condition;
    private final String serialId;
    private final List<UserAnswer> answers;

    public SaveExerciseAnswerAction(NdExerciseCondition condition, String serialId, List<UserAnswer> answers) {
        this.condition = condition;
        this.serialId = serialId;
        this.answers = answers;
    }

    @Override
    public List<ExerciseSaveAnswerEntry> execute() throws RequestException {
        List<UserAnswerResultEntry> body = new ArrayList<UserAnswerResultEntry>();
        for (UserAnswer answer : answers) {
            body.add(new UserAnswerResultEntry(answer));
        }
        try {
            return NdExerciseClient.unwrap(NdExerciseClient.getInstance().getProtocol().saveUserAnswer(
                    condition.getProjectId(), condition.getTargetId(), condition.getCourseId(), serialId, body));
        } catch (RetrofitError e) {
            if (e.getKind() != RetrofitError.Kind.NETWORK || condition.getRequire() == null) {
                throw e;
            }
            condition.getRequire().offlineRequest(new AnswerJsonReqWrapper(condition, serialId, body));
            return new ArrayList<ExerciseSaveAnswerEntry>();
        }
    }
}
