/*
 * Fetches the playback details of a video and caches them locally. execute builds a VideoUrlDao
 * from the training, course and video ids and calls its remote method. When that gives a wrapper,
 * update stores the wrapper and updateAnswers stores its answer list for the signed-in user. The
 * wrapper, or null, goes back under VIDEO_INFO_WAPPER.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.dao.VideoUrlDao;
import com.nd.up91.industry.biz.model.VideoInfoWrapper;

/**
 * 播放视频获取URL: the hosts, files and questions of a video, cached with the user's answers.
 */
public class GetVideoUrlOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_GET_VIDEO_URL, GetVideoUrlOperation.class);
    }

    /**
     * The arguments come in video, training, course order, while execute passes them to
     * VideoUrlDao in training, course, video order.
     */
    public static Request createRequest(String videoId, String trainId, String courseId) {
        Request request = new Request(REQUEST_GET_VIDEO_URL);
        request.put(BundleKey.VIDEO_ID, videoId);
        request.put(BundleKey.TRAIN_ID, trainId);
        request.put(BundleKey.COURSE_ID, courseId);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        VideoUrlDao dao = new VideoUrlDao(request.getString(BundleKey.TRAIN_ID), request.getString(BundleKey.COURSE_ID),
                request.getString(BundleKey.VIDEO_ID));
        VideoInfoWrapper wrapper = dao.remote();
        // On a null result neither update runs, so the stored data stays as it was.
        if (wrapper != null) {
            dao.update(context, wrapper);
            // Answers are stored under the id of the user signed in now.
            dao.updateAnswers(context, AuthProvider.INSTANCE.getUserId(), wrapper.getAnswerList());
        }
        Bundle data = new Bundle();
        data.putSerializable(BundleKey.VIDEO_INFO_WAPPER, wrapper);
        return data;
    }
}
