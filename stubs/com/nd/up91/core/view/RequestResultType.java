// Stand-in for the maker's core library: how a request ended. A failure bundle carries the type
// under "resultType" and ordinal() + 1 under "com.nd.up91.core.request.extra.error".
package com.nd.up91.core.view;

public enum RequestResultType {
    NORMAL("请求成功"),
    CONNECTION_ERROR("网络连接失败，请检查网络后重试"),
    DATA_ERROR("数据解析失败，请稍后重试"),
    CUSTOM_ERROR("请求失败，请稍后重试");

    private final String message;

    RequestResultType(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
