package com.nd.up91.industry.biz.dao;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.Note;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBNote;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.ArrayList;

/**
 * A user's notes on a course of a training, page by page: fetched from the server and kept in
 * DBNote under the training, the requested course and the user.
 */
public class NoteDao {

    private static final String LIST_SELECTOR = SelectionUtil.getSelectionByColumns(
            DBNote.Columns.TRAIN_ID.getName(), DBNote.Columns.REQ_COURSE_ID.getName(), DBNote.Columns.USER_ID.getName());

    private final String mTrainId;
    private final String mCourseId;
    private final String mUserId;

    public NoteDao(String trainId, String courseId, String userId) {
        mTrainId = trainId;
        mCourseId = courseId;
        mUserId = userId;
    }

    /** One page of the notes from the server, with the total over all pages. */
    public Note remoteNoteList(int pageIndex, int pageSize) throws BizException {
        ReqWrapper req = new ReqWrapper().setCommand(String.format(Protocol.Commands.NOTE_LIST, mTrainId))
                .addParam(Protocol.Fields.COURSE_ID, mCourseId)
                .addParam(Protocol.Fields.PAGE_INDEX, pageIndex)
                .addParam(Protocol.Fields.PAGE_SIZE, pageSize);
        return AppClient.INSTANCE.doRequest(req, Note.NOTE_TYPE_TOKEN);
    }

    /** Replaces the stored notes of this training, course and user with the page's, in one batch. */
    public void clearAndInsertData(Context context, Note note) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        operations.add(ContentProviderOperation.newDelete(DBNote.CONTENT_URI)
                .withSelection(LIST_SELECTOR, new String[]{mTrainId, mCourseId, mUserId})
                .build());
        appendInserts(operations, note);
        DaoHelper.applyOperations(context, operations);
    }

    /** Adds the page's notes to the stored ones; a note stored already is replaced. */
    public void saveList(Context context, Note note) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        if (note != null && note.getItems() != null) {
            String selection = LIST_SELECTOR + " AND " + SelectionUtil.getSelectionByColumns(DBNote.Columns.NOTE_ID.getName());
            for (Note.NoteItem item : note.getItems()) {
                operations.add(ContentProviderOperation.newDelete(DBNote.CONTENT_URI)
                        .withSelection(selection, new String[]{mTrainId, mCourseId, mUserId, String.valueOf(item.getNoteId())})
                        .build());
            }
        }
        appendInserts(operations, note);
        DaoHelper.applyOperations(context, operations);
    }

    private void appendInserts(ArrayList<ContentProviderOperation> operations, Note note) {
        if (note == null || note.getItems() == null) {
            return;
        }
        for (Note.NoteItem item : note.getItems()) {
            operations.add(ContentProviderOperation.newInsert(DBNote.CONTENT_URI)
                    .withValues(item.toContentValues(mTrainId, mUserId, mCourseId))
                    .build());
        }
    }
}
