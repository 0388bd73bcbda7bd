/*
 * Models one station with its id, sn, name, address, location, open state, opening hours, phone, a
 * return polygon list and the cars listed for it. Each Car holds its genre, seat count, billing
 * text, minute and daily prices, its own coordinates, a charged flag, and endurance and soc
 * values. Unlike StationCars, this class is not Parcelable, so it cannot be written to a Parcel
 * directly.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class StationCarList {
    private int id;
    private String sn;
    private String name;
    private String address;
    /**
     * A bare array whose length is not enforced here. Callers reading location[0] or location[1]
     * should check for null and for length first, since nothing guarantees two entries.
     */
    private double[] location;
    /**
     * A boxed Boolean, so it can be null as well as true or false. Using isOpen() directly in an
     * if statement unboxes it and throws NullPointerException when it is null.
     */
    private Boolean open;
    private String openingHours;
    private String phone;
    /**
     * Each point is a Double[] of boxed values, so an element can be null, and unboxing it into a
     * double throws NullPointerException. The array length is not checked anywhere in this class.
     */
    private List<Double[]> returnCarPolygon;
    /**
     * Null until setCarList is called, so an unset list must be checked for before iterating; an
     * empty list and a null one are different states.
     */
    private List<Car> carList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    public Boolean isOpen() {
        return open;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<Double[]> getReturnCarPolygon() {
        return returnCarPolygon;
    }

    public void setReturnCarPolygon(List<Double[]> returnCarPolygon) {
        this.returnCarPolygon = returnCarPolygon;
    }

    public List<Car> getCarList() {
        return carList;
    }

    public void setCarList(List<Car> carList) {
        this.carList = carList;
    }

    public static class Car {
        private int carId;
        private String carNumber;
        private int genreId;
        private String genreName;
        private String genreImg;
        private int seat;
        private String billingText;
        /**
         * The two minute prices are doubles, while dayMaxMoney is a float.
         */
        private double onMinuteMoney;
        private double offMinuteMoney;
        /**
         * As a float, this value gains digits when widened: 0.1f read as a double becomes
         * 0.10000000149011612, so compare or format it as a float.
         */
        private float dayMaxMoney;
        /**
         * Coordinates of the individual car, kept as doubles and separate from the station's
         * location array.
         */
        private double latitude;
        private double longitude;
        private boolean charged;
        private double endurance;
        /**
         * A float that reads 0 when unset, just as charged defaults to false and endurance to 0.0.
         */
        private float soc;

        public int getCarId() {
            return carId;
        }

        public void setCarId(int carId) {
            this.carId = carId;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public int getGenreId() {
            return genreId;
        }

        public void setGenreId(int genreId) {
            this.genreId = genreId;
        }

        public String getGenreName() {
            return genreName;
        }

        public void setGenreName(String genreName) {
            this.genreName = genreName;
        }

        public String getGenreImg() {
            return genreImg;
        }

        public void setGenreImg(String genreImg) {
            this.genreImg = genreImg;
        }

        public int getSeat() {
            return seat;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public String getBillingText() {
            return billingText;
        }

        public void setBillingText(String billingText) {
            this.billingText = billingText;
        }

        public double getOnMinuteMoney() {
            return onMinuteMoney;
        }

        public void setOnMinuteMoney(double onMinuteMoney) {
            this.onMinuteMoney = onMinuteMoney;
        }

        public double getOffMinuteMoney() {
            return offMinuteMoney;
        }

        public void setOffMinuteMoney(double offMinuteMoney) {
            this.offMinuteMoney = offMinuteMoney;
        }

        public float getDayMaxMoney() {
            return dayMaxMoney;
        }

        public void setDayMaxMoney(float dayMaxMoney) {
            this.dayMaxMoney = dayMaxMoney;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public boolean isCharged() {
            return charged;
        }

        public void setCharged(boolean charged) {
            this.charged = charged;
        }

        public double getEndurance() {
            return endurance;
        }

        public void setEndurance(double endurance) {
            this.endurance = endurance;
        }

        public float getSoc() {
            return soc;
        }

        public void setSoc(float soc) {
            this.soc = soc;
        }
    }
}
