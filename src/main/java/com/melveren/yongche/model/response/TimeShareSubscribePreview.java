/*
 * Preview of a time-share subscription. It holds the car's sn, the take and return station ids,
 * and the rent fee options in rentFees. Each RentFee has code, name and desc strings plus a
 * localSelect flag that callers can change on one option without touching the others.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class TimeShareSubscribePreview {
    private String carSn;
    /**
     * Station ids are plain ints, so an id never set reads as 0.
     */
    private int takeStationId;
    private int returnStationId;
    private List<RentFee> rentFees;

    public String getCarSn() {
        return carSn;
    }

    public void setCarSn(String carSn) {
        this.carSn = carSn;
    }

    public int getTakeStationId() {
        return takeStationId;
    }

    public void setTakeStationId(int takeStationId) {
        this.takeStationId = takeStationId;
    }

    public int getReturnStationId() {
        return returnStationId;
    }

    public void setReturnStationId(int returnStationId) {
        this.returnStationId = returnStationId;
    }

    public List<RentFee> getRentFees() {
        return rentFees;
    }

    public void setRentFees(List<RentFee> rentFees) {
        this.rentFees = rentFees;
    }

    /**
     * A single fee option. localSelect starts false and changes only through setLocalSelect, so
     * marking one option chosen does not clear the flag on the others in the list.
     */
    public static class RentFee {
        private String code;
        private String name;
        private String desc;
        private boolean localSelect;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isLocalSelect() {
            return localSelect;
        }

        public void setLocalSelect(boolean localSelect) {
            this.localSelect = localSelect;
        }
    }
}
