/*
 * Fetches and caches the download info (file entries, count and hosts) for one document,
 * identified by the train, course and document ids given to the constructor. remote asks the
 * server with the train and course in the command and the document id as a parameter. getFromLocal
 * reads the cached row, and update writes an entry back as an update-or-insert keyed on the same
 * three ids. The files and hosts lists are stored as JSON text and rebuilt with Gson when read.
 */
package com.nd.up91.industry.biz.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fuckhtc.gson.Gson;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.DocInfoEntryV3;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;

import java.util.List;

/**
 * 保存更新讲义或者课件的下载链接。
 */
public class DocumentUrlDao {

	/**
	 * Together with courseId and docId, this forms the key for both the request and the cached
	 * row; all three are fixed at construction.
	 */
	private String trainId;
	private String courseId;
	private String docId;
	
	public DocumentUrlDao(String trainId, String courseId, String docId){
		this.trainId = trainId;
		this.courseId = courseId;
		this.docId = docId;
	}
	
	public DocInfoEntryV3 remote() throws BizException {
		String cmd = String.format(Protocol.Commands.DOWNLOAD_DOCUMENT, trainId, courseId);
		
		ReqWrapper req = new ReqWrapper()
		.setCommand(cmd)
		.addParam("documentId", docId);

		return AppClient.INSTANCE.doRequest(req, DocInfoEntryV3.class);
	}
	
	/**
	 * 返回null代表没找到。
	 */
	public DocInfoEntryV3 getFromLocal(Context ctx){
		String selection = SelectionUtil.getSelectionByColumns(
				IndustryEduContent.DBDocV3Url.Columns.TRAIN_ID.getName(),
				IndustryEduContent.DBDocV3Url.Columns.COURSE_ID.getName(),
				IndustryEduContent.DBDocV3Url.Columns.DOC_ID.getName()
				);
		DocInfoEntryV3 entry = null;
		String[] selectionArgs = {this.trainId, this.courseId, this.docId};
		
		Cursor cs = DaoHelper.query(ctx, IndustryEduContent.DBDocV3Url.CONTENT_URI
				, IndustryEduContent.DBDocV3Url.PROJECTION, selection, selectionArgs);
		
		// A fresh cursor sits before the first row, so moveToNext lands on the first match; only
		// that first row is read even if several match, and entry stays null when none do.
		if(cs.moveToNext() && !cs.isAfterLast()){
			entry = new DocInfoEntryV3();
			entry.setDocId(cs.getString(cs.getColumnIndex(IndustryEduContent.DBDocV3Url.Columns.DOC_ID.getName())));
			entry.setTrainId(cs.getString(cs.getColumnIndex(IndustryEduContent.DBDocV3Url.Columns.TRAIN_ID.getName())));
			entry.setCourseId(cs.getString(cs.getColumnIndex(IndustryEduContent.DBDocV3Url.Columns.COURSE_ID.getName())));
			String filesObjJson = cs.getString(cs.getColumnIndex(IndustryEduContent.DBDocV3Url.Columns.FILES.getName()));
			// Decodes the stored JSON text back into the list of file entries through the type
			// token, since a generic List type cannot be passed as a plain class.
			List<DocInfoEntryV3.DocEntry> filesObj = new Gson().fromJson(filesObjJson, DocInfoEntryV3.DocEntry.LIST_TYPE_TOKEN.getType());
			entry.setFiles(filesObj);
			entry.setCount(cs.getInt(cs.getColumnIndex(IndustryEduContent.DBDocV3Url.Columns.COUNT.getName())));
			String hostObjJson = cs.getString(cs.getColumnIndex(IndustryEduContent.DBDocV3Url.Columns.HOSTS.getName()));
			List<String> hostsObj = new Gson().fromJson(hostObjJson, DocInfoEntryV3.LIST_STRING_TYPE_TOKEN.getType());
			entry.setHosts(hostsObj);
		}
		cs.close();
		return entry;
	}
	
	public void update(Context ctx, DocInfoEntryV3 entry){
		String selection = SelectionUtil.getSelectionByColumns(
				IndustryEduContent.DBDocV3Url.Columns.TRAIN_ID.getName(),
				IndustryEduContent.DBDocV3Url.Columns.COURSE_ID.getName(),
				IndustryEduContent.DBDocV3Url.Columns.DOC_ID.getName()
				);
		
		String[] selectionArgs = {this.trainId, this.courseId, this.docId};
		// The ids passed here come from this DAO, not from entry, and the same three ids form the
		// selection that DaoHelper uses to choose between update and insert.
		ContentValues values = entry.toContentValues(this.trainId, this.courseId, this.docId);
		DaoHelper.updateOperation(ctx, IndustryEduContent.DBDocV3Url.CONTENT_URI
				, IndustryEduContent.DBDocV3Url.PROJECTION, selection, selectionArgs, values);
	}
}
