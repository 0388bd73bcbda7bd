/*
 * Details of one charging station. Name, address, opening time and parking fee are Strings, and
 * the total and available counts of fast and slow charging piles are ints. The available counts
 * are kept apart from the totals, so a screen can show, for example, 3 available of 8 fast piles.
 * The four counts are set independently, and nothing here ties an available count to its total.
 */
package com.melveren.yongche.model.response;

public class BatteryChargeCoordInfo {
    private String name;
    private String address;
    private String openTime;
    private String parkingFee;
    /**
     * Kept as an int rather than a boolean, and this class gives no meaning to its values.
     */
    private int showSelectCharging;
    private int fastChargingPileNum;
    /**
     * Available fast piles, set independently of fastChargingPileNum.
     */
    private int availableFastChargingNum;
    private int slowChargingPileNum;
    private int availableSlowChargingNum;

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

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getParkingFee() {
        return parkingFee;
    }

    public void setParkingFee(String parkingFee) {
        this.parkingFee = parkingFee;
    }

    public int getShowSelectCharging() {
        return showSelectCharging;
    }

    public void setShowSelectCharging(int showSelectCharging) {
        this.showSelectCharging = showSelectCharging;
    }

    public int getFastChargingPileNum() {
        return fastChargingPileNum;
    }

    public void setFastChargingPileNum(int fastChargingPileNum) {
        this.fastChargingPileNum = fastChargingPileNum;
    }

    public int getAvailableFastChargingNum() {
        return availableFastChargingNum;
    }

    public void setAvailableFastChargingNum(int availableFastChargingNum) {
        this.availableFastChargingNum = availableFastChargingNum;
    }

    public int getSlowChargingPileNum() {
        return slowChargingPileNum;
    }

    public void setSlowChargingPileNum(int slowChargingPileNum) {
        this.slowChargingPileNum = slowChargingPileNum;
    }

    public int getAvailableSlowChargingNum() {
        return availableSlowChargingNum;
    }

    public void setAvailableSlowChargingNum(int availableSlowChargingNum) {
        this.availableSlowChargingNum = availableSlowChargingNum;
    }
}
