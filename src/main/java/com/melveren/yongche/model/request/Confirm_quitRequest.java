/*
 * Carries only big_customer_id for a quit confirmation, and it reads 0 until set.
 */
package com.melveren.yongche.model.request;

public class Confirm_quitRequest extends BaseRequest {
    private int big_customer_id;

    public void setBig_customer_id(int big_customer_id) {
        this.big_customer_id = big_customer_id;
    }
}
