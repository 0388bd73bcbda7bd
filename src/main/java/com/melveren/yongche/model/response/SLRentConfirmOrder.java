/*
 * Gathers car genre id, name, image and seat; whether the car auto binds; take and return station
 * ids, names and dates; rentTotalFee, finalPay and needPayMoney; an imprest flag and price;
 * deposit amounts; and three OrderFeeItem lists. Every member is a private field behind a plain
 * getter and setter, with no checks and no derived values, so the bean returns exactly what was
 * stored.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class SLRentConfirmOrder {
    /**
     * Primitive ints, booleans and doubles default to 0, false and 0.0, so an unset station id
     * reads as 0 and an unset amount as 0.0, and code can't tell either from a real zero.
     */
    private int carGenreId;
    private String carGenreName;
    private String carGenreImage;
    private String carSeat;
    private boolean carAutoBind;
    private int takeStationId;
    private String takeStationName;
    /**
     * takeDate and returnDate are longs stored as given, with no unit or time zone applied here,
     * so callers convert them for display.
     */
    private long takeDate;
    private int returnStationId;
    private String returnStationName;
    private long returnDate;
    /**
     * rentTotalFee, finalPay and needPayMoney are separate stored values; none is computed from
     * the others or from the fee lists.
     */
    private double rentTotalFee;
    private double finalPay;
    /**
     * A primitive boolean here, so it reads false when unset, unlike the boxed Boolean of the same
     * name in SLRentOrderInfo.
     */
    private boolean needImprest;
    /**
     * Stored independently of needImprest; nothing here ties the two, so a price can be present
     * while the flag is false.
     */
    private double imprestPrice;
    private double carDepositPrice;
    private double needPayMoney;
    private double violationDepositPrice;
    private double accountViolationDepositPrice;
    private double accountTimeShareRentDeposit;
    /**
     * Each list is null until its setter runs, and its getter returns the stored list itself, so a
     * caller adding an item changes this bean.
     */
    private List<OrderFeeItem> feeItems;
    private List<OrderFeeItem> rentFeeItems;
    private List<OrderFeeItem> rentDepositFeeItems;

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

    /**
     * Boolean getters use the is prefix, so the bean properties are named carAutoBind and
     * needImprest.
     */
    public boolean isCarAutoBind() {
        return carAutoBind;
    }

    public void setCarAutoBind(boolean carAutoBind) {
        this.carAutoBind = carAutoBind;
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

    public long getTakeDate() {
        return takeDate;
    }

    public void setTakeDate(long takeDate) {
        this.takeDate = takeDate;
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

    public long getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(long returnDate) {
        this.returnDate = returnDate;
    }

    public double getRentTotalFee() {
        return rentTotalFee;
    }

    public void setRentTotalFee(double rentTotalFee) {
        this.rentTotalFee = rentTotalFee;
    }

    public double getFinalPay() {
        return finalPay;
    }

    public void setFinalPay(double finalPay) {
        this.finalPay = finalPay;
    }

    public boolean isNeedImprest() {
        return needImprest;
    }

    public void setNeedImprest(boolean needImprest) {
        this.needImprest = needImprest;
    }

    public double getImprestPrice() {
        return imprestPrice;
    }

    public void setImprestPrice(double imprestPrice) {
        this.imprestPrice = imprestPrice;
    }

    public double getCarDepositPrice() {
        return carDepositPrice;
    }

    public void setCarDepositPrice(double carDepositPrice) {
        this.carDepositPrice = carDepositPrice;
    }

    public double getNeedPayMoney() {
        return needPayMoney;
    }

    public void setNeedPayMoney(double needPayMoney) {
        this.needPayMoney = needPayMoney;
    }

    public double getViolationDepositPrice() {
        return violationDepositPrice;
    }

    public void setViolationDepositPrice(double violationDepositPrice) {
        this.violationDepositPrice = violationDepositPrice;
    }

    public double getAccountViolationDepositPrice() {
        return accountViolationDepositPrice;
    }

    public void setAccountViolationDepositPrice(double accountViolationDepositPrice) {
        this.accountViolationDepositPrice = accountViolationDepositPrice;
    }

    public double getAccountTimeShareRentDeposit() {
        return accountTimeShareRentDeposit;
    }

    public void setAccountTimeShareRentDeposit(double accountTimeShareRentDeposit) {
        this.accountTimeShareRentDeposit = accountTimeShareRentDeposit;
    }

    public List<OrderFeeItem> getFeeItems() {
        return feeItems;
    }

    public void setFeeItems(List<OrderFeeItem> feeItems) {
        this.feeItems = feeItems;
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
}
