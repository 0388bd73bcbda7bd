/*
 * Holds take and return dates as longs, a selected day count, a list of choosable day counts
 * stored as strings, deposit and repair amounts as doubles, and three separate OrderFeeItem lists,
 * all behind plain accessors with no checks.
 */
package com.melveren.yongche.model.response;

import java.util.ArrayList;
import java.util.List;

public class SLRentAgainDetailRes {
    private long takeDate;
    private long returnDate;
    /**
     * selectedRentDay is an int while canChooseRentDays holds strings, so matching the selection
     * to an option needs a conversion; for example, the int 3 must be compared with the string
     * "3".
     */
    private int selectedRentDay;
    private ArrayList<String> canChooseRentDays;
    private double carDepositPrice;
    private double repairMoney;
    /**
     * Each of the three fee lists stays null until its setter runs, and each getter returns the
     * stored list itself rather than a copy.
     */
    private List<OrderFeeItem> feeItems;
    private List<OrderFeeItem> rentFeeItems;
    private List<OrderFeeItem> rentDepositFeeItems;

    public long getTakeDate() {
        return takeDate;
    }

    public void setTakeDate(long takeDate) {
        this.takeDate = takeDate;
    }

    public long getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(long returnDate) {
        this.returnDate = returnDate;
    }

    public int getSelectedRentDay() {
        return selectedRentDay;
    }

    public void setSelectedRentDay(int selectedRentDay) {
        this.selectedRentDay = selectedRentDay;
    }

    public ArrayList<String> getCanChooseRentDays() {
        return canChooseRentDays;
    }

    public void setCanChooseRentDays(ArrayList<String> canChooseRentDays) {
        this.canChooseRentDays = canChooseRentDays;
    }

    public double getCarDepositPrice() {
        return carDepositPrice;
    }

    public void setCarDepositPrice(double carDepositPrice) {
        this.carDepositPrice = carDepositPrice;
    }

    public double getRepairMoney() {
        return repairMoney;
    }

    public void setRepairMoney(double repairMoney) {
        this.repairMoney = repairMoney;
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
