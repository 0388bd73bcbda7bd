/*
 * One user coupon with two id fields, a String user_coupons_id and a long userCouponId, plus a
 * name, a canUse flag and an int enabled value. The two ids are independent and nothing here keeps
 * them in step. Serializable, so the whole object can be serialized.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class CouponItem implements Serializable {
    private String user_coupons_id;
    private long userCouponId;
    private String couponsName;
    private boolean canUse;
    /**
     * Kept as an int rather than a boolean, and its values are not defined in this class.
     */
    private int enabled;

    public CouponItem() {
    }


    public String getUser_coupons_id() {
        return user_coupons_id;
    }

    public void setUser_coupons_id(String user_coupons_id) {
        this.user_coupons_id = user_coupons_id;
    }

    public long getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(long userCouponId) {
        this.userCouponId = userCouponId;
    }

    public String getCouponsName() {
        return couponsName;
    }

    public void setCouponsName(String couponsName) {
        this.couponsName = couponsName;
    }

    public boolean getCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
}
