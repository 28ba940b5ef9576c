/*
 * Starts downloads of catalog resources and keeps a static Vector of the DownloadPrepareTask
 * objects it has launched. A download whose catalog, resource, course, type and train all match a
 * task in the Vector is not started again. execute builds a DownloadInfo from the wrapper and
 * course and rejects duplicates. It then caches the info and a DOING status in
 * ResourceStatusProvider and runs the task. If the task fails, its callback sets the status to
 * ERROR and posts "onRefreshList". removeTask drops matching tasks from the Vector without
 * cancelling them, while cleanTask cancels and drops every task. getInstance creates the Vector,
 * so the static methods do nothing before it has been called.
 */
package com.nd.up91.industry.view.study.util;

import com.nd.up91.core.base.App;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.model.ResourceType;
import com.nd.up91.industry.biz.task.DownloadPrepareTask;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.course.status.ResourceStatusProvider;
import com.nd.up91.industry.view.dto.CatalogWrapper;

import java.util.List;
import java.util.Vector;

public class ResourceDownloadExecutor {
    /**
     * Holds the wrapper from the latest execute call. generateDownloadInfo reads its ids and
     * titles from here, not from a parameter.
     */
    private CatalogWrapper wrapper;
    private static ResourceDownloadExecutor executor;

    private ResourceDownloadExecutor() {
    }

    private static Vector<DownloadPrepareTask> taskVector;

    public static void cleanTask() {
        if (taskVector != null && !taskVector.isEmpty()) {
            // The loop runs backwards, so removing the current entry does not shift entries it has
            // not reached yet.
            for (int i = taskVector.size() - 1; i >= 0; i--) {
                DownloadPrepareTask task = taskVector.get(i);
                task.cancel(true);
                taskVector.remove(task);
            }
        }
    }


    /**
     * Copies the list into an array and calls the varargs overload. A null or empty list does
     * nothing.
     */
    public synchronized static void removeTask(List<DownloadInfo> infoList) {
        if (infoList != null && !infoList.isEmpty()) {
            DownloadInfo[] resoureInfos = new DownloadInfo[infoList.size()];
            removeTask(infoList.toArray(resoureInfos));
        }

    }

    public synchronized static void removeTask(DownloadInfo... infos) {
        if (taskVector != null && !taskVector.isEmpty()) {
            for (DownloadInfo info : infos) {
                if (info == null) {
                    continue;
                }
                // Only the first matching task is removed for each info. The break right after the
                // remove also stops the for-each loop before it can move on over a Vector that was
                // just changed, which would throw ConcurrentModificationException.
                for (DownloadPrepareTask task : taskVector) {
                    String tmpCatalogId = task.getDownloadInfo().getCatalogId();
                    String tmpResourceId = task.getDownloadInfo().getResourceId();
                    String tmpCourceId = task.getDownloadInfo().getCourseId();
                    ResourceType tmpResourceType = task.getDownloadInfo().getResourceType();
                    String tmpTrainId = task.getDownloadInfo().getTrainId();


                    // A match needs all five fields equal and the task's ids non-null. The
                    // resource types are compared with ==.
                    if (tmpCatalogId != null && tmpCatalogId.equals(info.getCatalogId())
                            && tmpResourceId != null && tmpResourceId.equals(info.getResourceId())
                            && tmpCourceId != null && tmpCourceId.equals(info.getCourseId())
                            && tmpResourceType == info.getResourceType()
                            && tmpTrainId != null && tmpTrainId.equals(info.getTrainId())) {
                        taskVector.remove(task);
                        break;
                    }
                }

            }

        }
    }

    public static ResourceDownloadExecutor getInstance() {
        if (null == executor) {
            executor = new ResourceDownloadExecutor();
            taskVector = new Vector<DownloadPrepareTask>();
        }
        return executor;
    }

    /**
     * 执行资源下载
     *
     * @param trainId  培训的id
     * @param courseId 课程的id
     * @param course   课程对象
     * @param wrapper  表示所要下载资源的目录对象
     * @return 是否开始了新的下载任务
     */
    public boolean execute(String trainId, String courseId, Course course, CatalogWrapper wrapper) {

        // Uses -1 as the position; the failure callback posts it as the payload of
        // "onRefreshList".
        return execute(trainId, courseId, course, wrapper, -1);


    }

    public boolean execute(String trainId, String courseId, Course course, CatalogWrapper wrapper, final int position) {
        // Returns before anything is cached, so a missing resource leaves no status behind.
        if (wrapper == null || wrapper.getResource() == null) {
            ToastHelper.toast(R.string.download_resource_not_found);
            return false;
        }
        // This must come before generateDownloadInfo, which reads the field.
        this.wrapper = wrapper;


        //创建下载信息对象
        DownloadInfo info = generateDownloadInfo(wrapper.getResource().getType(), trainId, courseId, course);

        //检查所下载任务是否已存在
        if (checkTaskExist(info)) {
            // A duplicate returns false without changing the cached info or status.
            return false;
        }

        //把下载信息对象存入缓存,用于存储于列表中
        info.setDownloadStatus(2);
        ResourceStatusProvider.INSTANCE.putDownloadInfo(info);

        // An existing status object is reused if there is one. Either way it is set to DOING and
        // stored back under the same course, type and resource keys.
        StudyResDownloadStatus _downloadStatus = ResourceStatusProvider.INSTANCE.getDownloadStatus(courseId, info.getResourceType(), info.getResourceId());
        if (null == _downloadStatus) {
            _downloadStatus = new StudyResDownloadStatus();

        }
        _downloadStatus.setState(StudyResDownloadStatus.State.DOING);
        ResourceStatusProvider.INSTANCE.putDownloadStatus(courseId, info.getResourceType(), info.getResourceId(), _downloadStatus);

        //使用单独线程管理器执行下载

        DownloadPrepareTask task = new DownloadPrepareTask(App.getApplication(), info);
        task.setTaskEndCallback(new DownloadPrepareTask.DownloadPrepareTaskEnd() {
            @Override
            public void onDone(boolean success, DownloadPrepareTask task) {
                // Only failures are handled here. Success leaves the status as it is, and the task
                // stays in taskVector.
                if (!success) {
                    DownloadInfo info = task.getDownloadInfo();
                    // Uses the courseId captured from execute, so the lookup hits the entry
                    // written just before the task started.
                    StudyResDownloadStatus _downloadStatus = ResourceStatusProvider.INSTANCE.getDownloadStatus(courseId, info.getResourceType(), info.getResourceId());
                    if (null != _downloadStatus) {
                        _downloadStatus.setState(StudyResDownloadStatus.State.ERROR);
                        ResourceStatusProvider.INSTANCE.putDownloadStatus(courseId, info.getResourceType(), info.getResourceId(), _downloadStatus);
                    }
                    EventBus.postEvent("onRefreshList", position);
                }
            }

        });
        // The task is added before it starts, so a repeated execute for the same resource sees it
        // in checkTaskExist at once.
        taskVector.add(task);
        task.execute();

        return true;
    }

    /**
     * Uses the same five-field match as removeTask, so a task that removeTask has dropped no
     * longer blocks a new download.
     */
    public boolean checkTaskExist(DownloadInfo info) {
        for (DownloadPrepareTask task : taskVector) {
            String tmpCatalogId = task.getDownloadInfo().getCatalogId();
            String tmpResourceId = task.getDownloadInfo().getResourceId();
            String tmpCourceId = task.getDownloadInfo().getCourseId();
            String tmpTrainId = task.getDownloadInfo().getTrainId();
            ResourceType tmpResourceType = task.getDownloadInfo().getResourceType();


            if (tmpCatalogId != null && tmpCatalogId.equals(info.getCatalogId())
                    && tmpResourceId != null && tmpResourceId.equals(info.getResourceId())
                    && tmpCourceId != null && tmpCourceId.equals(info.getCourseId())
                    && tmpResourceType == info.getResourceType()
                    && tmpTrainId != null && tmpTrainId.equals(info.getTrainId())
                    ) {
                return true;
            }
        }
        return false;
    }

    private DownloadInfo generateDownloadInfo(ResourceType type, String trainId, String courseId, Course course) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setCatalogId(wrapper.getCatalogId());
        downloadInfo.setResourceId(wrapper.getResourceId());
        // The catalog title and the parent title both take the wrapper's parent catalog title.
        downloadInfo.setCatalogTitle(wrapper.getParentCatalogTitle());
        downloadInfo.setParentTitle(wrapper.getParentCatalogTitle());
        downloadInfo.setCourseId(courseId);
        downloadInfo.setResourceType(type);
        downloadInfo.setTitle(wrapper.getResource().getTitle());
        downloadInfo.setTrainId(trainId);
        downloadInfo.setThumbnailPicUrl(course.getImageUrl());
        downloadInfo.setUnitId(String.valueOf(course.getUnitId()));
        downloadInfo.setCourseTitle(course.getName());
        // Only non-exercise resources get extra info: the text that the resource type's
        // getStatusForShow builds from the resource's total length.
        if (wrapper != null && wrapper.getResource() != null && !wrapper.getResource().getType().isExercise()) {
            downloadInfo.setExtraInfo(type.getStatusForShow(wrapper.getResource().getTotalLength()));

        }
        return downloadInfo;
    }

}
