package com.nd.up91.module.exercise.request;

/**
 * The answer of an asynchronous request, delivered on the main thread: the result, or why it
 * failed.
 */
public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFail(ErrorType errorType);

    /**
     * Why a request failed, with a text to show the user.
     */
    interface ErrorType {
        String getMessage();
    }

    /**
     * The failures that have no text of the server's: no connection, and an answer that could not
     * be read.
     */
    enum ErrorTypeEnum implements ErrorType {
        NET_ERROR("网络连接失败，请检查网络后重试"),
        DATA_ERROR("数据获取失败，请稍后再试");

        private final String message;

        ErrorTypeEnum(String message) {
            this.message = message;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    /**
     * A refusal of the server: its code and message.
     */
    final class ServerError implements ErrorType {
        private final int code;
        private final String message;

        public ServerError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message == null || message.length() == 0 ? "服务器错误(" + code + ")" : message;
        }
    }
}
