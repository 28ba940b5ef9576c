/*
 * Fetches one page of the send or receive flower ranking through FlowerInfoDao and updates the
 * local store for the current user and that rank type. It returns the page together with the
 * server's total count. The three values set in createRequest are read back by the same keys in
 * execute. If the remote result is null, execute returns null and writes nothing locally.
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
import com.nd.up91.industry.biz.dao.FlowerInfoDao;
import com.nd.up91.industry.biz.model.FlowerInfo;
import com.nd.up91.industry.biz.model.FlowerInfoEntry;

import java.io.Serializable;
import java.util.List;

public class GetSendOrReceiveFlowerInfoOperation extends BaseOperation {
    static{
        OperationRegistry.registerOperation(GET_SEND_OR_RECEIVE_FLOWER_INFO_TYPE_LIST, GetSendOrReceiveFlowerInfoOperation.class);
    }

    /**
     * The two rankType values. The chosen value is passed to both remoteList and updateList.
     */
    public static final int SEND_RANK_TYPE = 0; //送花榜单
    
    public static final int RECEIVE_RANK_TYPE = 1; //收花榜单

    /**
     * The parameter order is rankType, pageSize, pageIndex, the same order remoteList takes. The
     * request type comes from the class registration in the static block.
     */
    public static Request createRequest(int rankType , int pageSize , int pageIndex){
        Request request = new Request(OperationRegistry.getTypeByClass(GetSendOrReceiveFlowerInfoOperation.class));
        request.put("rankType", rankType);
        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);

        return request;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        int rankType = request.getInt("rankType");
        int pageSize = request.getInt("pageSize");
        int pageIndex = request.getInt("pageIndex");
        
        FlowerInfoDao flowerInfoDao=new FlowerInfoDao();
    	long userId = AuthProvider.INSTANCE.getUserId();
    	
    	FlowerInfoEntry flowerInfoEntry = flowerInfoDao.remoteList(rankType, pageSize, pageIndex);
    	
    	if (flowerInfoEntry == null)
    		return null;

    	List<FlowerInfo> flowerInfoList = flowerInfoEntry.getItems();

    	// The last argument is true only for pageIndex 0, so the first page is flagged differently
    	// from later ones; for example, pageIndex 2 passes false.
    	flowerInfoDao.updateList(context, userId, rankType, flowerInfoList, pageIndex == 0);
    	
    	Bundle data = new Bundle();
    	// hasData depends on the server total, not on this page's list. A page with no items still
    	// reports true when the total is, say, 12.
    	data.putBoolean("hasData", flowerInfoEntry.getTotalCount() > 0);
        data.putInt("flower_info_list_count", flowerInfoEntry.getTotalCount());
    	data.putSerializable("flower_info_list", (Serializable)flowerInfoList);
    	return data;
    }
    
}
