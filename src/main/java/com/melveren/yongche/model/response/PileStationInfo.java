/*
 * Parcelable detail of a charging station: identity, type, operator, address, coordinates, opening
 * and parking text, intro, fast and slow pile counts, image urls and a list of Prices time slots.
 * writeToParcel writes eighteen values and the Parcel constructor reads them back in the same
 * order. Prices nests through its own writeToParcel and CREATOR in the same way.
 */
package com.melveren.yongche.model.response;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class PileStationInfo implements Parcelable {
    /**
     * id is an int, but stationSn and cityId are strings; NearbyStation keeps cityId as an
     * Integer, so moving a city id between the two needs parsing.
     */
    private int id;
    private String stationSn;
    private String stationName;
    private String stationTypeName;
    private String operatorName;
    private String address;
    /**
     * lat and lng stay as strings, so they must be parsed before use as numbers, and a null or
     * non-numeric value fails only at that parse.
     */
    private String lat;
    private String lng;
    private String cityId;
    private String openTime;
    private String parkingPriceDes;
    private String stationIntro;
    /**
     * The four pile counts are independent ints; nothing here ties the available counts to the
     * totals.
     */
    private int fastPileNum;
    private int slowPileNum;
    private int availableFast;
    private int availableSlow;
    private ArrayList<String> imageArray;
    private ArrayList<Prices> prices;

    /**
     * Empty constructor so the object can be built through its setters.
     */
    public PileStationInfo() {
    }

    /**
     * Eleven strings sit between id and the four ints. Every read must match the type and position
     * of its write, because Parcel keeps no field names and a shifted read yields wrong values.
     */
    protected PileStationInfo(Parcel in) {
        id = in.readInt();
        stationSn = in.readString();
        stationName = in.readString();
        stationTypeName = in.readString();
        operatorName = in.readString();
        address = in.readString();
        lat = in.readString();
        lng = in.readString();
        cityId = in.readString();
        openTime = in.readString();
        parkingPriceDes = in.readString();
        stationIntro = in.readString();
        fastPileNum = in.readInt();
        slowPileNum = in.readInt();
        availableFast = in.readInt();
        availableSlow = in.readInt();
        // createStringArrayList pairs with writeStringList, and a null image list comes back as
        // null.
        imageArray = in.createStringArrayList();
        // Each Prices entry is rebuilt through Prices.CREATOR, and a null list stays null.
        prices = in.createTypedArrayList(Prices.CREATOR);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStationSn() {
        return stationSn;
    }

    public void setStationSn(String stationSn) {
        this.stationSn = stationSn;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationTypeName() {
        return stationTypeName;
    }

    public void setStationTypeName(String stationTypeName) {
        this.stationTypeName = stationTypeName;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getParkingPriceDes() {
        return parkingPriceDes;
    }

    public void setParkingPriceDes(String parkingPriceDes) {
        this.parkingPriceDes = parkingPriceDes;
    }

    public String getStationIntro() {
        return stationIntro;
    }

    public void setStationIntro(String stationIntro) {
        this.stationIntro = stationIntro;
    }

    public int getFastPileNum() {
        return fastPileNum;
    }

    public void setFastPileNum(int fastPileNum) {
        this.fastPileNum = fastPileNum;
    }

    public int getSlowPileNum() {
        return slowPileNum;
    }

    public void setSlowPileNum(int slowPileNum) {
        this.slowPileNum = slowPileNum;
    }

    public int getAvailableFast() {
        return availableFast;
    }

    public void setAvailableFast(int availableFast) {
        this.availableFast = availableFast;
    }

    public int getAvailableSlow() {
        return availableSlow;
    }

    public void setAvailableSlow(int availableSlow) {
        this.availableSlow = availableSlow;
    }

    /**
     * Returns the list itself, so a caller adding images changes this object.
     */
    public ArrayList<String> getImageArray() {
        return imageArray;
    }

    public void setImageArray(ArrayList<String> imageArray) {
        this.imageArray = imageArray;
    }

    public ArrayList<Prices> getPrices() {
        return prices;
    }

    public void setPrices(ArrayList<Prices> prices) {
        this.prices = prices;
    }

    /**
     * Write order is id, the eleven strings from stationSn to stationIntro, the four pile ints,
     * then images and prices; the Parcel constructor mirrors it exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(stationSn);
        dest.writeString(stationName);
        dest.writeString(stationTypeName);
        dest.writeString(operatorName);
        dest.writeString(address);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(cityId);
        dest.writeString(openTime);
        dest.writeString(parkingPriceDes);
        dest.writeString(stationIntro);
        dest.writeInt(fastPileNum);
        dest.writeInt(slowPileNum);
        dest.writeInt(availableFast);
        dest.writeInt(availableSlow);
        dest.writeStringList(imageArray);
        dest.writeTypedList(prices);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android finds this public static CREATOR to unparcel the station; newArray returns an array
     * of nulls of the given size.
     */
    public static final Creator<PileStationInfo> CREATOR = new Creator<PileStationInfo>() {
        @Override
        public PileStationInfo createFromParcel(Parcel in) {
            return new PileStationInfo(in);
        }

        @Override
        public PileStationInfo[] newArray(int size) {
            return new PileStationInfo[size];
        }
    };

    /**
     * One price slot: startTime and endTime strings bound it, and elecPrice and servicePrice are
     * floats. Floats round in binary (0.1 is not stored exactly), so format prices before showing
     * them.
     */
    public static class Prices implements Parcelable {
        private String startTime;
        private String endTime;
        private float elecPrice;
        private float servicePrice;

        public Prices() {
        }

        /**
         * Reads the two strings then the two floats, the same order writeToParcel uses.
         */
        protected Prices(Parcel in) {
            startTime = in.readString();
            endTime = in.readString();
            elecPrice = in.readFloat();
            servicePrice = in.readFloat();
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public float getElecPrice() {
            return elecPrice;
        }

        public void setElecPrice(float elecPrice) {
            this.elecPrice = elecPrice;
        }

        public float getServicePrice() {
            return servicePrice;
        }

        public void setServicePrice(float servicePrice) {
            this.servicePrice = servicePrice;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(startTime);
            dest.writeString(endTime);
            dest.writeFloat(elecPrice);
            dest.writeFloat(servicePrice);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Parcel rebuild each Prices entry of the outer prices list.
         */
        public static final Creator<Prices> CREATOR = new Creator<Prices>() {
            @Override
            public Prices createFromParcel(Parcel in) {
                return new Prices(in);
            }

            @Override
            public Prices[] newArray(int size) {
                return new Prices[size];
            }
        };
    }
}
