/*
 * Carries a network name and an integer distance, and implements Android Parcelable so instances
 * can be written to a Parcel and rebuilt from it.
 */
package com.melveren.yongche.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ReturnCarResult implements Parcelable {
    private String networkName;
    private int distance;

    public ReturnCarResult() {
    }

    /**
     * Must read in the same order writeToParcel writes, string first and then int; changing one
     * side alone misreads the data.
     */
    protected ReturnCarResult(Parcel in) {
        networkName = in.readString();
        distance = in.readInt();
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(networkName);
        dest.writeInt(distance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel, so removing or
     * renaming it breaks unparceling.
     */
    public static final Creator<ReturnCarResult> CREATOR = new Creator<ReturnCarResult>() {
        @Override
        public ReturnCarResult createFromParcel(Parcel in) {
            return new ReturnCarResult(in);
        }

        @Override
        public ReturnCarResult[] newArray(int size) {
            return new ReturnCarResult[size];
        }
    };
}
