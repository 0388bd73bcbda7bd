/*
 * Minimal response holding only an error code and message. DataResp has these same two fields plus
 * a typed data payload.
 */
package com.melveren.yongche.model.response;

public class BaseResp {
    private int errCode;
    private String errMsg;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
