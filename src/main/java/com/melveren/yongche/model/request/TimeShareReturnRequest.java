/*
 * Request body for returning a time-share car under an order number, with flags for image feedback
 * and casual stations. Both flags default to false.
 */
package com.melveren.yongche.model.request;

public class TimeShareReturnRequest extends BaseRequest {
    private String orderSn;
    private boolean needImgFeedback;
    private boolean withCasualStation;

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setNeedImgFeedback(boolean needImgFeedback) {
        this.needImgFeedback = needImgFeedback;
    }

    public void setWithCasualStation(boolean withCasualStation) {
        this.withCasualStation = withCasualStation;
    }
}
