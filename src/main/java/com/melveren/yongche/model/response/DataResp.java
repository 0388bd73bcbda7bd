/*
 * Generic response envelope: an error code and message plus a payload of type T, as in
 * DataResp<CouponsCountResponse>. data stays null until it is set.
 */
package com.melveren.yongche.model.response;

public class DataResp<T> {
    private int errCode;
    private String errMsg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
