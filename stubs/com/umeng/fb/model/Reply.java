// Stand-in for Umeng's feedback SDK: one message of a feedback conversation.
package com.umeng.fb.model;

public class Reply {

    final String content;
    final long createdAt;

    Reply(String content, long createdAt) {
        this.content = content;
        this.createdAt = createdAt;
    }
}
