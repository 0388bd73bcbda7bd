/*
 * Holds the num and expireDate strings of a driving licence upload result. expireDate stays a
 * string and is never parsed here.
 */
package com.melveren.yongche.model.response;

public class UploadDrivingLisenceResponse {
    private String num;
    private String expireDate;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
