/*
 * Describes the exercise and exam HTTP endpoints as a Retrofit 1 interface. Each method is one
 * blocking call whose result comes back wrapped in NdExerciseBaseEntry with a typed payload.
 * Exercise calls live under /v3 and address a project, target and course through path segments,
 * with the unit resource, exercise type or serial id as query parameters. Exam calls live under
 * /v5, drop the course segment, and identify the unit, exam and target exam by int query
 * parameters. Arguments marked @Body are sent as the request body: either the question ids to
 * fetch or the user answers to save.
 */
package com.nd.up91.module.exercise.biz.ndexercise;

import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamFinishEntry;
import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamQuestionsEntry;
import com.nd.up91.module.exercise.biz.ndexam.entrys.StartExamEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseBestEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseQuestionEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseSaveAnswerEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseStatusEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.StartExerciseEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.UserAnswerResultEntry;
import com.nd.up91.module.exercise.biz.ndvideo.entrys.VideoSaveAnswerEntry;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface NdExerciseProtocol {

    /**
     * Copies the start path as a format string, with the project, target and course segments as %s
     * placeholders in that order; Retrofit does not read this constant, since it is not an
     * annotation.
     */
    public static final String EXERCISE_START = "/v3/%s/%s/%s/exercise/start";
    /**
     * Uses the same placeholder layout for the finish path, matching the template on
     * finishExercise.
     */
    public static final String EXERCISE_FINISH = "/v3/%s/%s/%s/exercise/finish";

    /**
     * Fetches the saved status of one exercise. The Java parameter domainId fills the {courseId}
     * segment, and exerciseType is sent as a decimal query value.
     */
    @GET("/v3/{projectId}/{targetId}/{courseId}/exercise/status")
    NdExerciseBaseEntry<ExerciseStatusEntry> getExerciseStatus(@Path("projectId") String projectId,
                                                               @Path("targetId") String targetId,
                                                               @Path("courseId") String domainId,
                                                               @Query("unitResourceId") String unitResourceId,
                                                               @Query("exerciseType") int exerciseType);

    /**
     * Takes the same address and query as getExerciseStatus but asks for the best result, so both
     * calls can be made for one unit with identical arguments.
     */
    @GET("/v3/{projectId}/{targetId}/{courseId}/exercise/getbestresult")
    NdExerciseBaseEntry<ExerciseBestEntry> getExerciseBest(@Path("projectId") String projectId,
                                                           @Path("targetId") String targetId,
                                                           @Path("courseId") String domainId,
                                                           @Query("unitResourceId") String unitResourceId,
                                                           @Query("exerciseType") int exerciseType);

    /**
     * isStart is a boxed Boolean: passing null makes Retrofit omit the isStart query parameter,
     * while true or false sends it.
     */
    @GET("/v3/{projectId}/{targetId}/{courseId}/exercise/start")
    NdExerciseBaseEntry<StartExerciseEntry> startExercise(@Path("projectId") String projectId,
                                                          @Path("targetId") String targetId,
                                                          @Path("courseId") String domainId,
                                                          @Query("unitResourceId") String unitResourceId,
                                                          @Query("exerciseType") int exerciseType,
                                                          @Query("isStart") Boolean isStart);

    /**
     * Saves a batch of answers for the serial given by serialId. The configured converter
     * serializes the list as the request body, and the reply is a list of save entries.
     */
    @POST("/v3/{projectId}/{targetId}/{courseId}/exercise/savebatch")
    NdExerciseBaseEntry<List<ExerciseSaveAnswerEntry>> saveUserAnswer(@Path("projectId") String projectId,
                                                                      @Path("targetId") String targetId,
                                                                      @Path("courseId") String domainId,
                                                                      @Query("serialId") String serialId,
                                                                      @Body List<UserAnswerResultEntry> answers);


    /**
     * Fetches video questions by id under the serial path rather than the exercise path; here the
     * Java parameter is named courseId.
     */
    @POST("/v3/{projectId}/{targetId}/{courseId}/serial/videoquestionlist")
    NdExerciseBaseEntry<List<ExerciseQuestionEntry>> getVideoExerciseQuestions(@Path("projectId") String projectId,
                                                                               @Path("targetId") String targetId,
                                                                               @Path("courseId") String courseId,
                                                                               @Body List<Integer> questionIds);

    /**
     * The question ids travel in the request body rather than in the URL.
     */
    @POST("/v3/{projectId}/{targetId}/{courseId}/exercise/questionlist")
    NdExerciseBaseEntry<List<ExerciseQuestionEntry>> getExerciseQuestions(@Path("projectId") String projectId,
                                                                          @Path("targetId") String targetId,
                                                                          @Path("courseId") String domainId,
                                                                          @Body List<Integer> questionIds);

    /**
     * The value passed as unitResourceId is sent as the serialId query parameter, with taskId
     * beside it. The reply reuses the status entry type from getExerciseStatus.
     */
    @GET("/v3/{projectId}/{targetId}/{courseId}/exercise/finish")
    NdExerciseBaseEntry<ExerciseStatusEntry> finishExercise(@Path("projectId") String projectId,
                                                            @Path("targetId") String targetId,
                                                            @Path("courseId") String domainId,
                                                            @Query("serialId") String unitResourceId,
                                                            @Query("taskId") String taskId);

    /**
     * serialId and platCode are query parameters and the answers form the body; the reply holds
     * video-specific save entries.
     */
    @POST("/v3/{projectId}/{targetId}/{courseId}/course/savevideoanswer")
    NdExerciseBaseEntry<List<VideoSaveAnswerEntry>> saveVideoUserAnswer(@Path("projectId") String projectId,
                                                                        @Path("targetId") String targetId,
                                                                        @Path("courseId") String domainId,
                                                                        @Query("serialId") String unitResourceId,
                                                                        @Query("platCode") String platCode,
                                                                        @Body List<UserAnswerResultEntry> answers);


    /**
     * The three ints are declared in the order targetExamId, unitId, examId, which differs from
     * finishExam. Because all three are int, a call with the arguments swapped still compiles.
     */
    @GET("/v5/{projectId}/{targetId}/exam/start")
    NdExerciseBaseEntry<StartExamEntry> startExam(@Path("projectId") String projectId,
                                                  @Path("targetId") String targetId,
                                                  @Query("targetExamId") int targetExamId,
                                                  @Query("unitId") int unitId,
                                                  @Query("examId") int examId);

    /**
     * The argument order here is unitId, examId, targetExamId; check it against startExam at each
     * call site.
     */
    @GET("/v5/{projectId}/{targetId}/exam/end")
    NdExerciseBaseEntry<ExamFinishEntry> finishExam(@Path("projectId") String projectId,
                                                    @Path("targetId") String targetId,
                                                    @Query("unitId") int unitId,
                                                    @Query("examId") int examId,
                                                    @Query("targetExamId") int targetExamId);

    @POST("/v5/{projectId}/{targetId}/exam/getquestions")
    NdExerciseBaseEntry<List<ExamQuestionsEntry>> getExamQuestions(@Path("projectId") String projectId,
                                                                   @Path("targetId") String targetId,
                                                                   @Query("unitId") int unitId,
                                                                   @Query("examId") int examId,
                                                                   @Body List<Integer> questionids);

    /**
     * The reply uses the raw NdExerciseBaseEntry type, so callers get no typed payload.
     */
    @POST("/v5/{projectId}/{targetId}/exam/saveanswers")
    NdExerciseBaseEntry  saveExamUserAnswer(@Path("projectId") String projectId,
                                                                           @Path("targetId") String targetId,
                                                                           @Query("unitId") int unitId,
                                                                           @Query("examId") int examId,
                                                                           @Query("paperId") String paperId,
                                                                           @Body List<UserAnswerResultEntry> answers);

}
