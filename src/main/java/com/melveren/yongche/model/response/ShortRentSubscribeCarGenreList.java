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
        private String carGenreName;
        private String carGenreImage;
        private String carSeat;
        private int rentDays;
        private double rentFeeMoney;
        private double originalRentMoney;
        private double saveMoney;
        private boolean canSelect;
        private int localType;

        public CarModel() {
        }

        protected CarModel(Parcel in) {
            carGenreId = in.readInt();
            carGenreName = in.readString();
            carGenreImage = in.readString();
            carSeat = in.readString();
            rentDays = in.readInt();
            rentFeeMoney = in.readDouble();
            originalRentMoney = in.readDouble();
            saveMoney = in.readDouble();
            canSelect = in.readByte() != 0;
            localType = in.readInt();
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

        public String getCarGenreImage() {
            return carGenreImage;
        }

        public void setCarGenreImage(String carGenreImage) {
            this.carGenreImage = carGenreImage;
        }

        public String getCarSeat() {
            return carSeat;
        }

        public void setCarSeat(String carSeat) {
            this.carSeat = carSeat;
        }

        public int getRentDays() {
            return rentDays;
        }

        public void setRentDays(int rentDays) {
            this.rentDays = rentDays;
        }

        public double getRentFeeMoney() {
            return rentFeeMoney;
        }

        public void setRentFeeMoney(double rentFeeMoney) {
            this.rentFeeMoney = rentFeeMoney;
        }

        public double getOriginalRentMoney() {
            return originalRentMoney;
        }

        public void setOriginalRentMoney(double originalRentMoney) {
            this.originalRentMoney = originalRentMoney;
        }

        public double getSaveMoney() {
            return saveMoney;
        }

        public void setSaveMoney(double saveMoney) {
            this.saveMoney = saveMoney;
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
            dest.writeString(carGenreName);
            dest.writeString(carGenreImage);
            dest.writeString(carSeat);
            dest.writeInt(rentDays);
            dest.writeDouble(rentFeeMoney);
            dest.writeDouble(originalRentMoney);
            dest.writeDouble(saveMoney);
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
