/*
 * Fetches the department type tree from the server and returns it as an ArrayList of DeptType in a
 * Bundle. The static block registers the class, createRequest builds a request of its type, and
 * execute runs the command and replaces a null answer with an empty list.
 */
package com.nd.up91.industry.view.apply.operation;

import android.content.Context;
import android.os.Bundle;

import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.view.apply.model.DeptType;

import java.util.ArrayList;

/**
 * 获取部门信息: the tree of department types and their departments, as an ArrayList of DeptType
 * under "getDeptTypeTree" (never null).
 */
public class GetDeptTreeOperation extends BaseOperation {

    static {
        OperationRegistry.registerOperation(REQUEST_POST_GET_DEPT_TREE, GetDeptTreeOperation.class);
    }

    public static Request createRequest() {
        return new Request(OperationRegistry.getTypeByClass(GetDeptTreeOperation.class));
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
            CustomRequestException {
        ReqWrapper req = new ReqWrapper().setCommand(Protocol.Commands.GET_DEPARTMENT_TYPE_TREE);
        // The anonymous TypeToken subclass keeps the generic type ArrayList<DeptType> at run time,
        // which a plain Class argument cannot express, so each element is read as a DeptType.
        ArrayList<DeptType> tree = AppClient.INSTANCE.doRequest(req, new TypeToken<ArrayList<DeptType>>() {
        });

        Bundle b = new Bundle();
        // After a null answer, a reader gets an empty list and can iterate over it at once.
        b.putSerializable("getDeptTypeTree", tree == null ? new ArrayList<DeptType>() : tree);
        return b;
    }
}
