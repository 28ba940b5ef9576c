/*
 * Refreshes the catalog list of one course in a train. execute fetches the list remotely through
 * CatalogDao, stores it locally with updateList, and reports only the count.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Priority;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.dao.CatalogDao;
import com.nd.up91.industry.biz.model.Catalog;

import java.util.List;

public class GetCatalogListOperation extends BaseOperation {
	static {
		// Binds REQUEST_GET_CATALOG_LIST to this class when the class loads.
		OperationRegistry.registerOperation(REQUEST_GET_CATALOG_LIST, GetCatalogListOperation.class);
	}

	public static Request createRequest(String trainId, String courseId, Priority priority) {
		Request request = new Request(REQUEST_GET_CATALOG_LIST);
		request.setPriority(priority);
		request.put("courseId", courseId);
		request.put("trainId", trainId);
		return request;
	}

	public static Request createRequest(String trainId, String courseId) {
		// Callers who give no priority get Priority.HIGH.
		return createRequest(trainId, courseId, Priority.HIGH);
	}

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
		String trainId = request.getString("trainId");
		String courseId = request.getString("courseId");

		CatalogDao dao = new CatalogDao(trainId, courseId);
		// The remote list is written locally before the bundle is built, so the data is stored by
		// the time the caller gets the count.
		List<Catalog> catalogList = dao.remoteList();
		dao.updateList(context, catalogList);

		Bundle bundle = new Bundle();
		// msgCount holds the number of catalogs, or 0 when the remote list is null.
		bundle.putInt("msgCount", catalogList == null ? 0 : catalogList.size());
		return bundle;
	}
}
