/*
 * Carries the car and station details of a standard order and can travel either as an Android
 * Parcelable or through Java serialization. The Parcel constructor and writeToParcel list all
 * twenty fields in one fixed order: fourteen strings, three ints and three doubles. The two lists
 * must stay aligned, because a Parcel has no field names and each read simply takes the next value
 * of the expected type. Apart from that pairing, the class only stores what it is given and works
 * out nothing.
 */
package com.melveren.yongche.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Serializable covers every field as well, since all of them are strings or primitives and none is
 * marked transient.
 */
public class StandardOrderInfo implements Parcelable, Serializable {
    private String id;
    private String carId;
    private String carNumber;
    private String carGenreName;
    /**
     * carSeat, isShowSendCarAlert and is_lock_money are ints rather than booleans, so any integer
     * set on them is kept and passed through the parcel unchanged.
     */
    private int carSeat;
    /**
     * dianLiang is a double here, whereas SubscribeOrderInfo holds a field of the same name as an
     * int.
     */
    private double dianLiang;
    private double endurance;
    private String tboxSim;
    private String networkName;
    private int isShowSendCarAlert;
    private String sendCarServiceTime;
    private String sendCarServiceMoney;
    private String sendCarServiceTel;
    private int is_lock_money;
    private String returnCarNetworkId;
    private String returnCarNetworkName;
    private String returnCarNetworkAddress;
    /**
     * Latitude and longitude are kept as text. A caller turning them into numbers with
     * Double.parseDouble must handle null, which throws NullPointerException, and non-numeric
     * text, which throws NumberFormatException.
     */
    private String returnCarNetworkLatitude;
    private String returnCarNetworkLongitude;
    /**
     * Unlike the coordinates, the radius is a primitive double and reads 0.0 when never set.
     */
    private double returnCarNetworkRadious;

    public StandardOrderInfo() {
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. For example, if carSeat were
     * read before carGenreName, readInt would pick up data belonging to the carGenreName string,
     * and every later read would be shifted.
     */
    protected StandardOrderInfo(Parcel in) {
        id = in.readString();
        carId = in.readString();
        carNumber = in.readString();
        carGenreName = in.readString();
        carSeat = in.readInt();
        dianLiang = in.readDouble();
        endurance = in.readDouble();
        tboxSim = in.readString();
        networkName = in.readString();
        isShowSendCarAlert = in.readInt();
        sendCarServiceTime = in.readString();
        sendCarServiceMoney = in.readString();
        sendCarServiceTel = in.readString();
        is_lock_money = in.readInt();
        returnCarNetworkId = in.readString();
        returnCarNetworkName = in.readString();
        returnCarNetworkAddress = in.readString();
        returnCarNetworkLatitude = in.readString();
        returnCarNetworkLongitude = in.readString();
        returnCarNetworkRadious = in.readDouble();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarGenreName() {
        return carGenreName;
    }

    public void setCarGenreName(String carGenreName) {
        this.carGenreName = carGenreName;
    }

    public int getCarSeat() {
        return carSeat;
    }

    public void setCarSeat(int carSeat) {
        this.carSeat = carSeat;
    }

    public double getDianLiang() {
        return dianLiang;
    }

    public void setDianLiang(double dianLiang) {
        this.dianLiang = dianLiang;
    }

    public double getEndurance() {
        return endurance;
    }

    public void setEndurance(double endurance) {
        this.endurance = endurance;
    }

    public String getTboxSim() {
        return tboxSim;
    }

    public void setTboxSim(String tboxSim) {
        this.tboxSim = tboxSim;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public int getIsShowSendCarAlert() {
        return isShowSendCarAlert;
    }

    public void setIsShowSendCarAlert(int isShowSendCarAlert) {
        this.isShowSendCarAlert = isShowSendCarAlert;
    }

    public String getSendCarServiceTime() {
        return sendCarServiceTime;
    }

    public void setSendCarServiceTime(String sendCarServiceTime) {
        this.sendCarServiceTime = sendCarServiceTime;
    }

    public String getSendCarServiceMoney() {
        return sendCarServiceMoney;
    }

    public void setSendCarServiceMoney(String sendCarServiceMoney) {
        this.sendCarServiceMoney = sendCarServiceMoney;
    }

    public String getSendCarServiceTel() {
        return sendCarServiceTel;
    }

    public void setSendCarServiceTel(String sendCarServiceTel) {
        this.sendCarServiceTel = sendCarServiceTel;
    }

    public void setIs_lock_money(int is_lock_money) {
        this.is_lock_money = is_lock_money;
    }

    public String getReturnCarNetworkId() {
        return returnCarNetworkId;
    }

    public void setReturnCarNetworkId(String returnCarNetworkId) {
        this.returnCarNetworkId = returnCarNetworkId;
    }

    public String getReturnCarNetworkName() {
        return returnCarNetworkName;
    }

    public void setReturnCarNetworkName(String returnCarNetworkName) {
        this.returnCarNetworkName = returnCarNetworkName;
    }

    public String getReturnCarNetworkAddress() {
        return returnCarNetworkAddress;
    }

    public void setReturnCarNetworkAddress(String returnCarNetworkAddress) {
        this.returnCarNetworkAddress = returnCarNetworkAddress;
    }

    public String getReturnCarNetworkLatitude() {
        return returnCarNetworkLatitude;
    }

    public void setReturnCarNetworkLatitude(String returnCarNetworkLatitude) {
        this.returnCarNetworkLatitude = returnCarNetworkLatitude;
    }

    public String getReturnCarNetworkLongitude() {
        return returnCarNetworkLongitude;
    }

    public void setReturnCarNetworkLongitude(String returnCarNetworkLongitude) {
        this.returnCarNetworkLongitude = returnCarNetworkLongitude;
    }

    public double getReturnCarNetworkRadious() {
        return returnCarNetworkRadious;
    }

    public void setReturnCarNetworkRadious(double returnCarNetworkRadious) {
        this.returnCarNetworkRadious = returnCarNetworkRadious;
    }

    /**
     * Writes fourteen strings, three ints and three doubles in declaration order. A new field has
     * to be added at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(carId);
        dest.writeString(carNumber);
        dest.writeString(carGenreName);
        dest.writeInt(carSeat);
        dest.writeDouble(dianLiang);
        dest.writeDouble(endurance);
        dest.writeString(tboxSim);
        dest.writeString(networkName);
        dest.writeInt(isShowSendCarAlert);
        dest.writeString(sendCarServiceTime);
        dest.writeString(sendCarServiceMoney);
        dest.writeString(sendCarServiceTel);
        dest.writeInt(is_lock_money);
        dest.writeString(returnCarNetworkId);
        dest.writeString(returnCarNetworkName);
        dest.writeString(returnCarNetworkAddress);
        dest.writeString(returnCarNetworkLatitude);
        dest.writeString(returnCarNetworkLongitude);
        dest.writeDouble(returnCarNetworkRadious);
    }

    /**
     * Returning 0 means the parcel holds no file descriptors, which fits fields that are all
     * strings and numbers.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the object from a Parcel;
     * newArray supplies typed arrays of the requested size.
     */
    public static final Creator<StandardOrderInfo> CREATOR = new Creator<StandardOrderInfo>() {
        @Override
        public StandardOrderInfo createFromParcel(Parcel in) {
            return new StandardOrderInfo(in);
        }

        @Override
        public StandardOrderInfo[] newArray(int size) {
            return new StandardOrderInfo[size];
        }
    };
}
