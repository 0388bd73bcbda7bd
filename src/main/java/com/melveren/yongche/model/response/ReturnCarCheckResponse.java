/*
 * Holds four double amounts: needPayMoney, violationDepositPrice, and account-side violation and
 * time-share rent deposits. Each is a primitive behind plain accessors, so an unset amount reads
 * as 0.0 rather than null and can't be told apart from a real zero. SLRentAgainConfirmRes repeats
 * the same four fields and accessors.
 */
package com.melveren.yongche.model.response;

public class ReturnCarCheckResponse {
    private double needPayMoney;
    private double violationDepositPrice;
    private double accountViolationDepositPrice;
    private double accountTimeShareRentDeposit;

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
