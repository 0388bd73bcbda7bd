/*
 * Holds a user's charging orders as a list of Record entries, each with sn, orderStatus and
 * orderStatusText, stationName, startTime and actualPay.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class PileUserOrders {
    private List<Record> records;

    /**
     * Returns the stored list itself; it is null until assigned, so check before iterating.
     */
    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }

    public static class Record {
        private String sn;
        private String orderStatus;
        private String orderStatusText;
        private String stationName;
        /**
         * startTime is a long and defaults to 0 when unset, so a 0 does not prove a time was sent.
         */
        private long startTime;
        /**
         * actualPay is a double, so sums round in binary: 0.1 + 0.2 gives 0.30000000000000004.
         * Format the value before showing money.
         */
        private double actualPay;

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

        public String getOrderStatusText() {
            return orderStatusText;
        }

        public void setOrderStatusText(String orderStatusText) {
            this.orderStatusText = orderStatusText;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public double getActualPay() {
            return actualPay;
        }

        public void setActualPay(double actualPay) {
            this.actualPay = actualPay;
        }
    }
}
