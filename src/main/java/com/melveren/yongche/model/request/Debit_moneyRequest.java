/*
 * Carries one String charging-pile order id on top of BaseRequest; there is no constructor
 * argument, so the id stays null until the setter runs.
 */
package com.melveren.yongche.model.request;

//扣款

public class Debit_moneyRequest extends BaseRequest {

    private String charging_pile_order_id;

    public String getCharging_pile_order_id() {
        return charging_pile_order_id;
    }

    public void setCharging_pile_order_id(String charging_pile_order_id) {
        this.charging_pile_order_id = charging_pile_order_id;
    }

}
