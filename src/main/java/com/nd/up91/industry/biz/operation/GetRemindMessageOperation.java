/*
 * Loads one page of training remind messages from the server and mirrors it into the local
 * database for the current user. createRequest stores the page index, page size and a refresh
 * mode, and execute reads them back by the same keys. On REFRESH, the stored reminds and all tasks
 * are cleared before the page is saved. On LOADMORE, the page is saved without clearing, and any
 * other mode saves nothing. The returned Bundle tells the caller whether this page had items and
 * gives the server's total count.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.core.datadroid.base.Method;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.Params;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.dao.TrainTaskDao;
import com.nd.up91.industry.biz.model.TrainRemind;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.util.ShowTaskUtil;

/**
 * 获取消息提醒
 */
public class GetRemindMessageOperation extends BaseOperation {
	
	/**
	 * Request key under which the refresh mode, REFRESH or LOADMORE, travels from createRequest to
	 * execute.
	 */
	public static final String REFRESH_TYPE = "refresh_type";

    public static final int REFRESH = 1; //刷新

    public static final int LOADMORE = 2; //加载更多
	
    private final TypeToken<TrainRemind> typeToken = new TypeToken<TrainRemind>(){};

    static {
        OperationRegistry.registerOperation(GET_PAGINATION_REMIND_MESSAGE, GetRemindMessageOperation.class);
    }

    public static Request createRequest(int pageIndex, int pageSize,int refresh_type) {
        Request request = new Request(GET_PAGINATION_REMIND_MESSAGE);
        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);
        request.put(REFRESH_TYPE, refresh_type);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        int pageIndex = request.getInt("pageIndex");
        int pageSize = request.getInt("pageSize");
        int refresh_type = request.getInt(REFRESH_TYPE);

        //构造请求
        String command = String.format(Protocol.Commands.GET_TRAIN_REMIND_MESSAGE);

        // pageSize and pageIndex are sent as parameters of the GET request, with the same values
        // the caller passed to createRequest.
        Params params = new Params();
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);

        ReqWrapper reqWrapper = new ReqWrapper().setCommand(command);
        reqWrapper.setMethod(Method.GET);
        reqWrapper.setParams(params);

        TrainRemind entity = AppClient.INSTANCE.doRequest(reqWrapper, typeToken);
        // A null response returns an empty-result Bundle rather than null. It also skips all cache
        // clearing, so local data stays as it was.
        if (entity == null) {
            Bundle empty = new Bundle();
            empty.putBoolean("hasData", false);
            empty.putInt("totalCount", 0);
            return empty;
        }
        // The user id is read only after a non-null response; it scopes the remind cleanup and the
        // save below.
        long curUserId = AuthProvider.INSTANCE.getUserId();

        //清除当前用户的任务缓存
        ShowTaskUtil.clearCurUserTaskCache();

        switch (refresh_type) {
			case REFRESH :

				//清除系统消息中的数据
				TrainDao.cleanDBTrainRemind(context,curUserId);

				//清除DB-Task 和 内存中的Task
				TrainTaskDao trainTaskDao = new TrainTaskDao();

				// Called with no user id, unlike the remind cleanup just above it.
				trainTaskDao.clearAllTask();

				// Saving happens after both clears, so after a refresh the local reminds hold only
				// this page.
				TrainDao.saveDBTrainRemind(context, entity.getItems(), curUserId);

				break;
			case LOADMORE:

				// Nothing is cleared here, so this page is added next to what earlier pages
				// stored. Control then falls into default, which only breaks.
				TrainDao.saveDBTrainRemind(context, entity.getItems(), curUserId);
			default:
				break;
		}

        Bundle data = new Bundle();
        // hasData reflects this page only. A page with 0 items gives false even when totalCount is
        // larger, for example 25.
        data.putBoolean("hasData", entity.getItems() != null && entity.getItems().size()>0);
        data.putInt("totalCount", entity.getTotalCount());

        return data;
    }
}
