// Stand-in for Umeng's feedback SDK: a feedback conversation kept in the app's preferences only.
package com.umeng.fb.model;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's replies, in order, stored as JSON under one preference key. There is no feedback
 * server: sync marks the replies added since the last sync as sent and reports them; no developer
 * reply ever arrives.
 */
public class Conversation {

    public interface SyncListener {
        void onReceiveDevReply(List<DevReply> replyList);

        void onSendUserReply(List<Reply> replyList);
    }

    private final SharedPreferences prefs;
    private final String key;
    private final List<Reply> replies = new ArrayList<>();
    /** How many of the first replies are already synced. */
    private int synced;

    /** Loads the conversation stored under key; a missing or unreadable one starts empty. */
    public Conversation(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(stored);
            JSONArray list = json.getJSONArray("replies");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                replies.add(new Reply(item.getString("content"), item.getLong("created_at")));
            }
            synced = Math.min(json.getInt("synced"), replies.size());
        } catch (JSONException e) {
            replies.clear();
            synced = 0;
        }
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, System.currentTimeMillis()));
        save();
    }

    /** The listener hears, on the main thread, of the replies sent by this sync, if any. */
    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<>(replies.subList(synced, replies.size()));
        synced = replies.size();
        save();
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveDevReply(Collections.<DevReply>emptyList());
                if (!sent.isEmpty()) {
                    listener.onSendUserReply(sent);
                }
            }
        });
    }

    private void save() {
        try {
            JSONArray list = new JSONArray();
            for (Reply reply : replies) {
                list.put(new JSONObject().put("content", reply.content).put("created_at", reply.createdAt));
            }
            JSONObject json = new JSONObject().put("synced", synced).put("replies", list);
            prefs.edit().putString(key, json.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
