/*
 * Loads one page of the user's questions for a training and course, saves it locally, and reports
 * the total count. Page index 0 replaces the stored list, and later pages are merged into it.
 * Paging must start from 0 to clear rows left from an earlier load.
 */
package com.nd.up91.industry.biz.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.datadroid.requestmanager.OperationRegistry;
import com.nd.up91.industry.biz.dao.MyQuizListDao;
import com.nd.up91.industry.biz.model.QuizInfo;

/**
 * 获取提问列表
 */
public class GetMyQuizListOperation extends BaseOperation {
    static {
        OperationRegistry.registerOperation(REQUEST_GET_MYQUIZS_LIST, GetMyQuizListOperation.class);
    }

    /**
     * pagenum is stored as the page size, and quizType is passed to the DAO as it is.
     */
    public static Request createRequest(String trainid,String userid,String courseid,int quizType,int pageindex,int pagenum){
        Request r=new Request(REQUEST_GET_MYQUIZS_LIST);
        r.put("trainId", trainid);
        r.put("courseId", courseid);
        r.put("pageIndex", pageindex);
        r.put("userId", userid);
        r.put("pageSize", pagenum);
        r.put("quizType", quizType);
        return r;
    }
    @Override
    public Bundle execute(Context context,Request request)  throws ConnectionException, DataException, 
        CustomRequestException{
        String trainId=request.getString("trainId");
        String courseId=request.getString("courseId");
        int pageIndex=request.getInt("pageIndex");
        int pageSize=request.getInt("pageSize");
        int quizType=request.getInt("quizType");
        // The DAO keeps the filter and paging values, so remoteList takes no arguments.
        MyQuizListDao myQuizListDao=new MyQuizListDao(trainId, courseId, quizType, pageIndex, pageSize);
        QuizInfo quizInfo=myQuizListDao.remoteList();
        if(quizInfo==null){
            // An empty bundle reads as hasData false and a count of 0, because Bundle getters
            // return these defaults for missing keys.
            return new Bundle();
        }
        if(pageIndex==0){
            myQuizListDao.clearAndInsertList(context, quizInfo.getQuizList());
        }else{
            myQuizListDao.updateList(context, quizInfo.getQuizList());
        }
        Bundle b=new Bundle();
        // This is the server's overall total, not the size of this page: with 45 questions and
        // pages of 20, it is 45 on every page.
        b.putInt("quizReplyInfo", quizInfo.getTotalCount());
        b.putBoolean("hasData", quizInfo.getTotalCount()>0);
        return b;
    }
}
