/*
 * Holds the string names that identify events passed around the app (course catalog, notes, quiz,
 * training sign-up, video playback, login and timers), plus one static helper. The names are plain
 * string keys, so a sender and a receiver meet only when they use exactly the same value, and two
 * constants with the same value would stand for the same event. The private EventBus field is used
 * only by clearStickyEvents, which passes the given names straight on to that bus.
 */
package com.nd.up91.industry.biz.constants;

import com.nd.up91.core.bus.EventBus;

/**
 * Every member is static, so the class is used only through its constants and clearStickyEvents.
 */
public class Events {

    /**
     * Created once when the class is initialized and never exposed, so sticky events on this bus
     * can only be cleared through clearStickyEvents.
     */
    private static final EventBus BUS = new EventBus();

    /**
     * 微学堂课程详情 数据信息
     */
    public static final String CATALOG_LIST_DATA = "catalog_list_data";

    //小红花赠送成功
    public static final String SEND_FLOWER_SUCCESS = "send_flower_success";
    /**
     * 注册成功
     */
    public static final String USER_REG_SUCCESS = "userRegistSuccess";

    /**
     * 暂停视频
     */
    public static final String PAUSE_VIDEO = "pause_video";
    /**
     * 播放视频
     */
    public static final String PLAY_VIDEO = "play_video";

    /**
     * 设置未签到培训标记
     */
    public static final String SET_TRAIN_UNSIGN_FLAG = "setTrainUnsignFlag";

    /**
     * 关闭迷你问答
     */
    public static final String EVENT_CLOSE_MINI_EXERCISE = "closeMiniExercise";
    /**
     * 微学堂笔记选中事件
     */
    public static final String NOTE_ITEM_SELECTED = "noteItemSelected";
    /**
     * 微学堂笔记编辑事件
     */
    public static final String NOTE_ITEM_EDIT = "noteItemEdit";
    /**
     * 微学堂笔记新增事件
     */
    public static final String NOTE_ITEM_ADD= "noteItemADD";
    /**
     * 写新笔记
     */
    public static final String WRITE_NEW_NOTE = "writeNewNote";

    /**
     * 微学堂笔记删除事件
     */
    public static final String NOTE_ITEM_DELETED = "noteItemDeleted";
    /**
     * 微学堂笔记编辑保存完毕
     */
    public static final String NOTE_ITEM_EDITED = "noteItemEdited";

    /**
     * 微学堂笔记dialog消失
     */
    public static final String QUIZ_NOTE_ADD_DIALOG_DISMISS = "quizNoteAddDialogDissmiss";

    /**
     *学习室通知视频
     */
    public static final String STUDY_VIDEO_CALLBACK = "studyVideoCallback";
    /**
     *学习室通知延迟统计
     */
    public static final String STUDY_DELAY_CALLBACK = "studyDelayCallback";
    /**
     *学习室通知Exercise
     */
    public static final String STUDY_EXERCISE_CALLBACK = "studyExerciseCallback";
    /**
     *课时结果通知
     */
    public static final String COURSE_HOUR_RESULT = "courseHourResult";
    /**
     *学习室通知进度
     */
    public static final String SYNC_PROGRESS_NOTIFY = "syncProgressNotify";
    /**
     *学习室通知获取App缓存信息
     */
    public static final String GET_APP_CACHE_INFO = "getInfoCacheInfo";

    /**
     *获取培训数量
     */
    public static final String CATCH_TRAIN_NUM = "studyCatchTrainNum";
    /**
     * 重置学习室视频Fragment大小
     */
    public static final String RESET_COURSE_PLAYER_SIZE = "resetCoursePlayerSize";
    /**
     * 修改头像
     */
    public static final String CHANGE_PHOTO = "changePhoto";


    /**
     * 删除答案准备事件
     */
    public static final String QUIZ_ITEM_ANSWER_DELETE_READY = "quizItemAnswerDeleteReady";
    /**
     * 删除问题准备事件
     */
    public static final String QUIZ_ITEM_DELETE_READY = "quizItemDeleteReady";
    /**
     * 添加答案事件
     */
    public static final String QUIZ_ITEM_ANSWER_ADD = "quizItemAnswerAdd";
    /**编辑答案事件*/
    public static final String QUIZ_ITEM_ANSWER_EDIT = "quizItemAnswerEdit";
    /**
     * 编辑答案准备事件
     */
    public static final String QUIZ_ITEM_ANSWER_EDIT_READY = "quizItemAnswerEditReady";

    /**
     * 编辑问题准备事件
     */
    public static final String QUIZ_ITEM_EDIT_READY = "quizItemEditReady";
    /**
     * 编辑问题事件
     */
    public static final String QUIZ_ITEM_EDIT = "quizItemEdit";
    /**
     * 新增问题事件
     */
    public static final String QUIZ_ITEM_ADD = "quizItemADD";
    /**
     *笔记课程ID改变事件
     */
    public static final String COURSE_HEADER_NOTE_COURSE_ID_CHANGED = "courseHeaderNoteCourseIdChanged";

    /**
     * 问答回复提交成功
     */
    public static final String QUIZ_REPLY_COMMIT_SUCESS = "quizReplyCommit";

    /**问答课程ID改变事件*/
    public static final String COURSE_HEADER_QUIZ_COURSE_ID_CHANGED = "courseHeaderQuizCourseIdChanged";

    /**
     * 写、改动迷你问题事件
     */
    public static final String WRITE_NEW_QUIZ = "writeNewQuiz";

    /**登录Session改变事件*/
    public static final String LOGIN_SESSION_CHANGED = "loginSessionChanged";

    /**
     * 选择报名方式
     */
    public static final String CHOSE_SIGN_UP_TYPE = "choseSignUpType";

    /**
     * 下载管理
     */
    public static final String PAGE_DOWNLOAD_MANAGER = "pageDownloadManager";

    /**
     *去上课事件
     */
    public static final String GO_TO_TRAIN_COURSE = "trainRemindCourse";

    /**
     * 关闭设置页面
     */
    public static final String FINISH_SETTING_PAGE = "finishSettingPage";
    /**
     * 当前培训数据获取事件
     */
    public static final String CURR_TRAIN_FETCHED = "currTrainFetched";

    /**
     * 当前培训过期
     */
    public static final String CURR_TRAIN_EXPIRE = "currTrainExpire";
    /**
     * 用户登出
     */
    public static final String ON_USER_LOGOUT = "onUserLogout";

    /**
     * 报名信息提交成功后通知刷新
     */
    public static final String SAVE_TRAIN_2_COURSE_APPLY_SUCCESS_NOTIFY_TRAIN_FRG = "saveTrain2CourseApplySuccessNotifyTrainFrg";
    /**
     * Shares the Javadoc above with the TRAIN_FRG constant. The differing suffix gives the
     * training-list fragment and the application fragment separate names, so a sender that wants
     * both refreshed has to post each one.
     */
    public static final String SAVE_TRAIN_2_COURSE_APPLY_SUCCESS_NOTIFY_APPLY_FRG = "saveTrain2CourseApplySuccessNotifyApplyFrg";

    /**用户修改培训后*/
    public static final String TRAIN_CHANGED = "trainChanged";

    /**消息已读*/
    public static final String MSG_READED = "msgReaded";

    /**获取到培训详情*/
    public static final String TRAIN_DETAIL_GETED = "trainDetailGeted";

    /**其他页面通知未签到培训*/
    public static final String NOTITY_UNSIGNED_TRAIN_INFO_READ = "notifyUnsignedTrainInfoRead";

    /**
     * The value is the constant name in lower camel case, and anything keyed on this event must
     * use exactly this string.
     */
    public static final String TRAIN_NOT_AUDIT = "trainNotAudit";

    /**
     * Takes any number of event names and hands the varargs array on unchanged, so behaviour for
     * zero names or a null array is whatever EventBus.clearStickyEvents does. Pass the same
     * constants used when posting. For example, clearStickyEvents(Events.CURR_TRAIN_FETCHED,
     * Events.TRAIN_CHANGED) asks the bus to clear those two names.
     */
    public static void clearStickyEvents(final String ...eventNames) {
        // BUS is private to this class, so this call affects only that one bus instance.
        BUS.clearStickyEvents(eventNames);
    }

    /** 通知培训列表添加报名成功*/
    public static final String TRAIN_SIGN_UP                       = "trainSignUp";
    /** 通知培训列表添加关注成功*/
    public static final String TRAIN_SIGN_UP_ATTENTION             = "trainSignUpAttention";
    /** 通知培训报名搜索结果添加报名成功*/
    public static final String TRAIN_SEARCH_SIGN_UP                = "trainSearchSignUp";
    /** 通知培训报名搜索结果添加关注成功*/
    public static final String TRAIN_SEARCH_SIGN_UP_ATTENTION      = "trainSearchSignUpAttention";
    /** 通知培训报名返回培训*/
    public static final String BACK_TO_TRAIN_SIGN_UP_LIST          = "backToTrainSignUp";
    /** 通知培训报名列表关闭报名列表等需要关闭的界面*/
    public static final String TRAIN_SIGN_UP_LIST_CLOSE            = "trainSignUpListClose";

    /** 时间秒数通知*/
    public static final String ALERT_SECOND                        = "timerAlert";

    /** 服务器时间刷新消息*/
    public static final String SERVER_TIME_UPDATE                  = "serverTimeUpdate";

    /** 来自培训列表*/
    public static final String FROM_TRAIN_LIST                     = "fromTrainList";

    /** 通知微学堂课程列表刷新数据*/
    public static final String REFRESH_TRAIN_SUCESS_FROM_SELECTED_COURSE = "refresh_train_sucess_from_selected_course";
}
