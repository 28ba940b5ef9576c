// Stand-in for Umeng's feedback SDK: keeps the feedback and contact in the app's preferences only.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The feedback store: one default conversation and the user's contact map, nothing sent. */
public class FeedbackAgent {

    private static final String PREFS_NAME = "umeng_feedback";
    private static final String KEY_DEFAULT_CONVERSATION = "default_conversation";
    private static final String KEY_USER_INFO = "user_info";

    private final SharedPreferences prefs;

    public FeedbackAgent(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Conversation getDefaultConversation() {
        return new Conversation(prefs, KEY_DEFAULT_CONVERSATION);
    }

    /** The stored user info, or null when none was set (or it can't be read). */
    public UserInfo getUserInfo() {
        String stored = prefs.getString(KEY_USER_INFO, null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            UserInfo info = new UserInfo();
            JSONObject contact = json.optJSONObject("contact");
            if (contact != null) {
                Map<String, String> map = new HashMap<>();
                for (Iterator<String> keys = contact.keys(); keys.hasNext(); ) {
                    String k = keys.next();
                    map.put(k, contact.getString(k));
                }
                info.setContact(map);
            }
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    public void setUserInfo(UserInfo info) {
        try {
            JSONObject json = new JSONObject();
            if (info != null && info.getContact() != null) {
                json.put("contact", new JSONObject(info.getContact()));
            }
            prefs.edit().putString(KEY_USER_INFO, json.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
