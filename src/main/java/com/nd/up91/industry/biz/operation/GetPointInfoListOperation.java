/*
 * Loads one page of the signed-in user's point records, saves it, and returns the total, a data
 * flag and the page's items. Page 0 is passed to the DAO as true and every other page as false.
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
import com.nd.up91.industry.biz.dao.PointInfoDao;
import com.nd.up91.industry.biz.model.PointInfo;
import com.nd.up91.industry.biz.model.PointInfoEntry;

import java.io.Serializable;
import java.util.List;

public class GetPointInfoListOperation extends BaseOperation {
    static {
        OperationRegistry.registerOperation(GET_POINT_INFO_TYPE_LIST, GetPointInfoListOperation.class);
    }

    /**
     * The parameters are page size first, then page index; both are stored under named keys, so
     * only the caller's argument order matters.
     */
    public static Request createRequest(int pageSize, int pageIndex) {
        Request r = new Request(OperationRegistry.getTypeByClass(GetPointInfoListOperation.class));
        r.put("pageIndex", pageIndex);
        r.put("pageSize", pageSize);
        return r;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        int pageSize = request.getInt("pageSize");
        int pageIndex = request.getInt("pageIndex");

        PointInfoDao dao = new PointInfoDao();
        // The user id comes from AuthProvider at run time and is used for both the remote query
        // and the save.
        long userId = AuthProvider.INSTANCE.getUserId();
        PointInfoEntry pointInfoEntry = dao.remoteList(userId, pageSize, pageIndex);
        // A null remote result stops before anything is saved, and the caller gets a null bundle.
        if (pointInfoEntry == null) return null;
        List<PointInfo> pointInfoList = pointInfoEntry.getItems();
        dao.updateList(context, userId, pointInfoList, pageIndex == 0);
        Bundle b = new Bundle();
        // hasData follows the server total, not this page, so an empty later page still reports
        // true while the total is above 0.
        b.putBoolean("hasData", pointInfoEntry.getTotalCount() > 0);
        b.putInt("totalCount", pointInfoEntry.getTotalCount());
        // The cast needs the items list to be Serializable at run time; otherwise it throws
        // ClassCastException.
        b.putSerializable("point_info_list", (Serializable)pointInfoList);
        return b;
    }
}
