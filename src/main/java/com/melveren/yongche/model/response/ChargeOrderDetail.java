/*
 * Details of a finished charging order: station, money breakdown, energy, start and end times,
 * connector id, stop reason, payment way and discount. The types are mixed: actualPay and
 * discountAmount are doubles, while the electricity, service and parking amounts and total power
 * are floats. Any arithmetic that combines them therefore widens to double and carries float
 * rounding. Duration can be taken as endTime minus startTime in whatever unit they hold, for
 * example 5400 − 1800 = 3600. Nothing here computes or checks actualPay from the other amounts.
 */
package com.melveren.yongche.model.response;

public class ChargeOrderDetail {
    private double actualPay;
    private String stationName;
    /**
     * Stored as a float, so amounts such as 0.1 are not exact and need formatting before display.
     */
    private float totalElecMoney;
    private float totalServiceMoney;
    private float parkingMoney;
    private float totalPower;
    /**
     * Start and end are raw longs, and no unit or time zone is fixed in this class.
     */
    private long startTime;
    private long endTime;
    private String operatorConnectorId;
    private String stopReason;
    private String payWay;
    private double discountAmount;

    public double getActualPay() {
        return actualPay;
    }

    public void setActualPay(double actualPay) {
        this.actualPay = actualPay;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public float getTotalElecMoney() {
        return totalElecMoney;
    }

    public void setTotalElecMoney(float totalElecMoney) {
        this.totalElecMoney = totalElecMoney;
    }

    public float getTotalServiceMoney() {
        return totalServiceMoney;
    }

    public void setTotalServiceMoney(float totalServiceMoney) {
        this.totalServiceMoney = totalServiceMoney;
    }

    public float getParkingMoney() {
        return parkingMoney;
    }

    public void setParkingMoney(float parkingMoney) {
        this.parkingMoney = parkingMoney;
    }

    public float getTotalPower() {
        return totalPower;
    }

    public void setTotalPower(float totalPower) {
        this.totalPower = totalPower;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getOperatorConnectorId() {
        return operatorConnectorId;
    }

    public void setOperatorConnectorId(String operatorConnectorId) {
        this.operatorConnectorId = operatorConnectorId;
    }

    public String getStopReason() {
        return stopReason;
    }

    public void setStopReason(String stopReason) {
        this.stopReason = stopReason;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }
}
