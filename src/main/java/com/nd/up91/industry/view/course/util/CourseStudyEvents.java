/*
 * Event names for course study screens on the event bus; a sender and its receivers must use the
 * same string.
 */
package com.nd.up91.industry.view.course.util;

/**
 * Holds only constants; CatchDownloadStatusTask posts ON_CATALOG_STATUS_CHANGED.
 */
public class CourseStudyEvents {
    
	/** 学时更新事件 */
	public static final String ON_STUDY_HOUR_UPDATE  = "onStudyHourUpdate";
	/** 远程数据请求完成事件 */
	public static final String ON_REMOTE_DATA        = "onRemoteData";
	/** 刷新列表事件 */
	public static final String ON_REFRESH_LIST       = "onRefreshList";
    /** 目录列表数据导入本地完成 */
	public static final String ON_CATALOG_LIST_LOAD  = "onCatalogListLoad";
    /** 目录下载状态变化 */
	public static final String ON_CATALOG_STATUS_CHANGED  = "onCatalogStatusChanged";
	/** 远程课时数据事件 */
	public static final String ON_REMOTE_COURSE_HOUR = "onRemoteCourseHour";
	
	
}
