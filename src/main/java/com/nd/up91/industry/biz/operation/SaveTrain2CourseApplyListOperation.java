package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Method;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.entity.BaseEntity;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.data.connect.AppClient;

/**
 * 保存选课: sends the chosen course ids (a JSON array, e.g. [12,15]) of a training. The bundle
 * tells under TRAIN_2_APPLY_COURSE_RESULT_IS_SUCCESSED whether the server took the choice, and
 * under TRAIN_2_APPLY_COURSE_RESULT_MESSAGE why not.
 */
public class SaveTrain2CourseApplyListOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_SAVE_TRAIN_TO_COURSE_APPLY_LIST, SaveTrain2CourseApplyListOperation.class);
    }

    /** The request parameter that carries the course ids. */
    public static final String COURSE_IDS = "courseIds";

    public static Request createRequest(String targetId, String courseIdsJson) {
        Request r = new Request(OperationRegistry.getTypeByClass(SaveTrain2CourseApplyListOperation.class));
        r.put("targetId", targetId);
        r.put(BundleKey.APPLY_COURSE_IDS, courseIdsJson);
        return r;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
            CustomRequestException {
        String cmd = String.format(Protocol.Commands.TRAIN_TO_COURSE_APPLY_SAVE_LIST, request.getString("targetId"),
                AuthProvider.INSTANCE.getUserAccessToken());
        ReqWrapper req = new ReqWrapper()
                .setCommand(cmd)
                .setMethod(Method.POST)
                .addParam(COURSE_IDS, request.getString(BundleKey.APPLY_COURSE_IDS));

        Bundle b = new Bundle();
        try {
            BaseEntity entity = AppClient.INSTANCE.doRequest(req);
            b.putBoolean(BundleKey.TRAIN_2_APPLY_COURSE_RESULT_IS_SUCCESSED, true);
            b.putString(BundleKey.TRAIN_2_APPLY_COURSE_RESULT_MESSAGE, entity.getMessage());
        } catch (BizException e) {
            // A refusal of the server (not a lost connection) is a result to show, not a failure.
            if (e.getCause() != null) {
                throw e;
            }
            b.putBoolean(BundleKey.TRAIN_2_APPLY_COURSE_RESULT_IS_SUCCESSED, false);
            b.putString(BundleKey.TRAIN_2_APPLY_COURSE_RESULT_MESSAGE, e.getMessage());
        }
        return b;
    }
}
