/*
 * Carries redeem_code for redeeming an electronic coupon; it stays null until set.
 */
package com.melveren.yongche.model.request;

public class Redeem_electronic_couponsRequest extends BaseRequest {
    private String redeem_code;

    public void setRedeem_code(String redeem_code) {
        this.redeem_code = redeem_code;
    }
}
