package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.Events;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Train;

import java.util.List;

/**
 * 获取我的培训列表: replaces the user's rows of DBStudyTrain with the server's list. The number of
 * valid trainings is posted as Events.CATCH_TRAIN_NUM and returned as "msgCount"; with no current
 * training yet, the only valid one is returned too, for the screen to make current on the main
 * thread (so that the page on screen sees the change before its header reads the training).
 */
public class GetTrainListOperation extends BaseOperation {

    public static final String EXTRA_ONLY_VALID = "onlyValid";

    static {
        OperationRegistry.registerOperation(REQUEST_GET_TRAIN_LIST, GetTrainListOperation.class);
    }

    public static Request createRequest() {
        return buildBaseRequest(REQUEST_GET_TRAIN_LIST);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        TrainDao dao = new TrainDao();
        List<Train> trains = dao.remoteList();
        long userId = AuthProvider.INSTANCE.getUserId();
        dao.updateList(context, userId, trains);

        int validCount = dao.queryListValid(context, userId).size();
        EventBus.postEvent(Events.CATCH_TRAIN_NUM, validCount);

        Bundle data = new Bundle();
        data.putInt("msgCount", validCount);
        if (TrainDao.getCurrTrain() == null) {
            data.putSerializable(EXTRA_ONLY_VALID, dao.queryFirstValid(context, userId));
        }
        return data;
    }
}
