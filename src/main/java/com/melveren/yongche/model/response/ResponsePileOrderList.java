/*
 * An order number plus two integer statuses, charging_order_status and order_status.
 */
package com.melveren.yongche.model.response;

public class ResponsePileOrderList {
    public String charging_order_no;
    public int charging_order_status;
    public int order_status;
}
