/*
 * Carries subscribe_id and amount, both as Strings, so the amount is passed as text rather than as
 * a number.
 */
package com.melveren.yongche.model.request;

public class LongRentSubscribeRequest extends BaseRequest {
    private String subscribe_id;
    private String amount;

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
