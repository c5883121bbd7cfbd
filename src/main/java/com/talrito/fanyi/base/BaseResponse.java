package com.talrito.fanyi.base;

/**
 * The app server's reply envelope: code 200 is success, data may be absent; any other code is a
 * refusal whose msg is shown to the user.
 */
public class BaseResponse<T> {
    public static final int OK = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
