/*
 * Courseware document descriptor whose file entries are typed by name ("pdf", "image",
 * "threescreen") and hold one path string each, while Hosts supplies the base address.
 * getUrlByType joins the first host with the path of the first entry of a type.
 * getUrlDownloadUrlByType returns the first host with its last character removed. toContentValues
 * stores files and hosts as JSON strings next to the ids, count and three-screen package URL.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.fuckhtc.gson.Gson;
import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBDocV3Url;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @desc    课件文档Model
 *
 */
public class DocInfoEntryV3 implements Serializable{

	public static final String TYPE_PDF = "pdf";
	public static final String TYPE_IMAGE = "image";
	public static final String TYPE_THREESCREEN = "threescreen";
	
	private String docId;
	private String trainId;
	private String courseId;
	@SerializedName("Files")
	private List<DocEntry> files;  
	@SerializedName("Count")
	private int count;
	@SerializedName("ThreeScreenPackageUrlt") 	
	private String threeScreenPackageUrl;
	/**
	 * Only the first element is used by the URL getters, and a null or empty list makes them
	 * return null.
	 */
	@SerializedName("Hosts") 	
	private List<String> hosts; //下载url
	
	public List<String> getHosts() {
		return hosts;
	}

	public void setHosts(List<String> hosts) {
		this.hosts = hosts;
	}

	public String getThreeScreenPackageUrl() {
		return threeScreenPackageUrl;
	}

	public void setThreeScreenPackageUrl(String threeScreenPackageUrl) {
		this.threeScreenPackageUrl = threeScreenPackageUrl;
	}

	public static class DocEntry implements Serializable{
		@SerializedName("Type") 
		private String type;
		@SerializedName("Urls") 
		private String urls;
		@SerializedName("FileSize") 
		private int fileSize;
		
		public static TypeToken<List<DocEntry>> LIST_TYPE_TOKEN = new TypeToken<List<DocEntry>>(){};	
		
		public DocEntry(){}
		public DocEntry(String type, String urls){
			this.type = type;
			this.urls = urls;
		}
		
		 public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		
		public String getUrls() {
			return urls;
		}
		public void setUrls(String urls) {
			this.urls = urls;
		}
		
		public int getFileSize() {
			return fileSize;
		}
		public void setFileSize(int fileSize) {
			this.fileSize = fileSize;
		}
		/**
		 * Maps both null and "" to null, so callers need only test for null.
		 */
		public String getUrl() {
			if(TextUtils.isEmpty(urls)){
				return null;
			}else{
				return urls;
			}
		}
	}
	
	public String getDocId() {
		return docId;
	}
	
	public static String getTypePdf(){
		return TYPE_PDF;
	}
	
	public static String getTypeImage(){
		return TYPE_IMAGE;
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
	
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	
	public int getCount() {
		return count;
	}
	public String getPdfUrl() {
		return getUrlByType(TYPE_PDF);
	}
	
	public String getThreescreenUrl() {
		return getUrlByType(TYPE_THREESCREEN);
	}
	
	public String getThreescreenDownloadUrl() {
		return getUrlDownloadUrlByType(TYPE_THREESCREEN);
	}
	
	public String getImageUrl() {
		return getUrlByType(TYPE_IMAGE);
	}
	
	/**
	 * The type only decides whether there is a result; the value is always the first host minus
	 * its last character. Example: host "ab/" gives "ab". A host of one character or fewer gives
	 * null.
	 */
	public String getUrlDownloadUrlByType(String type){
		if(files == null || files.isEmpty()) return null;
		if(hosts == null || hosts.isEmpty()) return null;
		for(int i = 0; i < files.size(); ++i){
			if(files.get(i).type.equals(type) && hosts.get(0) != null && hosts.get(0).length() > 1){
				return hosts.get(0).substring(0, hosts.get(0).length() - 1);
			}
		}
		return null;
	}
	
	/**
	 * Example: first host "h/" and a pdf entry with path "x.pdf" give "h/x.pdf". No separator is
	 * inserted, so any slash has to be part of the host or the path. An entry with an empty path
	 * gives null, and later entries of the same type are not tried.
	 */
	public String getUrlByType(String type){
		if(files == null || files.isEmpty()) return null;
		if(hosts == null || hosts.isEmpty()) return null;
		for(int i = 0; i < files.size(); ++i){
			if(files.get(i).type.equals(type)){
				String url = files.get(i).getUrl();
				return url == null ? null : hosts.get(0)  + url;
			}
		}
		return null;
	}
	
	 public static final TypeToken<List<String>> LIST_STRING_TYPE_TOKEN = new TypeToken<List<String>>(){};
	
	/**
	 * As in V2, the ids come from the arguments. A null files or hosts list is stored as the text
	 * "null", which Gson produces for null input.
	 */
	public ContentValues toContentValues(String trainId, String courseId, String docId){
		ContentValues cv = new ContentValues();
        cv.put(DBDocV3Url.Columns.TRAIN_ID.getName(), trainId);
        cv.put(DBDocV3Url.Columns.COURSE_ID.getName(), courseId);
        cv.put(DBDocV3Url.Columns.DOC_ID.getName(), docId);

        // files
        String filesJson = (new Gson()).toJson(files, DocEntry.LIST_TYPE_TOKEN.getType());
        cv.put(DBDocV3Url.Columns.FILES.getName(), filesJson);
        cv.put(DBDocV3Url.Columns.THREE_SCREEN_PACKAGE_URL.getName(), threeScreenPackageUrl);
        cv.put(DBDocV3Url.Columns.COUNT.getName(), count);
        String hostsJson = (new Gson()).toJson(hosts, LIST_STRING_TYPE_TOKEN.getType());
        cv.put(DBDocV3Url.Columns.HOSTS.getName(), hostsJson);
        
        return cv;
	}
	
	public DocInfoEntryV3(){}
}
