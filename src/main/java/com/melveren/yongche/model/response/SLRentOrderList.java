/*
 * Holds a list of order summaries from a response. The outer object only wraps the records list.
 * Each OrderIntro carries one order's status text, car number, two long timestamps and the names
 * of the take and return stations. No logic is involved; every value is read and written through
 * plain accessors.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class SLRentOrderList {
    /**
     * Stays null until setRecords is called, so a response without records gives null here rather
     * than an empty list. Callers iterating it should check for null first.
     */
    private List<OrderIntro> records;

    public List<OrderIntro> getRecords() {
        return records;
    }

    public void setRecords(List<OrderIntro> records) {
        this.records = records;
    }

    public static class OrderIntro {
        private String sn;
        private String orderStatus;
        private String carNumber;
        /**
         * Primitive longs default to 0, so an order whose createdTime or takeTime was never set
         * reads as 0, not as missing.
         */
        private long createdTime;
        private long takeTime;
        private String takeStationName;
        private String returnStationName;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public long getTakeTime() {
            return takeTime;
        }

        public void setTakeTime(long takeTime) {
            this.takeTime = takeTime;
        }

        public String getTakeStationName() {
            return takeStationName;
        }

        public void setTakeStationName(String takeStationName) {
            this.takeStationName = takeStationName;
        }

        public String getReturnStationName() {
            return returnStationName;
        }

        public void setReturnStationName(String returnStationName) {
            this.returnStationName = returnStationName;
        }
    }
}
