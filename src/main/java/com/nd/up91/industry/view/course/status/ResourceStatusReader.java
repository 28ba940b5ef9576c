package com.nd.up91.industry.view.course.status;

import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.model.ResourceType;
import com.nd.up91.industry.biz.model.UserResourceStatus;
import com.nd.up91.industry.view.study.util.StudyResDownloadStatus;

import java.util.Collection;

/**
 * Reads what is known about the resources of the course being studied, each one found by its
 * course, type and id. A getter returns null for a resource it knows nothing about.
 */
public interface ResourceStatusReader {

    Collection<DownloadInfo> getDownloadInfoCollection();

    DownloadInfo getDownloadInfo(String courseId, ResourceType type, String resourceId);

    StudyResDownloadStatus getDownloadStatus(String courseId, ResourceType type, String resourceId);

    UserResourceStatus getResourceStatus(String courseId, ResourceType type, String resourceId);
}
