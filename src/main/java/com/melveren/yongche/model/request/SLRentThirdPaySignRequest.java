/*
 * Carries amount, paymentPluginId, orderSn and subOrderSn for a third-party pay sign request.
 */
package com.melveren.yongche.model.request;

public class SLRentThirdPaySignRequest extends BaseRequest {
    /**
     * amount is a double here, while other rental requests such as SLQueryCouponReq keep their
     * amounts as Strings.
     */
    private double amount;
    private String paymentPluginId;
    private String orderSn;
    private String subOrderSn;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPaymentPluginId(String paymentPluginId) {
        this.paymentPluginId = paymentPluginId;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setSubOrderSn(String subOrderSn) {
        this.subOrderSn = subOrderSn;
    }
}
