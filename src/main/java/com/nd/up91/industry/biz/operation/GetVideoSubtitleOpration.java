/*
 * Fetches the subtitles of one video of a training. createRequest stores the training and video
 * ids. execute puts the training id into the command template, sends the video id as a parameter,
 * parses the reply into a VideoSubTitle and hands it back under VIDEO_INFO_SUB_TITLE, storing
 * nothing locally.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.model.VideoSubTitle;
import com.nd.up91.industry.data.connect.AppClient;

/**
 * 获取视频字幕: the subtitles of a video of a training.
 */
public class GetVideoSubtitleOpration extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_GET_VIDEO_SUBTITLE, GetVideoSubtitleOpration.class);
    }

    public static Request createRequest(String trainId, String videoId) {
        Request request = new Request(REQUEST_GET_VIDEO_SUBTITLE);
        request.put(BundleKey.TRAIN_ID, trainId);
        request.put(BundleKey.VIDEO_ID, videoId);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        ReqWrapper req = new ReqWrapper()
                .setCommand(String.format(Protocol.Commands.GET_VIDEO_SUBTITLE, request.getString(BundleKey.TRAIN_ID)))
                .addParam(Protocol.Fields.VIDEO_ID, request.getString(BundleKey.VIDEO_ID));
        // The reply is parsed by class rather than by a type token because the result is a single
        // non-generic object.
        VideoSubTitle subTitle = AppClient.INSTANCE.doRequest(req, VideoSubTitle.class);
        Bundle data = new Bundle();
        // Whatever doRequest returns goes into the bundle as it is, so a null result reaches the
        // caller as a null value under this key.
        data.putSerializable(BundleKey.VIDEO_INFO_SUB_TITLE, subTitle);
        return data;
    }
}
