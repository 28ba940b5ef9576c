/*
 * Fetches one page of sign-up trainings from the server, stores it in the local database and
 * returns it. createRequest stores the type id, keyword, page size and page index; execute reads
 * them back, asks TrainSignDao for the remote page, passes the items to the same DAO's
 * updateSignUp, and returns the items with the server's total count.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.dao.TrainSignDao;
import com.nd.up91.industry.biz.model.TrainSign;
import com.nd.up91.industry.biz.model.TrainSigns;

import java.io.Serializable;
import java.util.List;

/**
 * 报名：获取报名列表
 */
public class SignUpTrainListOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(TRAIN_SIGN_UP_LIST, SignUpTrainListOperation.class);
    }

    /**
     * pageSize comes before pageIndex here, and execute reads them by key, so the key names
     * matter, not the order.
     */
    public static Request createRequest(int traingTypeId, String keyWord, int pageSize, int pageIndex) {
        Request request = new Request(OperationRegistry.getTypeByClass(SignUpTrainListOperation.class));
        request.put("train_type_id", traingTypeId);
        request.put("key_word", keyWord);
        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        int traingTypeId = request.getInt("train_type_id");
        String keyWord = request.getString("key_word");
        int pageSize = request.getInt("pageSize");
        int pageIdex = request.getInt("pageIndex");

        TrainSignDao trainSignDao = new TrainSignDao();
        // pageIdex is passed through as given, so whether paging starts at 0 follows the server;
        // the database flag below assumes page 0 is the first.
        TrainSigns trainSigns = trainSignDao.remoteList(traingTypeId, keyWord, pageSize, pageIdex);
        List<TrainSign> signUnList = trainSigns.getItems();
        // 更新数据库
        trainSignDao.updateSignUp(signUnList, pageIdex == 0);

        Bundle bundle = new Bundle();
        // The cast needs the list from getItems to be a Serializable implementation, or a
        // ClassCastException is thrown here.
        bundle.putSerializable("train_sign_up_list", (Serializable) signUnList);
        bundle.putInt("totalCount", trainSigns.getTotalCount());
        return bundle;
    }
}
