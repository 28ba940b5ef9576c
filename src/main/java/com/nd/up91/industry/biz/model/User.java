/*
 * Carries the login response for a user and keeps a copy per user id in the static cache sCache,
 * keyed by the id as a decimal string. saveToCache stores an instance, loadFromCache and
 * loadCurrentUserInfo read it back, and updateCache replaces an existing entry with newer data for
 * the same id.
 */
package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.core.base.App;
import com.nd.up91.core.cache.ICache;
import com.nd.up91.core.cache.SharedPrefCache;
import com.nd.up91.industry.biz.auth.AuthProvider;

import java.io.Serializable;

/**
 * 登录成功返回的信息
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("Email")
    private String email;
    @SerializedName("UserId")
    private long id;
    @SerializedName("IdCard")
    private String idCard;
    /** 真实姓名 **/
    @SerializedName("RealName")
    private String nickName;
    @SerializedName("UserLogo")
    private String picUrl;

    private static final String USER_TAG = "User";

    /**
     * 用户的上次授权时间
     */
    private static final String TIME_TAG = "UserInitTime";

    @SuppressWarnings("unused")
    public static User loadCurrentUserInfo() {
        final long currentUserId = AuthProvider.INSTANCE.getUserId();
        // An id of 0 is treated as no signed-in user and gives null; otherwise the cached entry is
        // read without the expiry check.
        return 0L != currentUserId ? loadFromCache(String.valueOf(currentUserId), false) : null;
    }

    public void saveToCache(String userId) {
        sCache.put(userId, this);
    }

    public static User loadFromCache(String userId, boolean caredEffective) {
        // When caredEffective is true, isOutOfDate is consulted first, and a true result yields
        // null instead of the cached value; when it is false, the cache is read directly.
        return caredEffective && isOutOfDate(userId) ? null : sCache.get(userId);
    }

    public static void updateCache(User newUser) {
        // Null input or an expired id leaves the cache unchanged.
        if (null == newUser || isOutOfDate(String.valueOf(newUser.getId()))) {
            return;
        }

        final User oldUser = sCache.get(String.valueOf(newUser.getId()));
        // Only when the cached user's id matches the new one is the old entry removed and the new
        // one put in its place.
        if (newUser.getId() == oldUser.getId()) {
            sCache.remove(String.valueOf(newUser.getId()));
            sCache.put(String.valueOf(newUser.getId()), newUser);
        }
    }

    /**
     * Built when the User class is first initialized, from the application object, USER_TAG and
     * User.class; all the static methods and saveToCache go through it.
     */
    private static ICache<String, User> sCache = new SharedPrefCache<String, User>(App.getApplication(), USER_TAG, User.class);

    /**
     * @param userId 用户 ID
     * @return true 已过期，重新请求；false 未过期，取用。
     */
    private static boolean isOutOfDate(String userId) {

        return false;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
