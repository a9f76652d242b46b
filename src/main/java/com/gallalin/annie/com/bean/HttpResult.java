package com.gallalin.annie.com.bean;

/**
 * Envelope of every backend reply: a code (200 is success), a message and the payload.
 */
public class HttpResult<T> {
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
