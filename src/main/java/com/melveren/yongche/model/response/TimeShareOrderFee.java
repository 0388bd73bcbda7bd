/*
 * Fee summary for a time-share order: a total amount as a double, a duration split into days and
 * minutes, and the list of OrderFeeItem lines. Setters store values as given. The list is kept by
 * reference rather than copied, and it is null until set.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class TimeShareOrderFee {
    private double totalAmount;
    private int days;
    private int minutes;
    private List<OrderFeeItem> feeItems;

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public List<OrderFeeItem> getFeeItems() {
        return feeItems;
    }

    public void setFeeItems(List<OrderFeeItem> feeItems) {
        this.feeItems = feeItems;
    }
}
