/*
 * Carries an integer errCode and a string payload in data, both filled through setters.
 */
package com.melveren.yongche.model.response;

public class QiNiuTokenRes {
    private int errCode;
    private String data;

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
