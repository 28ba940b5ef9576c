/*
 * Fetches a point ranking list from the server through PointRankInfoDao, writes it to the local
 * store for the signed-in user, and returns it in a Bundle. createRequest packs the top count and
 * sort type under two keys, and execute reads them back, so both methods must use the same key
 * strings. If the remote list is null, execute returns null instead of a Bundle and writes nothing
 * locally.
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
import com.nd.up91.industry.biz.dao.PointRankInfoDao;
import com.nd.up91.industry.biz.model.PointRankInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @description获取积分排行榜
 */
public class GetPointRankInfoListOperation extends BaseOperation {
    static{
        OperationRegistry.registerOperation(GET_POINT_RANK_INFO_TYPE_LIST, GetPointRankInfoListOperation.class);
    }

    /**
     * topCount and sortType are passed unchanged to remoteList. The request type is looked up from
     * the class, so it resolves only after the static block has registered it.
     */
    public static Request createRequest(int topCount , int sortType){
        Request request = new Request(OperationRegistry.getTypeByClass(GetPointRankInfoListOperation.class));
        request.put("point_top_count", topCount);
        request.put("point_sort_type", sortType);
        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        int topCount = request.getInt("point_top_count");
        int sortType = request.getInt("point_sort_type");
        
        PointRankInfoDao pointRankInfoDao=new PointRankInfoDao();
    	long userId = AuthProvider.INSTANCE.getUserId();
    	
    	List<PointRankInfo> pointList = pointRankInfoDao.remoteList(topCount, sortType);
    	
    	if (pointList == null)
    		return null;
    		
    	// This runs only after the null check, so a failed fetch never touches local data. The
    	// final argument is true on every call.
    	pointRankInfoDao.updateList(context, userId, pointList, true);
    	
    	Bundle data = new Bundle();
    	// hasData is false for an empty list (size 0), but the empty list is still stored under
    	// point_rank_info_list.
    	data.putBoolean("hasData", pointList.size() > 0);
    	data.putSerializable("point_rank_info_list", (Serializable)pointList);
    	return data;
    }
    
}
