/*
 * Immutable carrier of a server error: the message text and its numeric code, both stored exactly
 * as given.
 */
package com.melveren.yongche.message;

/**
 * A server reply that the user must be told about (e.g. 503, too many requests), with its message.
 */
public class ErrorEvent {
    private String msg;
    private int code;

    public ErrorEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
