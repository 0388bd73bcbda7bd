/*
 * Result of a return-car check on image feedback: a status string, an error tip string, and
 * whether the image feedback step may be skipped. The class only stores these values, and
 * canSkipImgFeedback is false until set.
 */
package com.melveren.yongche.model.response;

public class TimeShareReturnCarCheck {
    private String imgFeedbackStatus;
    private String imgFeedbackErrorTip;
    private boolean canSkipImgFeedback;

    public String getImgFeedbackStatus() {
        return imgFeedbackStatus;
    }

    public void setImgFeedbackStatus(String imgFeedbackStatus) {
        this.imgFeedbackStatus = imgFeedbackStatus;
    }

    public String getImgFeedbackErrorTip() {
        return imgFeedbackErrorTip;
    }

    public void setImgFeedbackErrorTip(String imgFeedbackErrorTip) {
        this.imgFeedbackErrorTip = imgFeedbackErrorTip;
    }

    public boolean isCanSkipImgFeedback() {
        return canSkipImgFeedback;
    }

    public void setCanSkipImgFeedback(boolean canSkipImgFeedback) {
        this.canSkipImgFeedback = canSkipImgFeedback;
    }
}
