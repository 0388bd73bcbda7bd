/*
 * Wraps one nested Intro holding an order's orderSn, carSn and rentType strings; orderInfo stays
 * null until setOrderInfo is called, so check it before reading those values.
 */
package com.melveren.yongche.model.response;

public class SLRentCurrentOrder {
    private Intro orderInfo;

    public Intro getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(Intro orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * rentType is a string, so callers compare it as text rather than as a number.
     */
    public static class Intro {
        private String orderSn;
        private String carSn;
        private String rentType;

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getCarSn() {
            return carSn;
        }

        public void setCarSn(String carSn) {
            this.carSn = carSn;
        }

        public String getRentType() {
            return rentType;
        }

        public void setRentType(String rentType) {
            this.rentType = rentType;
        }
    }
}
