/*
 * Carries stations, rental times and a day count for a car-model list request, and can cross
 * Android component boundaries as a Parcel. Only these five fields are written, so the common
 * fields from BaseRequest are not carried. They are built anew on unparceling from the clock and
 * user current at that time.
 */
package com.melveren.yongche.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class CarModelListRequest extends BaseRequest implements Parcelable {
    private String takeStationSn;
    private String returnStationSn;
    private String rentStartTime;
    private String rentEndTime;
    private Integer rentDays;

    public CarModelListRequest() {
    }

    /**
     * Runs BaseRequest's initializers again, so a restored copy gets a fresh rnd, the current uid
     * and token, and a null sign.
     */
    protected CarModelListRequest(Parcel in) {
        takeStationSn = in.readString();
        returnStationSn = in.readString();
        rentStartTime = in.readString();
        rentEndTime = in.readString();
        // readValue and writeValue keep a null rentDays null, which an int read could not.
        rentDays = (Integer) in.readValue(CarModelListRequest.class.getClassLoader());
    }

    public String getTakeStationSn() {
        return takeStationSn;
    }

    public void setTakeStationSn(String takeStationSn) {
        this.takeStationSn = takeStationSn;
    }

    public String getReturnStationSn() {
        return returnStationSn;
    }

    public void setReturnStationSn(String returnStationSn) {
        this.returnStationSn = returnStationSn;
    }

    public String getRentStartTime() {
        return rentStartTime;
    }

    public void setRentStartTime(String rentStartTime) {
        this.rentStartTime = rentStartTime;
    }

    public String getRentEndTime() {
        return rentEndTime;
    }

    public void setRentEndTime(String rentEndTime) {
        this.rentEndTime = rentEndTime;
    }

    public Integer getRentDays() {
        return rentDays;
    }

    public void setRentDays(Integer rentDays) {
        this.rentDays = rentDays;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor, or each value lands in
        // the wrong field.
        dest.writeString(takeStationSn);
        dest.writeString(returnStationSn);
        dest.writeString(rentStartTime);
        dest.writeString(rentEndTime);
        dest.writeValue(rentDays);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CarModelListRequest> CREATOR = new Creator<CarModelListRequest>() {
        @Override
        public CarModelListRequest createFromParcel(Parcel in) {
            return new CarModelListRequest(in);
        }

        @Override
        public CarModelListRequest[] newArray(int size) {
            return new CarModelListRequest[size];
        }
    };
}
