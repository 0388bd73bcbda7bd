/*
 * Mutable bean for a notice with six string properties: code, type, text, image, targetUrl and
 * orderSn. Each is read and written through a plain getter and setter with no checks, so any of
 * them may be null or empty.
 */
package com.melveren.yongche.model.response;

public class TimeShareNotice {
    private String code;
    private String type;
    private String text;
    private String image;
    private String targetUrl;
    /**
     * Holds an order key under the same name, orderSn, that TimeShareOrderInfo and
     * TimeShareReturnResponse use.
     */
    private String orderSn;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
