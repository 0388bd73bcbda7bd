package com.melveren.yongche.model.response;

/**
 * Holds three amounts as Strings, so callers must parse them before any arithmetic. Each is null
 * until set, and this class does not fix how amount, accountAmount and subAmount relate.
 */
public class OrderAmountDTO {

    private String amount;
    private String accountAmount;
    private String subAmount;

    /**
     * 获取 此屬性
     * 
     * @return amount amount
     */

    public String getAmount() {
        return amount;
    }

    /**
     * 設置 此屬性
     * 
     * @param amount
     *            amount
     */

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * 获取 此屬性
     * 
     * @return accountAmount accountAmount
     */

    public String getAccountAmount() {
        return accountAmount;
    }

    /**
     * 設置 此屬性
     * 
     * @param accountAmount
     *            accountAmount
     */

    public void setAccountAmount(String accountAmount) {
        this.accountAmount = accountAmount;
    }

    /**
     * 获取 此屬性
     * 
     * @return subAmount subAmount
     */

    public String getSubAmount() {
        return subAmount;
    }

    /**
     * 設置 此屬性
     * 
     * @param subAmount
     *            subAmount
     */

    public void setSubAmount(String subAmount) {
        this.subAmount = subAmount;
    }

}
