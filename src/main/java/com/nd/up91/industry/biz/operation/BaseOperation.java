/*
 * Shared base for the operations in this package: it implements the datadroid Operation contract
 * and Protocol, and holds the integer ids that tie a Request to the class that serves it. Each
 * subclass registers its id with OperationRegistry in a static block, and its createRequest builds
 * a Request with the same id, so the id is what routes a request to its class. The ids sit in
 * separate blocks (1–21, 28–43, 50–58, 513–521, 528–530, 784–787, 816–824, 1024) rather than one
 * sequence, so check every block before choosing a new value.
 */
package com.nd.up91.industry.biz.operation;

import com.nd.up91.core.datadroid.base.Operation;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.industry.biz.constants.Protocol;

/**
 * 网络请求基类
 */
public abstract class BaseOperation implements Operation, Protocol {

    /**
     * Ids 1–7 cover login, registration, adverts, verify codes, the training list and detail, and
     * courses. Registration and routing compare the value, not the name.
     */
    public static final int REQUEST_LOGIN             = 1;
    public static final int REQUEST_REGISTER          = 2;
    public static final int REQUEST_GET_ADVERTISEMENT = 3;
    public static final int REQUEST_GET_VERIFYCODE    = 4;
    public static final int REQUEST_GET_TRAIN_LIST    = 5;
    public static final int REQUEST_GET_TRAIN_DETAIL  = 6;
    public static final int REQUEST_GET_COURSE        = 7;

    /**
     * Catalog list and the user's status in each catalog.
     */
    public static final int REQUEST_GET_CATALOG_LIST     = 8;
    public static final int REQUEST_GET_USER_CATALOG_STATUS = 9;

    /**
     * Exam list and the user's quiz list.
     */
    public static final int REQUEST_GET_EXAM_LIST     = 10;
    public static final int REQUEST_GET_MYQUIZS_LIST  = 11;

    /**
     * Ids 12–21 cover the database check and download, Q&A, notes, and the video URL and
     * subtitles, as their trailing comments say. Values 22–27 are not defined here.
     */
    public static final int REQUEST_DBDOWNLOADINFO_OPERATION      = 12;  // 检查数据库及下载数据库

    public static final int REQUEST_GET_MYQUIZS_REPLY             = 13;  // 获取回复/答疑列表
    public static final int REQUEST_POST_QUIZ_PURSURE_CREATE      = 14;   // 追问答疑
    public static final int REQUEST_POST_QUIZ_CREATE              = 15; // 提问答疑
    public static final int REQUEST_POST_NOTE_CREATE              = 16; // 添加笔记
    public static final int REQUEST_GET_NOTE_LIST                 = 17; // 笔记列表
    public static final int REQUEST_POST_NOTE_EDIT                = 18; // 编辑笔记
    public static final int REQUEST_POST_NOTE_REMOVE              = 19; // 删除笔记
    public static final int REQUEST_GET_VIDEO_URL                 = 20; // 播放视频获取URL

    public static final int REQUEST_GET_VIDEO_SUB_TITLE           = 21; // 播放视频获取字幕

    /**
     * Called before login to initialise the login interface.
     */
    public static final int REQUEST_LOGIN_INIT                    = 28; // 登录之前,调用初始化登录接口

    public static final int REQUEST_POST_QUIZ_EDIT                = 29; // 修改答疑
    public static final int REQUEST_POST_QUIZ_REPLY_EDIT          = 30; // 修改回复

    public static final int REQUEST_POST_QUIZ_DELETE              = 31; // 删除答疑
    public static final int REQUEST_POST_QUIZ_REPLY_DELETE        = 32; // 删除回复

    public static final int REQUEST_GET_VIDEO_SUBTITLE            = 33;

    /**
     * Saves the user's enrolment information; 35 reads it back.
     */
    public static final int REQUEST_POST_SAVE_USER_RENROLL_INFO   = 34;

    public static final int REQUEST_POST_GET_USER_RENROLL_INFO    = 35;    // 获取用户的报名信息

    public static final int REQUEST_POST_GET_AREA_INFO            = 36; //  获取大区域信息 包括 省, 市 , 区等等

    public static final int REQUEST_POST_CHECK_AREA_INFO_VERSION  = 37; //  检查大区域信息版本号

    public static final int REQUEST_POST_GET_REG_FIELDS           = 38;    // 获取用户注册信息, 职位  工作年限等等

    public static final int REQUEST_POST_GET_DEPT_TREE            = 39;    //  获取用户部门信息

    public static final int REQUEST_POST_GET_EXAM_LIST            = 40;    //  我的测验列表

    /**
     * Ids 41–43 read learning hours, a target by id and the user home page data.
     */
    public static final int REQUEST_GET_USER_HOUR                 = 41;   // 获取用户学时信息


    public static final int REQUEST_GET_MY_TARGET_BY_ID           = 42;   // 我的目标主页 根据ID 获取

    public static final int REQUEST_GET_USER_HOME_INFO            = 43;   // 获取用户主页信息  包括正在学习, 考试, 我的培训等

    // 手机版本 注册相关

    public static final int REQUEST_GET_REGISTER_LIST             = 50;   // 获取具体的注册信息, 个人信息 + 岗位信息 + 单位信息

    /**
     * Ids 51–58 belong to the phone registration flow: SMS code check, verify images, the mobile
     * verify code, the account-existence check, the two verify-code checks, and the points and
     * account queries.
     */
    public static final int REQUEST_CHECK_SMS_CODE                = 51;   // 校验短信信息

    public static final int REQUEST_GET_VERIFY_IMAGE_FOR_REG      = 52;   // 注册时获取验证图片

    public static final int REQUEST_GET_MOBILE_VERIFY_CODE        = 53;   // 注册信息,第一个页面获取手机验证码界面

    public static final int REQUEST_CHECK_ACCOUNT_EXIST           = 54;   // 校验注册用户是否存在.
    /**
     * 校验注册验证码（包含账号、密码、验证码）
     */
    public static final int REQUEST_CHECK_VERITY_CODE             = 55;
    /**
     * Used by CheckRegVerifyCodeForMobileOperation, which posts a mobile number and auth code to
     * GET_REG_MOBILE_TOKEN. Id 55 is the account-based variant used by
     * CheckRegVerifyCodeOperation.
     */
    public static final int REQUEST_CHECK_VERITY_CODE_FOR_MOBILE  = 56;

    public static final int REQUEST_GET_POINT_IS_OPEN             = 57; //获取积分是否开启
    public static final int REQUEST_GET_ACCOUNT_INFO              = 58; //获取帐号列表信息
    /**
     * Ids 816–824 group the exam page lists, avatar upload, password change (served by
     * ChangePwdOperation) and the points and flower screens.
     */
    public static final int REQUEST_GET_EXAM_INFO_LIST            = 816;    // 获取考试页面列表数据
    public static final int REQUEST_GET_ONLINE_EXAM_INFO          = 817;    // 获取考试页面在线考试列表数据
    public static final int REQUEST_GET_OFFLINE_EXAM_INFO         = 818;    // 获取考试页面线下考试列表数据
    public static final int REQUEST_UPLOAD_USR_IMG                = 819;    // 上传用户头像信息
    public static final int REQUEST_CHANGE_PWD                    = 820;    // 修改密码
    public static final int GET_POINT_INFO_TYPE_LIST              = 821;    // 获取积分页面成长值和积分值
    public static final int GET_SEND_OR_RECEIVE_FLOWER_INFO_TYPE_LIST = 822;    // 获取送花，收花记录
    public static final int GET_FLOWER_TOTAL_RANK_INFO_TYPE_LIST  = 823;    // 获取积分页面头花排行榜数据
    public static final int SEND_FLOWER_RESULT_TYPE               = 824;    // 送花返回数据
    /**
     * From here on the ids are not in numeric order: 784–787, 513–521 and 528–530 are interleaved.
     */
    public static final int GET_TRAIN_TYPE_LIST                   = 784;    //培训列表
    public static final int REQUEST_GET_STUDY_COURSES             = 513;  //获取用户选择的课程
    public static final int REQUEST_GET_COURSE_V2                 = 787;  // 获取课程
    public static final int REQUEST_DELETE_STUDY_COURSE           = 514;  //删除用户选择的课程
    public static final int REQUEST_GET_USER_INFO                 = 515;  //获取用户信息
    public static final int GET_UNREAD_REMIND_MESSAGE             = 516;   // 获取未读的提醒信息
    public static final int GET_PAGINATION_REMIND_MESSAGE         = 517;   // 获取分页的一些提醒信息
    public static final int READ_REMIND_MESSAGE                   = 518;   // 提醒信息已读
    public static final int GET_COURSE_HOUR_SETTING_MESSAGE       = 519;   // 获取课程所需要的学时信息,  包括特殊课程和普通课程
    /**
     * Served by AddUserLoginLogOperation.
     */
    public static final int ADD_USER_LOGIN_LOG                    = 520;
    public static final int REFRESH_VERIFY_IMAGE                  = 521;
    public static final int EXCHANGE_FLOWER                       = 786;    // 兑换鲜花

    /**
     * The only id above 1000.
     */
    public static final int REQUEST_GET_SERVER_TIME               = 1024;
    public static final int GET_POINT_RANK_INFO_TYPE_LIST         = 785;  // 积分排行榜

    /**
     * Ids 528–530 cover reading and saving training-to-course applications and the training
     * sign-up list.
     */
    public static final int REQUEST_GET_TRAIN_TO_COURSE_APPLY_LIST   = 528;
    public static final int REQUEST_SAVE_TRAIN_TO_COURSE_APPLY_LIST  = 529;
    public static final int TRAIN_SIGN_UP_LIST                       = 530;

    /**
     * Builds a Request holding only the id. Because this is a method of the base class, calling it
     * does not initialise any subclass, so a subclass's static registration runs only when that
     * class is loaded some other way.
     */
    public static Request buildBaseRequest(int operationId) {
        Request request = new Request(operationId);
        return request;
    }


}
