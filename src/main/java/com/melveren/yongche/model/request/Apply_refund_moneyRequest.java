/*
 * Adds the refund amount, refund type and bank account details to the common request fields.
 */
package com.melveren.yongche.model.request;

public class Apply_refund_moneyRequest extends BaseRequest {
    /**
     * The amount is kept as text, so it is passed on as written with no numeric check here.
     */
    private String cash_amount;
    private String cash_type;
    private String bank_id;
    private String bank_card_user_name;
    private String bank_card_number;

    public void setCash_amount(String cash_amount) {
        this.cash_amount = cash_amount;
    }

    /**
     * cash_type is the only field with a getter; the rest are set-only.
     */
    public String getCash_type() {
        return cash_type;
    }

    public void setCash_type(String cash_type) {
        this.cash_type = cash_type;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public void setBank_card_user_name(String bank_card_user_name) {
        this.bank_card_user_name = bank_card_user_name;
    }

    public void setBank_card_number(String bank_card_number) {
        this.bank_card_number = bank_card_number;
    }
}
