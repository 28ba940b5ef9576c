package com.nd.up91.industry.biz.dao;

import android.content.ContentValues;
import android.content.Context;

import com.fuckhtc.gson.Gson;
import com.nd.up91.core.datadroid.base.Method;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.data.offline.OfflineRequestEntry;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBOfflineRequest;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Study requests that could not be sent, kept in DBOfflineRequest until SendOfflineRequestTask
 * sends them. A request is stored as JSON: its command, method and parameters (as text).
 */
public class OfflineRequestDao {

    private OfflineRequestDao() {
    }

    public static void insert(Context context, String userId, ReqWrapper request) {
        Stored stored = new Stored();
        stored.command = request.getCommand();
        stored.method = request.getMethod().name();
        for (Map.Entry<String, Object> param : request.getParams().entrySet()) {
            if (param.getValue() != null) {
                stored.params.put(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        OfflineRequestEntry entry = new OfflineRequestEntry(userId, new Gson().toJson(stored));
        context.getContentResolver().insert(DBOfflineRequest.CONTENT_URI, entry.toContentValues());
    }

    /** The request that an entry holds, ready to be sent again. */
    public static ReqWrapper toRequest(OfflineRequestEntry entry) {
        Stored stored = new Gson().fromJson(entry.getRequest(), Stored.class);
        ReqWrapper request = new ReqWrapper().setCommand(stored.command).setMethod(Method.valueOf(stored.method));
        for (Map.Entry<String, String> param : stored.params.entrySet()) {
            request.addParam(param.getKey(), param.getValue());
        }
        return request;
    }

    /** Marks the entry as sent at this time, so it is not sent again. */
    public static void markSent(Context context, OfflineRequestEntry entry, long sendTime) {
        ContentValues values = new ContentValues();
        values.put(DBOfflineRequest.Columns.SEND_TIME.getName(), sendTime);
        context.getContentResolver().update(DBOfflineRequest.CONTENT_URI, values,
                SelectionUtil.getSelectionByColumns(DBOfflineRequest.Columns.ID.getName()),
                new String[]{String.valueOf(entry.getId())});
    }

    private static class Stored {
        String command;
        String method;
        Map<String, String> params = new LinkedHashMap<String, String>();
    }
}
