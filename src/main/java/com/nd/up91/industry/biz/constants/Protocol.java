/*
 * Collects the network protocol as string constants in two nested holders: Commands gives request
 * paths and Fields gives the parameter and key names sent with them. Paths containing %s are
 * format templates whose slots take arguments in order; the number of slots ranges from one to
 * three. Some paths start with a #vN# marker rather than a plain /vN segment, and these constants
 * keep that marker verbatim. The interface declares no methods and serves only as a namespace for
 * the two holders.
 */
package com.nd.up91.industry.biz.constants;

/**
 * 定义协议
 */
public interface Protocol {

    class Commands {
        /**
         * Private, so Commands is never instantiated and is reached only through its static
         * members. Being nested in an interface, the class is implicitly public and static.
         */
        private Commands() {}

        /**
         * Uses a plain /v1 segment. SERVER_TIME below names the same common/servertime path behind
         * the #v1# marker, so the two strings differ as text.
         */
        public static  String GET_SERVER_TIME                   = "/v1/common/servertime";
        public static  String MULTI_REQUEST                     = "/multi/index";
        public static  String GET_USER_INFO                     = "#v1#/user/getuserinfo";
        public static  String AUC_ACCOUNT_SYN_TO_NAE            = "#v2#/user/aucaccountsyntonae";
        /**
         * One slot. String.format with 42 gives #v5#/42/target/getcoursechoicelist.
         */
        public static  String TRAIN_TO_COURSE_APPLY_CHOICE_LIST = "#v5#/%s/target/getcoursechoicelist";
        /**
         * Two slots filled in order: the first lands in the path and the second becomes the
         * accessToken query value, so swapping the arguments would put the token in the path. For
         * example, 42 and abc give #v5#/42/target/savecoursechoice?accessToken=abc.
         */
        public static  String TRAIN_TO_COURSE_APPLY_SAVE_LIST   = "#v5#/%s/target/savecoursechoice?accessToken=%s";
        public static  String TRAIN_MYLIST                      = "#v5#/target/getmyalltargets";
        /**
         * No version marker. Formatting with 7 gives /7/train/get.
         */
        public static  String TRAIN_INFO                        = "/%s/train/get";
        public static  String EXAM_INFO_LIST                    = "#v5#/%s/exam/getuserexamlist";
        public static  String ONLINE_EXAM_INFO                  = "#v5#/%s/exam/getonlineexaminfo";
        public static  String OFFLINE_EXAM_INFO                 = "#v5#/%s/exam/getofflineexaminfo";
        public static  String COURSE_PROGRESS                   = "/%s/train/courselearninglist";
        /**
         * Same endpoint name as COURSE_PROGRESS, but behind the #v5# marker and under target
         * instead of train.
         */
        public static  String COURSE_PROGRESS_V5                = "#v5#/%s/target/courselearninglist";
        /**
         * Two slots, filled left to right into the first two path segments. For example, a and b
         * give /a/b/catalog/catalogall; CATALOG_USER_STATUS below follows the same pattern.
         */
        public static  String CATALOG_ALL                       = "/%s/%s/catalog/catalogall";
        public static  String CATALOG_USER_STATUS               = "/%s/%s/catalog/usercataloglist";
        public static  String DISABUSE_LIST_V3                  = "/%s/quiz/quizlist";
        public static  String DISABUSE_MY_LIST_V3               = "/%s/quiz/myquizlist";
        /**
         * Identical template text to NOTE_ADD below, so both constants format to the same path.
         */
        public static  String COURSE_NOTE_ADD                   = "/%s/%s/note/create";
        public static  String DISABUSE_SUBMIT                   = "/%s/%s/quiz/create";
        /**
         * Has no slot, unlike DISABUSE_SUBMIT above, so nothing is formatted into this path; the
         * same holds for DISABUSE_DELETE and DISABUSE_REPLY_LIST.
         */
        public static  String DISABUSE_UPDATE                   = "#v3#/quiz/update";
        public static  String DISABUSE_DELETE                   = "#v3#/quiz/delete";
        public static  String DISABUSE_REPLY_LIST               = "#v3#/quiz/replylist";
        public static  String DISABUSE_PURSUE_CREATE            = "#v1#/quiz/pursuecreate";
        public static  String STAT_VIDEO                        = "/course/videostat";
        public static  String STAT_DOCUMENT                     = "/%s/%s/course/documentstat";
        /**
         * Two slots after the #v3# marker. Formatting with a and b gives
         * #v3#/a/b/course/getdocumenturls.
         */
        public static  String DOWNLOAD_DOCUMENT                 = "#v3#/%s/%s/course/getdocumenturls";
        public static  String EXAM_LIST                         = "/%s/train/examlist";
        public static  String NOTE_LIST                         = "/%s/note/list";
        public static  String NOTE_EDIT                         = "/%s/%s/note/edit";
        public static  String NOTE_ADD                          = "/%s/%s/note/create";
        public static  String NOTE_REMOVE                       = "/%s/%s/note/delete";
        /**
         * Same common/servertime path as GET_SERVER_TIME, but written with the #v1# marker.
         */
        public static  String SERVER_TIME                       = "#v1#/common/servertime";
        /**
         * Three slots after an inline /v5 segment: a, b and c give
         * /v5/a/b/c/course/getvideosubtitle. GET_VIDEO_SUBTITLE further down is a one-slot #v5#
         * path for the same endpoint name.
         */
        public static  String GET_VIDEO_SUB_TITLE               = "/v5/%s/%s/%s/course/getvideosubtitle";
        public static  String USER_DOCUMENT_TIME                = "/%s/%s/course/userdocument";
        public static  String GET_VIDEO_URL                     = "#v3#/%s/%s/course/getvideourl";
        public static  String GET_TRAIN_REMIND_MESSAGE          = "#v3#/message/list";
        public static  String READ_TRAIN_REMIND_MESSAGE         = "#v3#/message/setread";
        public static  String GET_UNREAD_REMIND_MESSAGE         = "#v3#/message/unread";
        /**
         * One slot. Unlike the other target paths it has no version segment or marker.
         */
        public static  String GET_COURSE_HOUR_SETTING_MESSAGE   = "/%s/target/coursehoursetting";

        /**加用户登陆日志*/
        public static  String ADD_USER_LOGIN_LOG                = "/%s/target/AddUserLoginLog";
        /**获取用户的培训列表（分页）*/
        public static  String SIGN_UP_TRAIN_LIST                = "/v5/%s/target/getpagetargetlistforuser";
        /**获取用户培训的课程学时*/
        public static  String GET_USER_COURSE_HOUR                = "#V5#/%s/course/getusercoursehour";

        /**获取用户报名信息*/
        public static String USER_ENROLL_INFO_GET = "#v5#/%s/target/getuserlastenrollinfo";
        /**保存用户报名信息*/
        public static String USER_ENROLL_INFO_SAVE = "#v5#/%s/target/saveuserenrollinfo?accessToken=%s";
        /**获取地区信息*/
        public static String GET_AREA_INFO = "#v5#/area/getareainfoarray";
        /**获取地区信息版本号*/
        public static String GET_AREA_INFO_VERSION = "#v5#/area/GetAreaInfoVersion";
        /**
         * One slot. The segment keeps its mixed case, getRegField, as written.
         */
        public static String GET_REG_FIELDS = "#v5#/%s/target/getRegField";
        public static String GET_DEPARTMENT_TYPE_TREE = "#v5#/target/getdepartmenttypetree";
        public static  String GET_VIDEO_SUBTITLE                = "#v5#/%s/course/getvideosubtitle";
        /**
         * One slot. Formatting with 9 gives #v5#/9/target/getmytarget.
         */
        public static  String GET_MY_TRAIN_BY_ID                = "#v5#/%s/target/getmytarget";
        public static  String GET_TRAIN_TYPE_LIST               = "#v5#/target/gettraintypelist";

        /** 获取注册方式列表*/
        @Deprecated
        public static String GET_REGISTER_TYPE_LIST = "#v5#/user/getregInfo";
        /** 获取账户信息*/
        public static String GET_ACCOUNT_INFO = "#v5#/user/getaccountinfo";
        /** 提交注册信息*/
        public static String POST_REGISTER_INFO = "#v5#/user/reg";

        public static String GET_USER_HOME_INFO = "#v5#/user/homepage";
        /** 获取积分接口是否开启*/
        public static String GET_POINT_IS_OPEN = "#v5#/point/pointisopen";

        /** 获取注册验证码*/
        public static String GET_REG_AUTH_CODE = "#v5#/user/getregauthcode";
        /** 检测账户名是否可用*/
        public static String CHECK_REG_ACCOUNT_EXIST = "#v5#/user/checkaccountisexist";
        /** 获取手机注册token*/
        public static String GET_REG_MOBILE_TOKEN = "#v5#/user/getmobiletoken";
        /** 发送短信验证码*/
        public static String GET_REG_MOBILE_VALIDATE_CODE = "#v5#/user/sendsmsauthcode";
        /** 提交手机注册信息*/
        public static String POST_REGISTER_INFO_FOR_MOBILE = "#v5#/user/mobilereg";
        /** 登陆后修改密码*/
        public static String POST_MODIFY_PWD = "#v5#/user/modifypassword";
        /** 修改用户头像*/
        public static String POST_MODIFY_USER_IMG = "#v5#/user/uploaduserimg";

        /** 积分接口：获取用户积分信息*/
        public static String POINT_INFO_LIST = "#v5#/point/getuserpointhistory";
        /** 积分接口：排行榜*/
        public static String POINT_RANK_INFO_LIST = "#v5#/point/getpointsort";

        /** 兑换小红花*/
        public static String FLOWER_EXCHANGE = "#v5#/flower/changeflower";
        /** 小红花接收排行*/
        public static String FLOWER_INFO_LIST = "#v5#/flower/getreceiverank";
        /** 小红花赠送总排行榜*/
        public static String FLOWER_TOTAL_RANK_INFO_LIST = "#v5#/flower/getflowerrank";
        /** 小红花赠送*/
        public static String FLOWER_SEND_FLOWER = "#v5#/flower/sendflower";
    }

    /**
     * Holds parameter and key names only. Every member is static final with a literal value, so
     * the Java compiler inlines them into calling code, and a changed value takes effect there
     * only after that code is recompiled. Several names share one value: PLATCODE and PLAT_CODE,
     * PASSWORD and REG_PASSWORD, POINT_TOP_COUNT and FLOWER_TOP_COUNT. Within each pair, a map
     * keyed by these strings keeps a single entry.
     */
    class Fields {
        private Fields() {}

        public static final String VIDEO_QUALITY        = "videoQuality";
        /**
         * queryUserId here and queryUserID on the next line differ only in the case of the final
         * D, so they are distinct keys under Java string equality; use the spelling the target
         * request expects.
         */
        public static final String QUERY_USER_ID    = "queryUserId";
        public static final String USER_HOME_USER_ID    = "queryUserID";

        public static final String PROJECT_ID           = "projectId";
        public static final String COURSE_ID            = "courseId";
        public static final String VIDEO_TYPE           = "videoType";
        public static final String TRAIN_ID             = "trainId";
        public static final String CATALOG_ID           = "catalogId";
        public static final String CATALOG_IDS          = "catalogIds";
        public static final String EXAM_ID              = "examId";
        public static final String DOCUMENT_ID          = "documentId";
        public static final String DOCUMENT_TYPE        = "documentType";
        /**
         * The key sent is just seconds, not a document-prefixed name.
         */
        public static final String DOCUMENT_SECONDS     = "seconds";
        /**
         * The key sent is idCard, not account; REG_ACCOUNT further down is the constant that sends
         * account.
         */
        public static final String ACCOUNT              = "idCard";
        public static final String PASSWORD             = "password";
        public static final String EMAIL                = "email";
        public static final String TOKEN                = "accessToken";
        public static final String ID                   = "id";
        public static final String PAGE_INDEX           = "pageIndex";
        public static final String PAGE_SIZE            = "pageSize";
        public static final String PLATCODE             = "platCode";
        /**
         * Same value as PLATCODE, so either constant produces the identical key.
         */
        public static final String PLAT_CODE            = "platCode";
        /**
         * Paired with CHANGE_PWD_NEW below. This constant carries the current password and that
         * one the replacement.
         */
        public static final String CHANGE_PWD_OLD       = "oldPassword";
        public static final String CHANGE_PWD_NEW       = "newPassword";
        public static final String NICKNAME             = "nickname";
        public static final String TRAIN_TYPE_ID        = "trainTypeId";
        public static final String QUESTION_TYPE_ID     = "subjectQuestionTypeId";//题目分类id
        public static final String VIDEO_ID             = "videoId";
        public static final String TASK_ID              = "taskId";
        public static final String COST_SECONDS         = "costSeconds";
        public static final String COUNT                = "count";
        public static final String NOTE_ID              = "noteId";
        public static final String CONTENT              = "content";
        public static final String KEY_WORD             = "keyWord";
        public static final String TARGET_ID            = "targetId";
        /**
         * The lower-case q followed by Ids is part of the key and must match exactly.
         */
        public static final String QIDS                = "qIds";
        public static final String VS                = "vs";
        public static final String TO_USER_ID           = "toUserId";
        /**
         * Data, Code and Message are capitalized, unlike the camel-case names around them, so a
         * lower-case spelling would be a different key under Java string equality.
         */
        public static final String DATA                 = "Data";
        public static final String CODE                 = "Code";
        public static final String MESSAGE              = "Message";
        public static final String KEY                  = "key";
        /**
         * The constant is KEY_MAPPING but the key text is just mapping.
         */
        public static final String KEY_MAPPING          = "mapping";

        /**
         * 登陆后修改图像字段
         */
        public static final String FACE_URL = "face_url";

        /**
         * 答疑 - 类型
         */
        public static final String DISABUSE_TYPE        = "quizType";
        /**
         * 答疑 - 题目id
         */
        public static final String DISABUSE_ID          = "quizId";
        /**
         * 答疑 - 是否带回答
         */
        public static final String DISABUSE_IS_REPLY    = "isReply";

        public static final String UNIT_ID              = "unitId";
        public static final String SERIAL_ID            = "serialId";
        public static final String PID                  = "pid";
        /**
         * 答案
         */
        public static final String ANSWERS             = "answers";
        public static final String RANK_TYPE            = "rankType";

        //报名模式
        public static final String ENROLLMODEL = "enrollmodel";

        //注册接口关联字段
        public static final String REG_MOBILE             = "mobile"; //the mobile phone number
        public static final String REG_ACCOUNT            = "account";// the user account
        public static final String REG_TYPE               = "regType"; //the account register type
        public static final String REG_ACCOUNT_TYPE       = "accountType";
        /**
         * Same value as PASSWORD above, so both constants name one key.
         */
        public static final String REG_PASSWORD           = "password";//the user password
        public static final String REG_AUTH_CODE          = "authCode";//the mobile phone authentication code
        public static final String REG_SESSION_ID         = "sessionId";//a sessionId to pass with the mobile phone validation code
        public static final String REG_MOBILE_TOKEN       = "token";//mobile phone token
        public static final String REG_SMS_AUTH_CODE      = "smsAuthCode";//mobile phone registry validate check code

        /**积分:排行榜TOP数量*/
        public static final String POINT_TOP_COUNT = "topCount";
        /**积分:排行方式*/
        public static final String POINT_SORT_TYPE = "sortType";

        /** 小红花接收人数量*/
        public static final String FLOWER_COUNT = "flowerCount";
        /** 搜索小红花接收人，TOP多少*/
        public static final String FLOWER_TOP_COUNT = "topCount";

        /**
         * Capitalized as Depth, like Data, Code and Message above, and unlike most other keys
         * here.
         */
        public static final String DEPTH = "Depth";


        /** 目标考试ID*/
        public static final String TARGET_EXAM_ID = "targetExamId";
        /** 笔试答案选择模式*/
        public static final String JECTIVE_MODE = "jectiveMode";
        /**
         * Sent as resultMode; it sits next to JECTIVE_MODE, which is documented as the
         * written-exam answer choice mode.
         */
        public static final String RESULT_MODE = "resultMode";
        /** 笔试题目id*/
        public static final String QUESTION_ID = "questionId";
    }

}
