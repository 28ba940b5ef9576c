/*
 * Loads one page of notes for a user, training and course, saves it, and reports the total note
 * count. Page 0 clears the stored notes and inserts again, and any other page is saved next to
 * them, so a refresh has to start at index 0. The DAO holds the training, course and user, and the
 * paging values go to each call.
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
import com.nd.up91.industry.biz.dao.NoteDao;
import com.nd.up91.industry.biz.model.Note;

public class GetNoteListOperation extends BaseOperation {
    static {
        OperationRegistry.registerOperation(REQUEST_GET_NOTE_LIST, GetNoteListOperation.class);
    }

    public static Request createRequest(String trainId,String courseId,String userId,int pageIndex,int pageSize){
        // This overload uses high priority, while GetExamInfoOperation's short overload uses
        // normal.
        return createRequest(trainId,courseId,userId,pageIndex,pageSize, Priority.HIGH);
    }
    public static Request createRequest(String trainId,String courseId,String userId,int pageIndex,int pageSize, Priority priority){
        Request r=new Request(REQUEST_GET_NOTE_LIST);
        r.setPriority(priority);
        r.put("trainId", trainId);
        r.put("courseId", courseId);
        r.put("userId", userId);
        r.put("pageIndex", pageIndex);
        r.put("pageSize", pageSize);
        return r;
    }
    @Override
    public Bundle execute(Context context,Request request)throws ConnectionException, DataException, 
        CustomRequestException {
        String trainId=request.getString("trainId");
        String courseId=request.getString("courseId");
        String userId=request.getString("userId");

        int pageIndex=request.getInt("pageIndex");
        int pageSize=request.getInt("pageSize");

        NoteDao noteDao=new NoteDao(trainId,courseId,userId);
        Note notes=noteDao.remoteNoteList(pageIndex, pageSize);
        if(pageIndex==0){
            // Only the first page clears the old notes, so loading page 0 again drops what the
            // later pages added.
            noteDao.clearAndInsertData(context, notes);
        }else{
            noteDao.saveList(context, notes);
        }
        Bundle b=new Bundle();
        b.putInt("notelisttotal", notes.getTotalCount());
        // hasData follows the server total rather than this page, so a page past the end still
        // reports true while the total is above 0.
        b.putBoolean("hasData", notes.getTotalCount()>0);
        return b;
    }
}
