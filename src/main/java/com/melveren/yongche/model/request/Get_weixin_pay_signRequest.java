/*
 * Carries pay_order_number for a weixin pay sign request; the field is public and can also be set
 * through its setter.
 */
package com.melveren.yongche.model.request;

public class Get_weixin_pay_signRequest extends BaseRequest {
    public String pay_order_number;

    public void setPay_order_number(String pay_order_number) {
        this.pay_order_number = pay_order_number;
    }
}
