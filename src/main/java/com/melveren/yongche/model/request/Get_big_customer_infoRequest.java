/*
 * Carries big_customer_id for a big-customer info request, and it stays 0 until set.
 */
package com.melveren.yongche.model.request;

public class Get_big_customer_infoRequest extends BaseRequest {
    private int big_customer_id;

    public void setBig_customer_id(int big_customer_id) {
        this.big_customer_id = big_customer_id;
    }
}
