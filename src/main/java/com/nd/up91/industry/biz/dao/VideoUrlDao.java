/*
 * Fetches and stores playback data for one video, identified by the train id, course id and video
 * id fixed at construction. remote asks the server for a VideoInfoWrapper, while getFromLocal and
 * getVideoUrlInfoFromLocal read the stored video-url row matching that triple, and getFromLocal
 * also attaches the user's answers from a separate answer table. The write methods match the same
 * triple, add the user id for answers, and hand their values to DaoHelper.updateOperation. Every
 * selection takes its args in the order train, course, video, then user.
 */
package com.nd.up91.industry.biz.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nd.up91.core.base.App;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.VideoInfoWrapper;
import com.nd.up91.industry.biz.model.VideoUrlInfo;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.List;

public class VideoUrlDao {

    /**
     * These three ids key every local row this object reads or writes; they are set only in the
     * constructor.
     */
    private String trainId;
    private String courseId;
    private String videoId;

    public VideoUrlDao(String trainId, String courseId, String videoId) {
        this.trainId = trainId;
        this.courseId = courseId;
        this.videoId = videoId;
    }

    public String getTrainId() {
        return trainId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getVideoId() {
        return videoId;
    }

    public VideoInfoWrapper remote() throws BizException {

        // Train and course ids fill the command template, while the video id travels as the
        // "videoId" request parameter.
        String cmd = String.format(Protocol.Commands.GET_VIDEO_URL, trainId , courseId);

        ReqWrapper req = new ReqWrapper()
                .setCommand(cmd)
                .addParam("videoId", videoId);

        // The response is returned as is and nothing is written locally here; storing it is left
        // to update.
        return AppClient.INSTANCE.doRequest(req, VideoInfoWrapper.class);
    }

    /**
     * 视频播放地址和答题情况
     *
     * @param context
     * @param userId 用户ID
     */
    public VideoInfoWrapper getFromLocal(Context context, String userId) {

        VideoInfoWrapper videoInfoWrapper = null;
        String selection = generateQuerySelection();

        String[] args = {trainId, courseId, videoId};

        Cursor cursor = context.getContentResolver().query(
                IndustryEduContent.DBVideoUrl.CONTENT_URI,
                IndustryEduContent.DBVideoUrl.PROJECTION,
                selection, args, null);

        // Only the first matching row is read; no row leaves the result null.
        if (cursor != null && cursor.moveToFirst()) {
            videoInfoWrapper = VideoInfoWrapper.fromCursor(cursor);
        }

        if (cursor != null)
            cursor.close();

        // Answers are looked up only when a video row exists, and may themselves be null when the
        // user has none stored.
        if (videoInfoWrapper != null) {
            videoInfoWrapper.answerList = getAnswerFromLocal(context, userId);
        }

        return videoInfoWrapper;
    }

    /** 得到VideoUrlInfo*/
    public VideoUrlInfo getVideoUrlInfoFromLocal(Context context) {
        VideoUrlInfo videoUrlInfo = null;
        String selection = generateQuerySelection();

        String[] args = {trainId, courseId, videoId};

        Cursor cursor = context.getContentResolver().query(
                IndustryEduContent.DBVideoUrl.CONTENT_URI,
                IndustryEduContent.DBVideoUrl.PROJECTION,
                selection, args, null);

        // Reads the same row as getFromLocal but maps it to VideoUrlInfo and attaches no answers.
        if (cursor != null && cursor.moveToFirst()) {
            videoUrlInfo = VideoUrlInfo.fromCursor(cursor);
        }

        if (cursor != null)
            cursor.close();
       return videoUrlInfo;
    }

    public List<VideoInfoWrapper.AnswerSerial> getAnswerFromLocal(Context context, String userId) {

        List<VideoInfoWrapper.AnswerSerial> answerSerials = null;
        // Answers are keyed by the video triple plus the user id, so each user keeps separate
        // answers for the same video.
        String selection = SelectionUtil.getSelectionByColumns(
                IndustryEduContent.DBVideoAnswer.Columns.TRAIN_ID.getName(),
                IndustryEduContent.DBVideoAnswer.Columns.COURSE_ID.getName(),
                IndustryEduContent.DBVideoAnswer.Columns.VIDEO_ID.getName(),
                IndustryEduContent.DBVideoAnswer.Columns.USER_ID.getName());

        String[] args = {trainId, courseId, videoId, String.valueOf(userId)};

        Cursor cursor = context.getContentResolver().query(
                IndustryEduContent.DBVideoAnswer.CONTENT_URI,
                IndustryEduContent.DBVideoAnswer.PROJECTION,
                selection, args, null);

        // With no matching rows the result is null, not an empty list; the cursor is handed over
        // positioned on its first row.
        if (cursor != null && cursor.moveToFirst()) {
            answerSerials = VideoInfoWrapper.AnswerSerial.fromCursor(cursor);
        }

        if (cursor != null) {
            cursor.close();
        }
        return answerSerials;
    }

    public void update(Context ctx,  VideoInfoWrapper info) {

        String selection = generateQuerySelection();
        String[] args = {trainId, courseId, videoId};
        // The triple is passed into the values as well as into the selection args.
        ContentValues values = info.toContentValues(trainId, courseId, videoId);

        DaoHelper.updateOperation(ctx, IndustryEduContent.DBVideoUrl.CONTENT_URI, IndustryEduContent.DBVideoUrl.PROJECTION, selection, args, values);
    }

    /**
     * 根据trainId, courseId, videoId 保存Video的既定文件名和视频类型
     * @param fileName 视频既定文件名
     * @param videoTye 视频换类型
     */
    public void updateVideoFileTypeAndName(String fileName, String videoTye) {

      String  selection = generateQuerySelection();

        String[] args = {trainId, courseId, videoId};

        // Only the file name and video type columns are set, and the application context is used,
        // so no caller context is needed.
        ContentValues values = new ContentValues();
        values.put(IndustryEduContent.DBVideoUrl.Columns.FILE_NAME.getName(), fileName);
        values.put(IndustryEduContent.DBVideoUrl.Columns.VIDEO_TYPE.getName(), videoTye);

        DaoHelper.updateOperation(App.getApplication(), IndustryEduContent.DBVideoUrl.CONTENT_URI, IndustryEduContent.DBVideoUrl.PROJECTION, selection, args, values);

    }

    /**生成查询语句*/
    private String generateQuerySelection() {
        // Shared by getFromLocal, getVideoUrlInfoFromLocal, update and updateVideoFileTypeAndName;
        // callers supply args as trainId, courseId, videoId in that order.
        return SelectionUtil.getSelectionByColumns(
                IndustryEduContent.DBVideoUrl.Columns.TRAIN_ID.getName(),
                IndustryEduContent.DBVideoUrl.Columns.COURSE_ID.getName(),
                IndustryEduContent.DBVideoUrl.Columns.VIDEO_ID.getName());
    }

    public void updateAnswers(Context ctx, long userId, List< VideoInfoWrapper.AnswerSerial> answers) {
        String selection = SelectionUtil.getSelectionByColumns(
                IndustryEduContent.DBVideoAnswer.Columns.TRAIN_ID.getName(),
                IndustryEduContent.DBVideoAnswer.Columns.COURSE_ID.getName(),
                IndustryEduContent.DBVideoAnswer.Columns.VIDEO_ID.getName(),
                IndustryEduContent.DBVideoAnswer.Columns.USER_ID.getName());
        // The long user id becomes a string here, so 1001L yields "1001", the same argument
        // getAnswerFromLocal builds from the string "1001".
        String[] args = {trainId, courseId, videoId, String.valueOf(userId)};

        // The whole answer list is folded into one ContentValues and written against the user's
        // answer selection.
        ContentValues values = VideoInfoWrapper.AnswerSerial.listToContentValues(answers, trainId, courseId, videoId, userId);

        DaoHelper.updateOperation(ctx, IndustryEduContent.DBVideoAnswer.CONTENT_URI, IndustryEduContent.DBVideoAnswer.PROJECTION, selection, args, values);
    }
}
