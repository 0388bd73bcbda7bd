/*
 * Holds the values for confirming a rental order and implements Parcelable, so the request can
 * pass through a Parcel and be rebuilt. writeToParcel writes the seven fields in a fixed order,
 * the Parcel constructor reads them back in that same order, and CREATOR calls that constructor to
 * rebuild single instances or size arrays.
 */
package com.melveren.yongche.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class SLRentConfirmOrderRequest extends BaseRequest implements Parcelable {
    /**
     * userCouponId is a boxed Long so that it can be null when no coupon is chosen; it is written
     * with writeValue and read with readValue, which carry null through.
     */
    private Long userCouponId;
    private int carGenreId;
    private String rentStartTime;
    private String rentEndTime;
    private String takeStationSn;
    private String returnStationSn;
    private String rentDays;

    public SLRentConfirmOrderRequest() {
    }

    protected SLRentConfirmOrderRequest(Parcel in) {
        // The reads must mirror writeToParcel exactly: swapping two readString calls, such as
        // rentStartTime and rentEndTime, silently swaps their values, and a field added on one
        // side only shifts every later read.
        userCouponId = (Long) in.readValue(SLRentConfirmOrderRequest.class.getClassLoader());
        carGenreId = in.readInt();
        rentStartTime = in.readString();
        rentEndTime = in.readString();
        takeStationSn = in.readString();
        returnStationSn = in.readString();
        rentDays = in.readString();
    }

    public void setUserCouponId(Long userCouponId) {
        this.userCouponId = userCouponId;
    }

    public void setCarGenreId(int carGenreId) {
        this.carGenreId = carGenreId;
    }

    public void setRentStartTime(String rentStartTime) {
        this.rentStartTime = rentStartTime;
    }

    public void setRentEndTime(String rentEndTime) {
        this.rentEndTime = rentEndTime;
    }

    public void setTakeStationSn(String takeStationSn) {
        this.takeStationSn = takeStationSn;
    }

    public void setReturnStationSn(String returnStationSn) {
        this.returnStationSn = returnStationSn;
    }

    public void setRentDays(String rentDays) {
        this.rentDays = rentDays;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the seven fields declared here are written; anything inherited from BaseRequest is
        // not, so a rebuilt request gets whatever BaseRequest's constructor leaves.
        dest.writeValue(userCouponId);
        dest.writeInt(carGenreId);
        dest.writeString(rentStartTime);
        dest.writeString(rentEndTime);
        dest.writeString(takeStationSn);
        dest.writeString(returnStationSn);
        dest.writeString(rentDays);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<SLRentConfirmOrderRequest> CREATOR = new Creator<SLRentConfirmOrderRequest>() {
        @Override
        public SLRentConfirmOrderRequest createFromParcel(Parcel in) {
            return new SLRentConfirmOrderRequest(in);
        }

        @Override
        public SLRentConfirmOrderRequest[] newArray(int size) {
            return new SLRentConfirmOrderRequest[size];
        }
    };
}
