/*
 * Keeps one exercise serial id per answer cache key and applies it to answer requests. serialFixed
 * asks the server's start command for a serial id the first time a key is seen, stores it in
 * serialSet and writes it into the request's URL. finishExercise later builds the finish command
 * from the same wrapper and sends the stored id. Both methods ignore requests that are not
 * AnswerJsonReqWrapper.
 */
package com.nd.up91.industry.biz.task;

import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.view.apply.result.StartExerciseResult;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseStatusEntry;
import com.nd.up91.module.exercise.biz.ndexercise.wrapper.AnswerJsonReqWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 练习数据记录转换
 */
public class ConvertAnswerReqHandler {

    /**
     * The map lives only as long as this handler, so ids are reused only through the same
     * instance.
     */
    private Map<String, String> serialSet = new HashMap<String, String>();

    public void finishExercise(ReqWrapper req) throws BizException {
        if (req instanceof AnswerJsonReqWrapper) {
            AnswerJsonReqWrapper answerJsonReqWrapper = (AnswerJsonReqWrapper) req;
            String command = String.format("/v3/%s/%s/%s/exercise/finish", answerJsonReqWrapper.getProjectId(), answerJsonReqWrapper.getTargetId(), answerJsonReqWrapper.getCourseId());
            String cacheKey = answerJsonReqWrapper.genCacheKey();
            // Relies on serialFixed having stored an id under the same cache key earlier;
            // otherwise the lookup gives null.
            String serialId = serialSet.get(cacheKey);

            ReqWrapper reqWrapper = new ReqWrapper().setCommand(command).addParam("serialId", serialId).addParam("taskId", answerJsonReqWrapper.getTaskId());
            ExerciseStatusEntry buildEntry = (ExerciseStatusEntry) AppClient.INSTANCE.doRequest(reqWrapper, ExerciseStatusEntry.class);

        }
    }

    /**
     * 固定 serialId
     *
     * @param req
     */
    public void serialFixed(ReqWrapper req) throws BizException {
        if (req instanceof AnswerJsonReqWrapper) {
            AnswerJsonReqWrapper answerJsonReqWrapper = (AnswerJsonReqWrapper) req;
            String cacheKey = answerJsonReqWrapper.genCacheKey();

            String serialId = serialSet.get(cacheKey);
            // Only the first request for a key reaches the server; later requests with the same
            // key reuse the stored id.
            if (serialId == null) {
                // 向服务器请求serialId
                serialId = requestSerialId(answerJsonReqWrapper.getProjectId(), answerJsonReqWrapper.getTargetId(), answerJsonReqWrapper.getCourseId(), answerJsonReqWrapper.getResourceId(), answerJsonReqWrapper.getType());
                serialSet.put(cacheKey, serialId);
            }
            replaceSerialId(req, serialId);
        }
    }

    private void replaceSerialId(ReqWrapper req, String newSerialId) {
        String command = req.getCommand();
        // Only absolute commands starting with http are rewritten; relative commands keep their
        // original text.
        if (command.startsWith("http")) {
            // Replaces the value of the first serialId parameter up to the next ampersand, e.g.
            // "...?serialId=old&a=1" with id 42 becomes "...?serialId=42&a=1"; a command without
            // serialId= is left unchanged.
            command = command.replaceFirst("serialId=[^&]*", "serialId=" + newSerialId);
            req.setCommand(command);
        }
    }

    private String requestSerialId(String projectId, String targetId, String courseId, String resourceId, int type) throws BizException {
        // The start command takes the same project, target and course path as the finish command
        // in finishExercise.
        String command = String.format("/v3/%s/%s/%s/exercise/start", projectId, targetId, courseId);
        ReqWrapper reqWrapper = new ReqWrapper().setCommand(command).addParam("unitResourceId", resourceId).addParam("exerciseType", type);

        StartExerciseResult buildEntry = (StartExerciseResult) AppClient.INSTANCE.doRequest(reqWrapper, StartExerciseResult.class);
        return buildEntry.getSerialId();
    }

}
