/*
 * Describes one payment to be made: the order, sub-order and pay-detail identifiers, the amount
 * and subject, a seconds value with a flag beside it, and the list of payment channels on offer.
 * Each Channel names a pay type code and may hold an Extra with a payment plugin id. Reading that
 * id therefore walks payChannelDTOList, then a Channel, then getExtra(). The class only stores
 * values and computes none of them.
 */
package com.melveren.yongche.model.response;

import java.util.ArrayList;

public class SLRentPayInfo {
    private String orderSn;
    private String subOrderSn;
    private String payDetailSn;
    /**
     * A double, so amounts summed from it carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004. Round or format the result before showing it.
     */
    private double amount;
    private String subject;
    /**
     * Both primitives take defaults when unset: paySeconds reads 0 and payTimeControl reads false.
     * Nothing in this class ties one to the other.
     */
    private int paySeconds;
    private boolean payTimeControl;
    private ArrayList<Channel> payChannelDTOList;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getSubOrderSn() {
        return subOrderSn;
    }

    public void setSubOrderSn(String subOrderSn) {
        this.subOrderSn = subOrderSn;
    }

    public String getPayDetailSn() {
        return payDetailSn;
    }

    public void setPayDetailSn(String payDetailSn) {
        this.payDetailSn = payDetailSn;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getPaySeconds() {
        return paySeconds;
    }

    public void setPaySeconds(int paySeconds) {
        this.paySeconds = paySeconds;
    }

    public boolean isPayTimeControl() {
        return payTimeControl;
    }

    public void setPayTimeControl(boolean payTimeControl) {
        this.payTimeControl = payTimeControl;
    }

    public ArrayList<Channel> getPayChannelDTOList() {
        return payChannelDTOList;
    }

    public void setPayChannelDTOList(ArrayList<Channel> payChannelDTOList) {
        this.payChannelDTOList = payChannelDTOList;
    }

    public static class Channel {
        private String payTypeCode;
        /**
         * May be null when the channel carries no extra data, so getExtra() needs a null check
         * before getPaymentPluginId() is called on it.
         */
        private Extra extra;

        public String getPayTypeCode() {
            return payTypeCode;
        }

        public void setPayTypeCode(String payTypeCode) {
            this.payTypeCode = payTypeCode;
        }

        public Extra getExtra() {
            return extra;
        }

        public void setExtra(Extra extra) {
            this.extra = extra;
        }

        public static class Extra {
            private String paymentPluginId;

            public String getPaymentPluginId() {
                return paymentPluginId;
            }

            public void setPaymentPluginId(String paymentPluginId) {
                this.paymentPluginId = paymentPluginId;
            }
        }
    }
}
