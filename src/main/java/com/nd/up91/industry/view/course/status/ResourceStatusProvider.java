package com.nd.up91.industry.view.course.status;

import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.model.ResourceType;
import com.nd.up91.industry.biz.model.UserResourceStatus;
import com.nd.up91.industry.view.study.util.StudyResDownloadStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-memory state of the resources of the course being studied: their download records, their
 * download progress and the user's study status, each keyed by course, resource type and resource
 * id. The catalog screen fills it from the database and the download status task updates it from
 * a background thread, so it is safe to use from any thread.
 */
public enum ResourceStatusProvider implements ResourceStatusReader, ResourceStatusWriter {
    INSTANCE;

    private final Map<String, DownloadInfo> mDownloadInfos = new ConcurrentHashMap<String, DownloadInfo>();
    private final Map<String, StudyResDownloadStatus> mDownloadStatuses = new ConcurrentHashMap<String, StudyResDownloadStatus>();
    private final Map<String, UserResourceStatus> mResourceStatuses = new ConcurrentHashMap<String, UserResourceStatus>();

    /** Forgets everything, e.g. when another course is opened or another user signs in. */
    public void clearAll() {
        mDownloadInfos.clear();
        mDownloadStatuses.clear();
        mResourceStatuses.clear();
    }

    /**
     * Keeps the download record and takes its download state (a DownloadManager status) as the
     * resource's state at once, keeping the progress known so far.
     */
    public void putDownloadInfo(DownloadInfo info) {
        String key = key(info.getCourseId(), info.getResourceType(), info.getResourceId());
        mDownloadInfos.put(key, info);
        StudyResDownloadStatus status = mDownloadStatuses.get(key);
        if (status == null) {
            status = new StudyResDownloadStatus();
        }
        status.setState(StudyResDownloadStatus.stateOf(info.getDownloadStatus()));
        mDownloadStatuses.put(key, status);
    }

    /**
     * Takes the download records as all that there are: a resource whose record has left the
     * database (its download was deleted) loses its record and its state.
     */
    public void putDownloadInfoList(List<DownloadInfo> infos) {
        if (infos == null) {
            return;
        }
        Set<String> keys = new HashSet<String>();
        for (DownloadInfo info : infos) {
            putDownloadInfo(info);
            keys.add(key(info.getCourseId(), info.getResourceType(), info.getResourceId()));
        }
        mDownloadInfos.keySet().retainAll(keys);
        mDownloadStatuses.keySet().retainAll(keys);
    }

    @Override
    public Collection<DownloadInfo> getDownloadInfoCollection() {
        return new ArrayList<DownloadInfo>(mDownloadInfos.values());
    }

    @Override
    public DownloadInfo getDownloadInfo(String courseId, ResourceType type, String resourceId) {
        return mDownloadInfos.get(key(courseId, type, resourceId));
    }

    @Override
    public StudyResDownloadStatus getDownloadStatus(String courseId, ResourceType type, String resourceId) {
        return mDownloadStatuses.get(key(courseId, type, resourceId));
    }

    @Override
    public UserResourceStatus getResourceStatus(String courseId, ResourceType type, String resourceId) {
        return mResourceStatuses.get(key(courseId, type, resourceId));
    }

    @Override
    public void putDownloadStatus(String courseId, ResourceType type, String resourceId, StudyResDownloadStatus status) {
        mDownloadStatuses.put(key(courseId, type, resourceId), status);
    }

    @Override
    public void putResourceStatus(String courseId, UserResourceStatus status) {
        mResourceStatuses.put(key(courseId, status.getType(), status.getResourceId()), status);
    }

    private static String key(String courseId, ResourceType type, String resourceId) {
        return courseId + "/" + (type == null ? "" : String.valueOf(type.getCode())) + "/" + resourceId;
    }
}
