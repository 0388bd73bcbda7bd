/*
 * Describes one rent order: its number, type, order, pay and materiel statuses as strings, an
 * amount to pay with a paySeconds count, an imprest flag, a cancel tip, car genre details, take
 * and return stations, start and end dates, driverGuide text, two OrderFeeItem lists and a nested
 * BindCar. BindCar holds a car's serial, number, mileage, soc, tbox type code and Bluetooth
 * settings. All members are private fields behind plain accessors with no checks, so values come
 * back exactly as stored.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class SLRentOrderInfo {
    private String orderSn;
    /**
     * The order type and the three statuses are free-form strings, and nothing here limits them to
     * a fixed set, so callers compare them as text.
     */
    private String orderType;
    private String orderStatus;
    private String payStatus;
    private String materielStatus;
    private double needPayMoney;
    /**
     * paySeconds is an int stored as given; nothing here counts it down or links it to
     * needPayMoney.
     */
    private int paySeconds;
    /**
     * A boxed Boolean, unlike the primitive needImprest in SLRentConfirmOrder, so it can be null.
     * Using getNeedImprest directly in an if throws NullPointerException on unboxing, so test for
     * null first or use Boolean.TRUE.equals.
     */
    private Boolean needImprest;
    private String cancelTip;
    private String carGenreName;
    private String carGenreImage;
    private String carSeat;
    /**
     * Station ids are primitive ints, so an unset id reads as 0; the station names are separate
     * strings, not looked up from the ids.
     */
    private int takeStationId;
    private String takeStationName;
    private int returnStationId;
    private String returnStationName;
    /**
     * rentStartDate and rentEndDate are longs stored as given, with no unit conversion here.
     */
    private long rentStartDate;
    private long rentEndDate;
    private String driverGuide;
    /**
     * Each list stays null until set, and its getter returns the stored list itself rather than a
     * copy.
     */
    private List<OrderFeeItem> rentFeeItems;
    private List<OrderFeeItem> rentDepositFeeItems;
    /**
     * Null until setBindCar is called, so check it before reading any car field.
     */
    private BindCar bindCar;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getMaterielStatus() {
        return materielStatus;
    }

    public void setMaterielStatus(String materielStatus) {
        this.materielStatus = materielStatus;
    }

    public double getNeedPayMoney() {
        return needPayMoney;
    }

    public void setNeedPayMoney(double needPayMoney) {
        this.needPayMoney = needPayMoney;
    }

    public int getPaySeconds() {
        return paySeconds;
    }

    public void setPaySeconds(int paySeconds) {
        this.paySeconds = paySeconds;
    }

    public Boolean getNeedImprest() {
        return needImprest;
    }

    public void setNeedImprest(Boolean needImprest) {
        this.needImprest = needImprest;
    }

    public String getCancelTip() {
        return cancelTip;
    }

    public void setCancelTip(String cancelTip) {
        this.cancelTip = cancelTip;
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

    public int getTakeStationId() {
        return takeStationId;
    }

    public void setTakeStationId(int takeStationId) {
        this.takeStationId = takeStationId;
    }

    public String getTakeStationName() {
        return takeStationName;
    }

    public void setTakeStationName(String takeStationName) {
        this.takeStationName = takeStationName;
    }

    public int getReturnStationId() {
        return returnStationId;
    }

    public void setReturnStationId(int returnStationId) {
        this.returnStationId = returnStationId;
    }

    public String getReturnStationName() {
        return returnStationName;
    }

    public void setReturnStationName(String returnStationName) {
        this.returnStationName = returnStationName;
    }

    public long getRentStartDate() {
        return rentStartDate;
    }

    public void setRentStartDate(long rentStartDate) {
        this.rentStartDate = rentStartDate;
    }

    public long getRentEndDate() {
        return rentEndDate;
    }

    public void setRentEndDate(long rentEndDate) {
        this.rentEndDate = rentEndDate;
    }

    public String getDriverGuide() {
        return driverGuide;
    }

    public void setDriverGuide(String driverGuide) {
        this.driverGuide = driverGuide;
    }

    public List<OrderFeeItem> getRentFeeItems() {
        return rentFeeItems;
    }

    public void setRentFeeItems(List<OrderFeeItem> rentFeeItems) {
        this.rentFeeItems = rentFeeItems;
    }

    public List<OrderFeeItem> getRentDepositFeeItems() {
        return rentDepositFeeItems;
    }

    public void setRentDepositFeeItems(List<OrderFeeItem> rentDepositFeeItems) {
        this.rentDepositFeeItems = rentDepositFeeItems;
    }

    public BindCar getBindCar() {
        return bindCar;
    }

    public void setBindCar(BindCar bindCar) {
        this.bindCar = bindCar;
    }

    public static class BindCar {
        private String carSn;
        private String carNumber;
        /**
         * mileage and soc are doubles that read 0.0 when unset, the same as a real zero value.
         */
        private double mileage;
        private double soc;
        private String tboxTypeCode;
        /**
         * Stored independently of bluetoothMac, bluetoothPassword and bluetoothPin; nothing here
         * requires those strings to be set when it is true.
         */
        private boolean supportBluetooth;
        private String bluetoothMac;
        private String bluetoothPassword;
        private String bluetoothPin;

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

        public double getMileage() {
            return mileage;
        }

        public void setMileage(double mileage) {
            this.mileage = mileage;
        }

        public double getSoc() {
            return soc;
        }

        public void setSoc(double soc) {
            this.soc = soc;
        }

        public String getTboxTypeCode() {
            return tboxTypeCode;
        }

        public void setTboxTypeCode(String tboxTypeCode) {
            this.tboxTypeCode = tboxTypeCode;
        }

        /**
         * Named with the is prefix, so the bean property is supportBluetooth.
         */
        public boolean isSupportBluetooth() {
            return supportBluetooth;
        }

        public void setSupportBluetooth(boolean supportBluetooth) {
            this.supportBluetooth = supportBluetooth;
        }

        public String getBluetoothMac() {
            return bluetoothMac;
        }

        public void setBluetoothMac(String bluetoothMac) {
            this.bluetoothMac = bluetoothMac;
        }

        public String getBluetoothPassword() {
            return bluetoothPassword;
        }

        public void setBluetoothPassword(String bluetoothPassword) {
            this.bluetoothPassword = bluetoothPassword;
        }

        public String getBluetoothPin() {
            return bluetoothPin;
        }

        public void setBluetoothPin(String bluetoothPin) {
            this.bluetoothPin = bluetoothPin;
        }
    }
}
