/*
 * Holds a nested PayInfo with one amount, plus four double amounts with the same names and
 * accessors as ReturnCarCheckResponse. All amounts are primitive doubles, so a missing value reads
 * as 0.0.
 */
package com.melveren.yongche.model.response;

public class SLRentAgainConfirmRes {
    /**
     * Null until setPayInfo is called, so check it before calling getAmount on the result.
     */
    private PayInfo payInfo;
    private double needPayMoney;
    private double violationDepositPrice;
    private double accountViolationDepositPrice;
    private double accountTimeShareRentDeposit;

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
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

    /**
     * Wraps one double amount, so a PayInfo that exists but was never filled reports 0.0.
     */
    public static class PayInfo {
        private double amount;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
