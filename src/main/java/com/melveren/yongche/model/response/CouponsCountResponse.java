/*
 * Carries one int count of valid coupons, which is zero when not set.
 */
package com.melveren.yongche.model.response;

public class CouponsCountResponse {
    private int validCount;

    public int getValidCount() {
        return validCount;
    }

    public void setValidCount(int validCount) {
        this.validCount = validCount;
    }
}
