/*
 * Courseware document descriptor: an SWF flag, a count, and file entries that each carry an
 * integer type code and a list of URLs. getPdfUrl and getImageUrl take the first URL of the first
 * entry with code 1 or 6. toContentValues stores the entries as one JSON string, which
 * DocEntry.LIST_TYPE_TOKEN can turn back into the list.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;

import com.fuckhtc.gson.Gson;
import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBDocUrl;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @desc    课件文档Model
 *
 */
public class DocInfoEntryV2 implements Serializable{

	public static final int TYPE_PDF = 1;
	public static final int TYPE_IMAGE = 6;
	@SerializedName("IsSwf")
	private boolean isSwf;
	/**
	 * These three ids have no SerializedName, so Gson fills them only from keys spelled exactly
	 * docId, trainId and courseId; otherwise they come from the setters.
	 */
	private String docId;
	private String trainId;
	private String courseId;
	@SerializedName("Files")
	private List<DocEntry> files;
	@SerializedName("Count")
	private int count;

	public static class DocEntry implements Serializable{
		@SerializedName("Urls")
		private List<String> urls;
		@SerializedName("Type")
		private int type;
		
		public static TypeToken<List<DocEntry>> LIST_TYPE_TOKEN = new TypeToken<List<DocEntry>>(){};	
		
		public DocEntry(){}
		public DocEntry(int type, List<String> urls){
			this.type = type;
			this.urls = urls;
		}
		public String getUrl() {
			if(urls == null || urls.isEmpty()){
				return null;
			}else{
				return urls.get(0);
			}
		}
	}
	
	public String getDocId() {
		return docId;
	}
	public void setDocId(String docId) {
		this.docId = docId;
	}
	public String getTrainId() {
		return trainId;
	}
	public void setTrainId(String trainId) {
		this.trainId = trainId;
	}
	public String getCourseId() {
		return courseId;
	}
	public List<DocEntry> getFiles() {
		return files;
	}
	public void setFiles(List<DocEntry> files) {
		this.files = files;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setSwf(boolean isSwf) {
		this.isSwf = isSwf;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public boolean isSwf() {
		return isSwf;
	}
	public int getCount() {
		return count;
	}
	public String getPdfUrl() {
		return getUrlByType(TYPE_PDF);
	}
	public String getImageUrl() {
		return getUrlByType(TYPE_IMAGE);
	}
	/**
	 * Only the first entry with a matching code is checked. Example: with entries [type 6 with
	 * urls a and b; type 1 with no urls; type 1 with url c], getImageUrl returns a. getPdfUrl
	 * returns null, because the empty type-1 entry is found first.
	 */
	public String getUrlByType(int type){
		if(files == null || files.isEmpty()) return null;
		for(int i = 0; i < files.size(); ++i){
			if(files.get(i).type == type)
				return files.get(i).getUrl();
		}
		return null;
	}
    
	/**
	 * The ids stored are the arguments, not the fields set through setDocId, setTrainId and
	 * setCourseId.
	 */
	public ContentValues toContentValues(String trainId, String courseId, String docId){
		ContentValues cv = new ContentValues();
        cv.put(DBDocUrl.Columns.TRAIN_ID.getName(),    trainId);
        cv.put(DBDocUrl.Columns.COURSE_ID.getName(),   courseId);
        cv.put(DBDocUrl.Columns.DOC_ID.getName(),      docId);
        cv.put(DBDocUrl.Columns.HAS_SWF.getName(),     isSwf);

        // files
        String filesJson = (new Gson()).toJson(files, DocEntry.LIST_TYPE_TOKEN.getType());
        cv.put(DBDocUrl.Columns.FILES.getName(), filesJson);
        
        cv.put(DBDocUrl.Columns.COUNT.getName(), count);				
        return cv;
	}
	
	public DocInfoEntryV2(){}
}
