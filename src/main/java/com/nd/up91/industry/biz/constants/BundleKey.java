/*
 * Collects named string constants for keys covering user, login, course, quiz, note, exam,
 * training, flower, point and registration data. The values are compile-time constants, so Java
 * copies them into every class that uses them, and changing one means rebuilding those classes.
 * Readers and writers must agree on the exact, case-sensitive string. Several constants share one
 * string, so they name the same entry and cannot hold different values side by side.
 */
package com.nd.up91.industry.biz.constants;

/**
 * Holds only constants. When adding a key, check that its value is not already taken by another
 * constant unless sharing is intended.
 */
public class BundleKey {
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_IMGURL = "imgUrl";// 头像
	public static final String KEY_URL = "url";// url
	public static final String KEY_TOKEN = "token";
	public static final String KEY_USERNAME = "username";
	public static final String KEY_PASSWORD = "password";
	/**
	 * KEY_SESSION_ID and KEY_LOGIN_SESSION are different strings, so a value stored under one is
	 * not found under the other.
	 */
	public static final String KEY_SESSION_ID = "sessionId";
	public static final String KEY_LOGIN_SESSION = "loginSession";
	public static final String REFRESH_MESSAGE = "refresh_message";
	public static final String REFRESH_IMAGE = "refresh_image";
	public static final String USER_ID = "userId";
	/**
	 * "code" and KEY_VERIFY_CODE's "verifyCode" are separate keys, so a verify code must be read
	 * with the constant it was written with.
	 */
	public static final String KEY_CODE = "code";

	public static final String KEY_NOTE_LIST_TOTAL = "notelisttotal";
	/**
	 * Its value "quizReplyInfo" equals QUIZ_REPLY_INFO, so the two constants address the same
	 * entry.
	 */
	public static final String KEY_QUIZ_LIST_TOTAL = "quizReplyInfo";
	public static final String KEY_SIZE = "key_size";
	public static final String KEY_VALUE = "key_value";
	public static final String KEY_WORD = "key_word";
	public static final String KEY_SELECTED = "key_selected_index";
	public static final String KEY_TITLE = "key_title";
	public static final String KEY_POINT_IS_OPEN = "pointIsOpen";

	public static final String KEY_VERIFY_CODE = "verifyCode";
	public static final String KEY_TEMPUSER = "tempUser";
	public static final String KEY_VERIFY_ENTITY = "verifyEntity";

	/**
	 * PAGE_INDEX and PAGE_SIZE hold the same strings as QUIZ_PAGE_INDEX and QUIZ_PAGE_SIZE below,
	 * so the pairs are interchangeable.
	 */
	public static final String PAGE_INDEX = "pageIndex";
	public static final String PAGE_SIZE = "pageSize";
	public static final String COURSE_ARRAY = "courseArray";
	public static final String USER_INFO = "userInfo";
	// --------------------------------------
	public static final String DATA_TOTAL_COUNT = "totalCount";
	/**
	 * Same value as PAGE_INDEX, so a list page index and a quiz page index put in one container
	 * overwrite each other.
	 */
	public static final String QUIZ_PAGE_INDEX = "pageIndex";
	public static final String QUIZ_PAGE_SIZE = "pageSize";
	/**
	 * QUIZ_CONTENT, QUIZ_REPLY_CONTENT and NOTE_CONTENT all resolve to "content", so a container
	 * can hold only one of them at a time.
	 */
	public static final String QUIZ_CONTENT = "content";
	public static final String QUIZ_REPLY_CONTENT = "content";
	public static final String HAS_DATA = "hasData";
	public static final String QUIZ_INFO = "quizInfo";
	public static final String QUIZ_REPLY_INFO = "quizReplyInfo";
	public static final String TARGET_ID = "targetId";
	public static final String CATALOG_ID = "catalogId";
	public static final String QUIZ_ID = "quizId";
	public static final String NOTE_ID = "noteId";
	public static final String SERIAL = "serial";
	public static final String QUIZ_TYPE = "quizType";
	public static final String TERMINAL_TYPE = "terminalType";
	public static final String EXERCISE_INFO = "exercise_info";
	public static final String IS_INDUSTRY_USER_EXPIRE = "isIndustryUserExpire";
	public static final String KEY_PROVINCE = "province";
	public static final String KEY_CITY = "city";
	public static final String ALL_TRAIN_2_APPLY_COURSE_LIST = "all_train_2_apply_course_list";
	public static final String ALL_TRAINS = "allTrains";// 正在报名的培训班
	public static final String CATALOG_IDS = "catalogIds";
	/**
	 * RESOURCE_IDS ("resourceIds") and RESOURCE_ID ("RESOURCE_ID") differ in spelling and case, so
	 * they never collide.
	 */
	public static final String RESOURCE_IDS = "resourceIds";
	public static final String EXERCISE_CONDITION = "exerciseCondition";
	/**
	 * The value is upper case, unlike most keys here. Lookups are case-sensitive, so "resource_id"
	 * or "resourceId" would not match.
	 */
	public static final String RESOURCE_ID = "RESOURCE_ID";
	public static final String TOP = "top";
	public static final String COURSE_ID = "courseId";
	public static final String ID = "id";
	public static final String VIDEO_ID = "videoId";
	public static final String COURSE_HOURSE = "course_hour";
	public static final String DOWNLOAD_INFO = "downloadInfo";
	public static final String MAP_DOWNLOAD_STATUS = "mapDownloadStatus";
	public static final String BLUR_VIEW = "blurView";
	/**
	 * The four exam keys share the "exma_" prefix in their values, and any code that uses the
	 * literal must repeat that prefix exactly.
	 */
	public static final String EXAM_INFO_OBJ = "exma_info_obj";
	public static final String EXAM_EXAM_ID = "exma_exam_id";
	public static final String EXAM_TARGET_EXAM_ID = "exma_target_exam_id";
	public static final String EXAM_UNIT_ID = "exma_unit_id";
	public static final String FLOWER_COUNT = "flowerCount";
	public static final String CROP_URI = "crop_uri";
	public static final String PHOTO_URI = "photo_uri";
	public static final String TAG = "tag";
	public static final String TIME = "time";

	public static final String TRAIN_ID = "trainId";

	public static final String FRAGMENT_STACK = "fragmentStack";
	public static final String LAST_IN_FRAGMENT_KEY = "lastFragmentKey";
	public static final String LOGIN_AFTER = "loginAfter";
	public static final String DOWNLOAD_INFO_IDS = "downloadInfoIds";
	public static final String TASK_ID = "taskId";

	public static final String CARE_EFFECTIVE = "careEffective";
	public static final String PROJECT_ID = "projectId";
	public static final String COURSE_STUDY_HANDLE = "courseStudyHandle";
	public static final String FRAGMENT_LIST = "fragmentList";
	public static final String CURRENT_COURSE = "current_course";
	public static final String USER_HOURS = "userHours";
	public static final String TOTAL_HOURS = "totalHours";
	public static final String NOTE_INFO = "noteInfo";
	public static final String NOTE_CONTENT = "content";
	/**
	 * Deprecated but still compiled into the classes that use it, so removing it breaks any class
	 * that references it.
	 */
	@Deprecated
	public static final String REGISTER_TYPE = "register_type";
	public static final String REGISTER_PHONE_NUMBER = "register_phone_num";
	public static final String REGISTER_PHONE_NUMBER_CHANGED = "register_phone_num_changed";
	public static final String REGISTER_AUTH_CODE = "register_auth_code";
	public static final String REGISTER_RESULT = "register_result";
	public static final String REGISTER_ACCOUNT = "register_account";
	public static final String REGISTER_IS_ACCOUNT_EXIST = "register_is_account_exist";
	public static final String REGISTER_MOBILE_TOKEN = "register_mobile_token";
	public static final String REG_FIELDS_GET = "getRegFields";
	public static final String DEPT_TYPE_TREE_GET = "getDeptTypeTree";
	public static final String AREA_INFO_GET = "getAreaInfo";
	public static final String AREA_INFO_VERSION_GET = "getAreaInfoVersion";
	public static final String USER_HOME_INFO = "user_home_info";
	public static final String CHANGE_PWD_RESULT = "change_pwd_result";
	public static final String OLD_PWD = "old_pwd";
	public static final String NEW_PWD = "new_pwd";
	public static final String SELECT_POSITION = "selectPosition";
	public static final String NEW_AVATAR_PATH = "new_avatar_path";
	public static final String EXCHANGE_FLOWE_RESULT = "exchange_flowe_result";
	public static final String SEND_FLOWER_RESULT_ENTRY = "send_flower_result_entry";
	public static final String MESSAGE_ID = "message_id";

	public static final String ACCOUNT_INFO = "account_info";

	public static final String POINT_TOP_COUNT = "point_top_count";
	public static final String POINT_INFO_LIST = "point_info_list";
	public static final String POINT_RANK_INFO_LIST = "point_rank_info_list";
	public static final String FLOWER_TOP_COUNT = "flower_top_count";
	public static final String FLOWER_INFO_LIST = "flower_info_list";
	public static final String FLOWER_INFO_LIST_COUNT = "flower_info_list_count";
	public static final String FLOWER_TOTAL_RANK_INFO_LIST = "flower_total_rank_info_list";
	public static final String RANK_TYPE = "rankType";
	public static final String FLOWER_TO_USER_ID = "flower_to_user_id";

	/**
	 * TRAIN_TYPE_ID ("train_type_id") and KEY_TRAIN_TYPE_ID ("key_train_type_id") are distinct, so
	 * one cannot read a value written under the other.
	 */
	public static final String TRAIN_TYPE_ID = "train_type_id";
	public static final String TRAIN_TYPE_NAME = "train_type_name";
	public static final String KEY_TRAIN_TYPE_ID = "key_train_type_id";

	public static final String COURSE_APPLY_INFO = "course_apply_info";
	/**
	 * The stored string differs from the constant's name, so code must go through the constant or
	 * repeat "laset_study_record" exactly.
	 */
	public static final String LAST_STUDY_RECORD = "laset_study_record";
	public static final String IS_SUCCESS = "is_success";
	public static final String POINT_SORT_TYPE = "point_sort_type";
	public static final String IS_DOWNLOADED = "isDownloaded";
	public static final String FRAGMENT_BACK_TARGET = "fragmentBackTarget";
	/**
	 * ENROLL_MODEL, ENROLL_STATUS, ENROLL_GET and ENROLL_MODIFY use capitalised values, and
	 * ENROLL_GET maps to "LastEnrollInfo" rather than to its own name.
	 */
	public static final String ENROLL_MODEL = "EnrollModel";
	/**
	 * The constant's name mixes case, but the value is "trainStatus".
	 */
	public static final String TRAIN_Status = "trainStatus";
	public static final String TRAIN_SIGN_UP = "train_sign_up";
	public static final String APPLY_COURSE_IDS = "apply_course_ids";
	public static final String TRAIN_PICK_COURSE_NUM = "train_pick_course_num";
	public static final String TRAIN_PICK_COURSE_HOURS = "train_pick_course_hours";
	public static final String TRAIN_2_APPLY_COURSE_RESULT_IS_SUCCESSED = "train_2_course_apply_result_is_successed";
	public static final String TRAIN_2_APPLY_COURSE_RESULT_MESSAGE = "train_2_course_apply_result_message";
	public static final String MSG_COUNT = "msgCount";
	public static final String ENROLL_STATUS = "EnrollStatus";
	public static final String ENROLL_GET = "LastEnrollInfo";
	public static final String ENROLL_MODIFY = "EnrollModify";
	/**
	 * The value is "from_splash", without the "is_" prefix that the name carries.
	 */
	public static final String IS_FROM_SPLASH = "from_splash";

	public static final String SIGN_UP_ATTENTION = "sign_up_attention";
	public static final String VIDEO_INFO_SUB_TITLE = "videoInfoSubtitle";
	public static final String VIDEO_INFO_WAPPER = "videoInfoWapper";
	public static final String IS_FOR_UNSIGNED_CHANGED = "is_for_unsigned_changed";
	public static final String DB_OPERATION = "dbOperation";
	public static final String THREE_SCREEN_DOCUMENT_URL = "three_screen_document_url";
	public static final String THREE_SCREEN_DOCUMENT_TITLE = "three_screen_document_title";
	public static final String TRAIN_SIGN_UP_LIST = "train_sign_up_list";
	public static final String START_WITH_MINI = "startWithMini";
	public static final String TRAIN_DETAIL = "train_detail";
	public static final String KEY_CHOICE_EVENT_BUS = "key_choice_event_bus";
	public static final String KEY_TRAIN_EVENT_BUS = "key_train_event_bus";
	/**
	 * The value "broughtToFront" does not follow the name KEY_REORDER_TO_FRONT, so search by the
	 * value to find literal uses.
	 */
	public static final String KEY_REORDER_TO_FRONT = "broughtToFront";

	/**
	 * Only the value is compared at runtime, so renaming the constant leaves existing entries
	 * readable while changing the value does not.
	 */
	public static final String WHEATHER_NEED_2_CHOSE_TRAIN = "wheather_need_2_chose_train";
	public static final String SYSTEM_TIME = "system_time";
	public static final String HAS_REPLY = "hasReply";
	public static final String POSITION = "position";
	public static final String SYSTEM_INFO = "systemInfo";
	/**
	 * SYSTEM_INFO and APP_INFO are separate entries, so system and app details can be stored
	 * together.
	 */
	public static final String APP_INFO = "appInfo";
}
