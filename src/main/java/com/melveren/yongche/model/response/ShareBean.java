/*
 * Holds a result, a message and an error code as plain strings, each assigned through its own
 * setter.
 */
package com.melveren.yongche.model.response;

public class ShareBean {
    private String result;
    private String message;
    private String errorCode;

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
