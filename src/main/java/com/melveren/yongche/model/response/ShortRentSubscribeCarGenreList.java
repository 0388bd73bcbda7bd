/*
 * Splits car models into two lists, those that can be used and those that cannot, and lets the
 * pair travel between Android components as a Parcelable. writeToParcel writes the usable list and
 * then the unusable one. The Parcel constructor reads them back in that same order through
 * CarModel.CREATOR, so swapping either pair of lines would put each list's items into the other
 * list.
 */
package com.melveren.yongche.model.response;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class ShortRentSubscribeCarGenreList implements Parcelable {
    private ArrayList<CarModel> canUseCarModel;
    private ArrayList<CarModel> canNotUseCarModel;

    public ShortRentSubscribeCarGenreList() {
    }

    /**
     * createTypedArrayList gives null for a list that was written as null, so a missing list stays
     * null after the round trip rather than becoming empty.
     */
    protected ShortRentSubscribeCarGenreList(Parcel in) {
        canUseCarModel = in.createTypedArrayList(CarModel.CREATOR);
        canNotUseCarModel = in.createTypedArrayList(CarModel.CREATOR);
    }

    public ArrayList<CarModel> getCanUseCarModel() {
        return canUseCarModel;
    }

    public void setCanUseCarModel(ArrayList<CarModel> canUseCarModel) {
        this.canUseCarModel = canUseCarModel;
    }

    public ArrayList<CarModel> getCanNotUseCarModel() {
        return canNotUseCarModel;
    }

    public void setCanNotUseCarModel(ArrayList<CarModel> canNotUseCarModel) {
        this.canNotUseCarModel = canNotUseCarModel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(canUseCarModel);
        dest.writeTypedList(canNotUseCarModel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShortRentSubscribeCarGenreList> CREATOR = new Creator<ShortRentSubscribeCarGenreList>() {
        @Override
        public ShortRentSubscribeCarGenreList createFromParcel(Parcel in) {
            return new ShortRentSubscribeCarGenreList(in);
        }

        @Override
        public ShortRentSubscribeCarGenreList[] newArray(int size) {
            return new ShortRentSubscribeCarGenreList[size];
        }
    };

    /** A car model of a station's list: the same fields as a long-rent car model. */
    public static class CarModel extends LongRentSubscribeCarGenreList.CarModel {
        /**
         * Both constructors defer to LongRentSubscribeCarGenreList.CarModel, so the parent class
         * decides the fields and their parcel order.
         */
        public CarModel() {
        }

        protected CarModel(Parcel in) {
            super(in);
        }

        /**
         * Declared here so that createTypedArrayList builds instances of this nested CarModel
         * rather than of the parent class.
         */
        public static final Creator<CarModel> CREATOR = new Creator<CarModel>() {
            @Override
            public CarModel createFromParcel(Parcel in) {
                return new CarModel(in);
            }

            @Override
            public CarModel[] newArray(int size) {
                return new CarModel[size];
            }
        };
    }
}
