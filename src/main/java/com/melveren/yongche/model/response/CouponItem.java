package com.melveren.yongche.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponItem implements Parcelable {
    private String user_coupons_id;
    private long userCouponId;
    private String couponsName;
    private boolean canUse;
    private int enabled;

    public CouponItem() {
    }

    protected CouponItem(Parcel in) {
        user_coupons_id = in.readString();
        userCouponId = in.readLong();
        couponsName = in.readString();
        canUse = in.readByte() != 0;
        enabled = in.readInt();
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_coupons_id);
        dest.writeLong(userCouponId);
        dest.writeString(couponsName);
        dest.writeByte((byte) (canUse ? 1 : 0));
        dest.writeInt(enabled);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CouponItem> CREATOR = new Creator<CouponItem>() {
        @Override
        public CouponItem createFromParcel(Parcel in) {
            return new CouponItem(in);
        }

        @Override
        public CouponItem[] newArray(int size) {
            return new CouponItem[size];
        }
    };
}
