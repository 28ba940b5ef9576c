/*
 * Deprecated operation that fetches a user's exams for a training, saves them through ExamDao, and
 * returns how many of them need a notice. Both ids travel in the request as strings. The DAO is
 * built with them, so remoteList and updateList take no ids. The notice count comes from
 * getNeedNotifyCount, a public method that callers can also use on their own.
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
import com.nd.up91.industry.biz.dao.ExamDao;
import com.nd.up91.industry.biz.model.Exam;

import java.util.List;

/**
 * 获取考试相关信息，考试资格，倒计时等
 * 注：命名为Operation，实现应为Example
 */
@Deprecated
public class GetExamInfoOperation extends BaseOperation {
    static {
        OperationRegistry.registerOperation(REQUEST_GET_EXAM_LIST, GetExamInfoOperation.class);
    }

    public static Request createRequest(String trainId,String userId){
        // This overload uses normal priority.
        return createRequest(trainId,userId,Priority.NORMAL);
    }
    public static Request createRequest(String trainId,String userId, Priority priority){
        Request r=new Request(REQUEST_GET_EXAM_LIST);
        r.setPriority(priority);
        r.put("trainId",trainId);
        r.put("userId",userId);
        return r;
    }
    @Override
    public Bundle execute(Context context,Request request)  throws ConnectionException, DataException, 
        CustomRequestException{
        String trainId=request.getString("trainId");
        String userId=request.getString("userId");
        // The DAO keeps the training and user ids, so later calls on it act on this pair only.
        ExamDao examDao=new ExamDao(trainId,userId);
        
        List<Exam> exams=examDao.remoteList();
        examDao.updateList(context, exams);
        
        Bundle b=new Bundle();
        b.putInt("msgCount", getNeedNotifyCount(exams));
        return b;
    }

    /**
     * 获取需要通知的考试条目的个数，这里实现应该放在前台Fragment中进行，
     * 否则导致更新触发者和更新机制不分，破坏内聚和解耦
     */
    public int getNeedNotifyCount(List<Exam> exams){
        // A null or empty list gives a count of 0.
        int count=0;
        if(null!=exams&&exams.size()>0){
            for(Exam exam:exams){
                // 考试状态 3 为已结束，用户考试状态 9 为无考试资格
                if(exam.getExamStatus()==3){
                    //输出为未考试和补考
                }else{
                    // An exam that has not ended counts unless the user status is 9 with no resits
                    // left. With status 9 and 2 resits it counts, with status 9 and 0 resits it
                    // does not, and any other user status counts whatever the resit number.
                    if(exam.getUserExamStatus()!= 9 || exam.getCanResitTimes()>0){
                        count++;
                    }
                }
            }
        }
        return count;
    }

}
