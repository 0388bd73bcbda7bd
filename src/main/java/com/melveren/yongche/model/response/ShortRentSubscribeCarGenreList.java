package com.melveren.yongche.model.response;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class ShortRentSubscribeCarGenreList implements Parcelable {
    private ArrayList<CarModel> canUseCarModel;
    private ArrayList<CarModel> canNotUseCarModel;

    public ShortRentSubscribeCarGenreList() {
    }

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

    public static class CarModel implements Parcelable {
        private int carGenreId;
        private boolean canSelect;
        private int localType;

        public CarModel() {
        }

        protected CarModel(Parcel in) {
            carGenreId = in.readInt();
            canSelect = in.readByte() != 0;
            localType = in.readInt();
        }

        public int getCarGenreId() {
            return carGenreId;
        }

        public void setCarGenreId(int carGenreId) {
            this.carGenreId = carGenreId;
        }

        public boolean isCanSelect() {
            return canSelect;
        }

        public void setCanSelect(boolean canSelect) {
            this.canSelect = canSelect;
        }

        public int getLocalType() {
            return localType;
        }

        public void setLocalType(int localType) {
            this.localType = localType;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(carGenreId);
            dest.writeByte((byte) (canSelect ? 1 : 0));
            dest.writeInt(localType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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
