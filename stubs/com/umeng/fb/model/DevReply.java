// Stand-in for Umeng's feedback SDK: a developer's answer (none arrive here: nothing is synced).
package com.umeng.fb.model;

public class DevReply extends Reply {

    DevReply(String content, long createdAt) {
        super(content, createdAt);
    }
}
