/*
 * Keeps app-wide settings in static fields and turns stored user-avatar paths into full URLs. init
 * fills the fields from JSON asset files that the current Platform names, so it must run before
 * the fields are read. It prepares the platform, loads the API file, then the app file, then the
 * optional protocol file into Protocol.Commands, and only then builds API_URL. Any failure while
 * loading is logged and swallowed, so fields not yet loaded keep their defaults or null.
 */
package com.nd.up91.industry.base;

import android.content.Context;
import android.text.TextUtils;

import com.fuckhtc.gson.Gson;
import com.fuckhtc.gson.GsonBuilder;
import com.nd.up91.core.base.App;
import com.nd.up91.core.log.LocalLog;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.constants.Protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.lang3.StringUtils;

/**
 * <pre>
 * 读取并维护一些配置参数
 * </pre>
 */
public class Config {
    public static String API_URL; // 业务接口地址 RAW_API/API_VERSION/APP_ID
    /**
     * Starts as NORMAL and nothing in this class reassigns it, so init and loadConfigs always use
     * this value.
     */
    private static Platform platform = Platform.NORMAL;

    // Begin Api Config
    public static String ORIGIN;
    public static String RAW_API;
    public static String API_VERSION;
    // End Api Config

    // Begin App Config
    public static boolean CONFIG_CAN_REG;

    public static boolean NO_DIGITS;
    public static String PIC_API;
    public static String APP_ID;
    public static int CLIENT_ID;
    public static String APP_CLIENT;
    public static String PLAT_CODE;
    public static String CACHE_PATH;
    public static String ABOUT_CONTENT;
    public static boolean HIDE_ABOUT_TITLE;
    public static boolean SYNC_TO_AUC;
    public static boolean LOCAL_LOG;
    // End App

    public static boolean IS_MONKEY_RUNNER = false;

    /// courseware
    public static int VIDEO_QUALITY = 0; // 看视频时的清晰度

    public static int VIDEO_TYPE = 1; // 1 mp4 2 m3u8
    public static int DOCUMENT_TYPE = 1; // 文档预览方式 0 JS 预览 1 三次元预览

    public static String ACCOUNT_TYPE = "您的身份证号"; // 用户手机号、用户身份证号
    public static String INDEX_BOTTOM_TIP;
    /**
     * A format template with one %s slot. Like every non-final static field here, a key of the
     * same name in the loaded JSON replaces this default.
     */
    public static String INDEX_BOTTOM_TITLE = "http://study.example/point/home?projectid=%s";
    public static String POINT_RULE_URL = "http://study.example/point/home?projectid=%s";
    public static String ABOUT_BOTTOM_TIP;
    public static String CONFIG_REG_TYPES;

    public static String SOLUTION = null;

    public static String PASSPORT_URL = "http://passport.example/m/forget";

    /**
     * 用于一些全局配置参数封装，类似Application
     * 
     * @param ctx
     *            整个应用Application对象
     * @param cacheDir
     *            缓存地址，避免各种子模块都要做判空处理，这里统一处理。
     */
    public static void init(Context ctx, String cacheDir) {
        // Must come before loadConfigs, which asks the platform for the names of the assets to
        // open.
        platform.init(ctx);
        CACHE_PATH = cacheDir;
        try {
            loadConfigs();
            // Runs only if loading succeeded, so a failed load leaves LocalLog's flag untouched.
            LocalLog.INSTANCE.DEBUG = LOCAL_LOG;
            API_URL = RAW_API + "/" + API_VERSION + "/" + APP_ID;
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    public static Platform getPlatform() {
        return platform;
    }

    public static String getSolution() {
        // Treats an empty SOLUTION the same as an unset one, so callers only need a null check.
        return TextUtils.isEmpty(SOLUTION) ? null : SOLUTION;
    }

    private static void loadConfigs() throws IOException {
        // The files are applied in order, so a key present in both the API and app files ends with
        // the app file's value.
        initConfig(App.getApplication().getAssets().open(platform.getApiConfig()), Config.class);
        initConfig(App.getApplication().getAssets().open(platform.getAppConfig()), Config.class);
        String protocol = platform.getProtocolConf();
        // The protocol file is optional; without it Protocol.Commands keeps its own defaults.
        if (protocol != null) {
            initConfig(App.getApplication().getAssets().open(protocol), Protocol.Commands.class);
        }

        Ln.d("protocol:%s", protocol);
        Ln.d("train:%s", Protocol.Commands.TRAIN_INFO);

    }

    public static boolean isOldProtocol() {
        return false;
    }

    private static void initConfig(InputStream is, Class clazz) {
        InputStreamReader isr = new InputStreamReader(is);
        // Passing no modifiers clears Gson's default exclusion of static and transient fields. As
        // a result, fromJson writes matching keys straight into the class's static fields, and the
        // instance it returns is discarded.
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers().create();
        gson.fromJson(isr, clazz);
        try {
            isr.close();
        } catch (IOException e) {
            Ln.e(e);
        }
    }


    public static String initUserLogo(String pic) {
        return convertUserLogo(pic);
    }

    public static String convertUserLogo(String pic) {
        String picUrl = doConvertUserLogo(pic);
        Ln.d("pic url:%s", picUrl);
        return picUrl;
    }

    private static String doConvertUserLogo(String pic) {
        // null or empty gives "", and a value starting with "http" is returned unchanged; only
        // relative paths are rewritten.
        if (TextUtils.isEmpty(pic)) {
            pic = "";
        } else if (!pic.startsWith("http")) {
            if (pic.startsWith("~")) {
                pic = StringUtils.replaceOnce(pic, "~", PIC_API);
            } else {
                pic = generateLogoUrl(pic);
            }
        }
        return pic;
    }

    private static String generateLogoUrl(String pic) {
        StringBuilder sb = new StringBuilder();
        sb.append(PIC_API).append("/data/uploadfile/userlogo");
        // Adds a slash only when it is missing, so "a.png" and "/a.png" both yield PIC_API +
        // "/data/uploadfile/userlogo/a.png".
        if (!pic.startsWith("/")) {
            sb.append('/');
        }
        sb.append(pic);
        return sb.toString();
    }
}
