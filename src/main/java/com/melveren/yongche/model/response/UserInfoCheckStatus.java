/*
 * Status of a user's identity review: an int checkStatus, an int isZhimaAuthorize, a noPassMessage
 * string and the per-picture UserCheckInfo. It serializes as a whole, which works because
 * UserCheckInfo is also Serializable.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class UserInfoCheckStatus implements Serializable {
    private int checkStatus;
    private int isZhimaAuthorize;
    private String noPassMessage;
    /**
     * Null until set, so callers reading picture details must check it first.
     */
    private UserCheckInfo userCheckedInfo;

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getIsZhimaAuthorize() {
        return isZhimaAuthorize;
    }

    public void setIsZhimaAuthorize(int isZhimaAuthorize) {
        this.isZhimaAuthorize = isZhimaAuthorize;
    }

    public String getNoPassMessage() {
        return noPassMessage;
    }

    public void setNoPassMessage(String noPassMessage) {
        this.noPassMessage = noPassMessage;
    }

    public UserCheckInfo getUserCheckedInfo() {
        return userCheckedInfo;
    }

    public void setUserCheckedInfo(UserCheckInfo userCheckedInfo) {
        this.userCheckedInfo = userCheckedInfo;
    }
}
