package com.nd.up91.industry.view.course.status;

import com.nd.up91.industry.biz.model.ResourceType;
import com.nd.up91.industry.biz.model.UserResourceStatus;
import com.nd.up91.industry.view.study.util.StudyResDownloadStatus;

/**
 * Records the download state and the user's study state of a resource of a course.
 */
public interface ResourceStatusWriter {

    void putDownloadStatus(String courseId, ResourceType type, String resourceId, StudyResDownloadStatus status);

    void putResourceStatus(String courseId, UserResourceStatus status);
}
