/*
 * Parcelable pairing of a network with its list of CarInfo cars. writeToParcel writes
 * networkIntro, station, then cars, and the Parcel constructor reads them back in that order.
 * station has no getter, so apart from its setter it only travels through the parcel.
 */
package com.melveren.yongche.model.response;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * A network and its cars. getNetworkIntro() gives the legacy CoordInfo form; a NetworkInfo passed to setNetworkIntro (StationModel.carList, which has no callers) is kept apart in station.
 */
public class NetworkCars implements Parcelable {
    private CoordInfo networkIntro;
    private NetworkInfo station;
    private ArrayList<CarInfo> cars;

    public NetworkCars() {
    }

    protected NetworkCars(Parcel in) {
        // The class loader lets Parcel create the concrete CoordInfo; a null written by
        // writeParcelable reads back as null.
        networkIntro = in.readParcelable(CoordInfo.class.getClassLoader());
        station = in.readParcelable(NetworkInfo.class.getClassLoader());
        // Pairs with writeTypedList, so each car is rebuilt through CarInfo.CREATOR and a null
        // list stays null.
        cars = in.createTypedArrayList(CarInfo.CREATOR);
    }

    public CoordInfo getNetworkIntro() {
        return networkIntro;
    }

    public void setNetworkIntro(CoordInfo networkIntro) {
        this.networkIntro = networkIntro;
    }

    public ArrayList<CarInfo> getCars() {
        return cars;
    }

    public void setCars(ArrayList<CarInfo> cars) {
        this.cars = cars;
    }

    public void setNetworkIntro(NetworkInfo station) {
        this.station = station;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor; changing one side alone misreads every later
        // value.
        dest.writeParcelable(networkIntro, flags);
        dest.writeParcelable(station, flags);
        dest.writeTypedList(cars);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetworkCars> CREATOR = new Creator<NetworkCars>() {
        @Override
        public NetworkCars createFromParcel(Parcel in) {
            return new NetworkCars(in);
        }

        @Override
        public NetworkCars[] newArray(int size) {
            return new NetworkCars[size];
        }
    };
}
