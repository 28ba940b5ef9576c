/*
 * Fetches the top-N total flower ranking, saves it for the signed-in user, and also puts the list
 * itself in the result bundle. N travels in the request under "flower_top_count".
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
import com.nd.up91.industry.biz.dao.FlowerTotalRankInfoDao;
import com.nd.up91.industry.biz.model.FlowerTotalRankInfo;

import java.io.Serializable;
import java.util.List;

public class GetFlowerTotalRankInfoListOperation extends BaseOperation {
    static {
        OperationRegistry.registerOperation(GET_FLOWER_TOTAL_RANK_INFO_TYPE_LIST, GetFlowerTotalRankInfoListOperation.class);
    }

    public static Request createRequest(int topCount) {
        // The type comes from the registry. Calling this static method initialises the class
        // first, so the static block has already registered it.
        Request r = new Request(OperationRegistry.getTypeByClass(GetFlowerTotalRankInfoListOperation.class));
        r.put("flower_top_count", topCount);
        return r;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        int topCount = request.getInt("flower_top_count");
        FlowerTotalRankInfoDao dao = new FlowerTotalRankInfoDao();

        long userId = AuthProvider.INSTANCE.getUserId();
        List<FlowerTotalRankInfo> flowerInfos = dao.remoteList(topCount);
        // A null remote result stops before anything is saved, and the caller gets a null bundle
        // instead of an empty one.
        if (flowerInfos == null) return null;
        dao.updateList(context, userId, flowerInfos, true);
        Bundle b = new Bundle();
        b.putBoolean("hasData", flowerInfos.size() > 0);
        // The cast needs the DAO's list to be Serializable at run time; otherwise it throws
        // ClassCastException.
        b.putSerializable("flower_total_rank_info_list", (Serializable) flowerInfos);
        return b;
    }
}
