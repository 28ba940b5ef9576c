package com.nd.up91.industry.view.study.util;

/**
 * 课程学习 Event
 */
public class StudyCourseEvent {

    /**
     * 通知列表数据需要修改
     */
    public static final String NOTIFY_LIST_CHANGED = "studyCourseNotifyListChanged";

    /**
     * 显示课程的简单信息
     */
    public static final String SHOW_COURSE_INFO = "studyCourseInfoShow";

    /**
     * 加载资源的状态
     */
    public static final String LOAD_RESOURCE_STATUS = "studyCourseLoadResStatus";

    /**
     * 开始下载资源
     */
    public static final String CLICK_DOWNLOAD_RESOURCE = "studyCourseClickDownload";

    /**
     * 下载封面
     */
    public static final String DOWNLOAD_RESOURCE_IMG = "downalodCourseImg";

    /**
     * 打开 PDF
     */
    public static final String OPEN_PDF = "studyCourseOpenPDF";

    /**
     * 以弹出窗样式打开 PDF
     * 传递参数：Bundle ReaderInfoDTO path
     */
    public static final String OPEN_READER_MINI_PLAYER = "studyCourseOpenReaderMini";

    /**
     * 播放视频
     * 传递参数：MediaData
     */
    public static final String OPEN_VIDEO = "studyCourseOpenVideo";

    /**
     * 启动三分屏文档
     */
    public static final String OPEN_WEB_THREESCREEN = "studyWebThreescreen";

    /**
     * 启动考试的共享模块
     */
    public static final String OPEN_EXERCISE_MINI = "studyExerciseMini";

    /**
     * 下载状态发生变化
     */
    public static final String DOWNLOAD_STATUS_CHANGED = "studyCourseDownloadStatusChanged";

    /**
     * 开始上次进入的记录
     */
    public static final String START_LAST_RECORD = "startLastRecord";
}
