/*
 * Serializable invite data: integers big_customer_id and join_big_customer, plus the customer
 * name.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class ResponseBigCustomerInviteInfo implements Serializable {
    public int big_customer_id;
    public String big_customer_name;
    public int join_big_customer;
}
