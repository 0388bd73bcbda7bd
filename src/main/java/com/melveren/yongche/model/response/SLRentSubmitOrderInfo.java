/*
 * Answers an order submission with the payment details to use, held as an SLRentPayInfo, plus the
 * amount to pay and three deposit figures. None of the figures is derived from the others in this
 * class; each holds whatever was set.
 */
package com.melveren.yongche.model.response;

public class SLRentSubmitOrderInfo {
    /**
     * Null until set; the nested payment channels are reached through
     * getPayInfo().getPayChannelDTOList().
     */
    private SLRentPayInfo payInfo;
    /**
     * All four amounts are primitive doubles that read 0.0 when never set, so a zero amount cannot
     * be told apart from an absent one.
     */
    private double needPayMoney;
    private double violationDepositPrice;
    private double accountViolationDepositPrice;
    private double accountTimeShareRentDeposit;

    public SLRentPayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(SLRentPayInfo payInfo) {
        this.payInfo = payInfo;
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
}
