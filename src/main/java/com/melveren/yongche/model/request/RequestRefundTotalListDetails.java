/*
 * Carries payment_type, cash_type and cash_type_total for a refund-total details request.
 */
package com.melveren.yongche.model.request;

public class RequestRefundTotalListDetails extends BaseRequest {
    private int payment_type;
    private String cash_type;
    /**
     * cash_type_total is a double and payment_type an int, so both read zero until set, while
     * cash_type reads null.
     */
    private double cash_type_total;

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public void setCash_type(String cash_type) {
        this.cash_type = cash_type;
    }

    public void setCash_type_total(double cash_type_total) {
        this.cash_type_total = cash_type_total;
    }
}
