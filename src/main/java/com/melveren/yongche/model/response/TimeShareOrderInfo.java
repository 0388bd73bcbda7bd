/*
 * Order record for a time-share rental that can cross Android component boundaries as a
 * Parcelable. The Parcel constructor and writeToParcel move every field in one fixed sequence, and
 * CREATOR lets the platform rebuild instances from a Parcel. The two NetworkInfo stations travel
 * inside it as their own Parcelables. Getters and setters are plain and unchecked.
 */
package com.melveren.yongche.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Because it implements Parcelable, an instance can be put into an Intent or Bundle and rebuilt on
 * the other side through CREATOR.
 */
public class TimeShareOrderInfo implements Parcelable {
    private String orderSn;
    private String orderStatusCode;
    private String carSn;
    private String carNumber;
    private int carGenreId;
    private String carGenreName;
    private String carGenreImg;
    private int carSeat;
    private double soc;
    private double remainMileage;
    private double carLat;
    private double carLng;
    private NetworkInfo takeStation;
    private NetworkInfo returnStation;
    /**
     * These three longs are copied through the Parcel with writeLong and readLong. Nothing here
     * converts them or checks that startDate comes before endDate.
     */
    private long subscribeOrderExpire;
    private long startDate;
    private long endDate;
    private String carUseTime;
    private double payMoney;
    private String driverGuide;
    /**
     * The four boolean flags below are carried in the Parcel as one byte each, in this declaration
     * order.
     */
    private boolean needUserPin;
    private boolean firstUseCarGenreIdentify;
    private boolean commented;
    private boolean companyOrder;
    /**
     * Kept as an int rather than a boolean. This class never interprets its value; it only passes
     * it through the Parcel with writeInt.
     */
    private int existParking;
    private String cancelType;
    private String cancelReason;
    private String cancelDescription;

    /**
     * Leaves every field at its Java default: null strings and stations, zero numbers and false
     * flags. Callers fill it through the setters.
     */
    public TimeShareOrderInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * adding, removing or reordering a field on one side only shifts every later value and yields
     * a wrong object. It is protected, so code outside the package and its subclasses goes through
     * CREATOR.
     */
    protected TimeShareOrderInfo(Parcel in) {
        orderSn = in.readString();
        orderStatusCode = in.readString();
        carSn = in.readString();
        carNumber = in.readString();
        carGenreId = in.readInt();
        carGenreName = in.readString();
        carGenreImg = in.readString();
        carSeat = in.readInt();
        soc = in.readDouble();
        remainMileage = in.readDouble();
        carLat = in.readDouble();
        carLng = in.readDouble();
        // readParcelable needs a class loader that can find NetworkInfo. A station written as null
        // reads back as null, so takeStation and returnStation may both be null after unparceling.
        takeStation = in.readParcelable(NetworkInfo.class.getClassLoader());
        returnStation = in.readParcelable(NetworkInfo.class.getClassLoader());
        subscribeOrderExpire = in.readLong();
        startDate = in.readLong();
        endDate = in.readLong();
        carUseTime = in.readString();
        payMoney = in.readDouble();
        driverGuide = in.readString();
        // A byte of 0 means false and any other value means true, matching the 1 or 0 that
        // writeToParcel writes.
        needUserPin = in.readByte() != 0;
        firstUseCarGenreIdentify = in.readByte() != 0;
        commented = in.readByte() != 0;
        companyOrder = in.readByte() != 0;
        existParking = in.readInt();
        cancelType = in.readString();
        cancelReason = in.readString();
        cancelDescription = in.readString();
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public void setOrderStatusCode(String orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public String getCarSn() {
        return carSn;
    }

    public void setCarSn(String carSn) {
        this.carSn = carSn;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public int getCarGenreId() {
        return carGenreId;
    }

    public void setCarGenreId(int carGenreId) {
        this.carGenreId = carGenreId;
    }

    public String getCarGenreName() {
        return carGenreName;
    }

    public void setCarGenreName(String carGenreName) {
        this.carGenreName = carGenreName;
    }

    public String getCarGenreImg() {
        return carGenreImg;
    }

    public void setCarGenreImg(String carGenreImg) {
        this.carGenreImg = carGenreImg;
    }

    public int getCarSeat() {
        return carSeat;
    }

    public void setCarSeat(int carSeat) {
        this.carSeat = carSeat;
    }

    public double getSoc() {
        return soc;
    }

    public void setSoc(double soc) {
        this.soc = soc;
    }

    public double getRemainMileage() {
        return remainMileage;
    }

    public void setRemainMileage(double remainMileage) {
        this.remainMileage = remainMileage;
    }

    public double getCarLat() {
        return carLat;
    }

    public void setCarLat(double carLat) {
        this.carLat = carLat;
    }

    public double getCarLng() {
        return carLng;
    }

    public void setCarLng(double carLng) {
        this.carLng = carLng;
    }

    public NetworkInfo getTakeStation() {
        return takeStation;
    }

    public void setTakeStation(NetworkInfo takeStation) {
        this.takeStation = takeStation;
    }

    public NetworkInfo getReturnStation() {
        return returnStation;
    }

    public void setReturnStation(NetworkInfo returnStation) {
        this.returnStation = returnStation;
    }

    public long getSubscribeOrderExpire() {
        return subscribeOrderExpire;
    }

    public void setSubscribeOrderExpire(long subscribeOrderExpire) {
        this.subscribeOrderExpire = subscribeOrderExpire;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getCarUseTime() {
        return carUseTime;
    }

    public void setCarUseTime(String carUseTime) {
        this.carUseTime = carUseTime;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public String getDriverGuide() {
        return driverGuide;
    }

    public void setDriverGuide(String driverGuide) {
        this.driverGuide = driverGuide;
    }

    public boolean isNeedUserPin() {
        return needUserPin;
    }

    public void setNeedUserPin(boolean needUserPin) {
        this.needUserPin = needUserPin;
    }

    public boolean isFirstUseCarGenreIdentify() {
        return firstUseCarGenreIdentify;
    }

    public void setFirstUseCarGenreIdentify(boolean firstUseCarGenreIdentify) {
        this.firstUseCarGenreIdentify = firstUseCarGenreIdentify;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public boolean isCompanyOrder() {
        return companyOrder;
    }

    public void setCompanyOrder(boolean companyOrder) {
        this.companyOrder = companyOrder;
    }

    public int getExistParking() {
        return existParking;
    }

    public void setExistParking(int existParking) {
        this.existParking = existParking;
    }

    public String getCancelType() {
        return cancelType;
    }

    public void setCancelType(String cancelType) {
        this.cancelType = cancelType;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getCancelDescription() {
        return cancelDescription;
    }

    public void setCancelDescription(String cancelDescription) {
        this.cancelDescription = cancelDescription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderSn);
        dest.writeString(orderStatusCode);
        dest.writeString(carSn);
        dest.writeString(carNumber);
        dest.writeInt(carGenreId);
        dest.writeString(carGenreName);
        dest.writeString(carGenreImg);
        dest.writeInt(carSeat);
        dest.writeDouble(soc);
        dest.writeDouble(remainMileage);
        dest.writeDouble(carLat);
        dest.writeDouble(carLng);
        // flags is passed down so NetworkInfo writes itself under the same conditions as this
        // object.
        dest.writeParcelable(takeStation, flags);
        dest.writeParcelable(returnStation, flags);
        dest.writeLong(subscribeOrderExpire);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeString(carUseTime);
        dest.writeDouble(payMoney);
        dest.writeString(driverGuide);
        // Parcel is given a byte per boolean here: true becomes 1 and false becomes 0.
        dest.writeByte((byte) (needUserPin ? 1 : 0));
        dest.writeByte((byte) (firstUseCarGenreIdentify ? 1 : 0));
        dest.writeByte((byte) (commented ? 1 : 0));
        dest.writeByte((byte) (companyOrder ? 1 : 0));
        dest.writeInt(existParking);
        dest.writeString(cancelType);
        dest.writeString(cancelReason);
        dest.writeString(cancelDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the given
     * size.
     */
    public static final Creator<TimeShareOrderInfo> CREATOR = new Creator<TimeShareOrderInfo>() {
        @Override
        public TimeShareOrderInfo createFromParcel(Parcel in) {
            return new TimeShareOrderInfo(in);
        }

        @Override
        public TimeShareOrderInfo[] newArray(int size) {
            return new TimeShareOrderInfo[size];
        }
    };
}
