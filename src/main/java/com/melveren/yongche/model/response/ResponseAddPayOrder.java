/*
 * Pairs a pay order number with a sign string, both public text fields.
 */
package com.melveren.yongche.model.response;

public class ResponseAddPayOrder {
    public String pay_order_number;
    public String sign_string;
}
