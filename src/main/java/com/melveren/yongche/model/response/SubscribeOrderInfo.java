/*
 * Holds the car and station of a subscribe order, with dianLiang, endurance and two long counters,
 * and makes them Parcelable for passing between Android components. writeToParcel emits eleven
 * values: seven strings, one int, one double and two longs. The Parcel constructor reads them back
 * in the same order, so any new field has to be inserted at matching positions in both. The class
 * stores values only and derives neither the expiry nor the total from anything.
 */
package com.melveren.yongche.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class SubscribeOrderInfo implements Parcelable {
    private String id;
    private String carId;
    private String carNumber;
    private String carGenreImg;
    private String networkId;
    private String networkName;
    private String networkAddress;
    /**
     * An int here, while StandardOrderInfo keeps dianLiang as a double. Setting it from a double
     * needs an explicit cast that drops the fraction; for example, (int) 57.9 gives 57.
     */
    private int dianLiang;
    private double endurance;
    /**
     * Both counters are longs and travel through writeLong and readLong, so the full 64-bit value
     * survives the parcel. When never set, they read 0.
     */
    private long subscribeOrderExpire;
    private long subscribeOrderTotal;

    public SubscribeOrderInfo() {
    }

    /**
     * Reads the strings first, then the int, the double and the two longs, mirroring
     * writeToParcel. Reading a long where the int was written would shift every later value.
     */
    protected SubscribeOrderInfo(Parcel in) {
        id = in.readString();
        carId = in.readString();
        carNumber = in.readString();
        carGenreImg = in.readString();
        networkId = in.readString();
        networkName = in.readString();
        networkAddress = in.readString();
        dianLiang = in.readInt();
        endurance = in.readDouble();
        subscribeOrderExpire = in.readLong();
        subscribeOrderTotal = in.readLong();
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

    public String getCarGenreImg() {
        return carGenreImg;
    }

    public void setCarGenreImg(String carGenreImg) {
        this.carGenreImg = carGenreImg;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkAddress() {
        return networkAddress;
    }

    public void setNetworkAddress(String networkAddress) {
        this.networkAddress = networkAddress;
    }

    public int getDianLiang() {
        return dianLiang;
    }

    public void setDianLiang(int dianLiang) {
        this.dianLiang = dianLiang;
    }

    public double getEndurance() {
        return endurance;
    }

    public void setEndurance(double endurance) {
        this.endurance = endurance;
    }

    public long getSubscribeOrderExpire() {
        return subscribeOrderExpire;
    }

    public void setSubscribeOrderExpire(long subscribeOrderExpire) {
        this.subscribeOrderExpire = subscribeOrderExpire;
    }

    public long getSubscribeOrderTotal() {
        return subscribeOrderTotal;
    }

    public void setSubscribeOrderTotal(long subscribeOrderTotal) {
        this.subscribeOrderTotal = subscribeOrderTotal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(carId);
        dest.writeString(carNumber);
        dest.writeString(carGenreImg);
        dest.writeString(networkId);
        dest.writeString(networkName);
        dest.writeString(networkAddress);
        dest.writeInt(dianLiang);
        dest.writeDouble(endurance);
        dest.writeLong(subscribeOrderExpire);
        dest.writeLong(subscribeOrderTotal);
    }

    /**
     * Returning 0 declares no file descriptors among the contents, since all fields are strings
     * and numbers.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubscribeOrderInfo> CREATOR = new Creator<SubscribeOrderInfo>() {
        @Override
        public SubscribeOrderInfo createFromParcel(Parcel in) {
            return new SubscribeOrderInfo(in);
        }

        @Override
        public SubscribeOrderInfo[] newArray(int size) {
            return new SubscribeOrderInfo[size];
        }
    };
}
