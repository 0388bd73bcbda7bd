/*
 * Serializable detail of one charging pile order. Ids and names are strings, charging_fast_slow is
 * an int, and the start, end and duration values are longs. Power and money amounts are strings,
 * so callers parse them before summing.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class ResponsePileOrderDetail implements Serializable {
    public String charging_pile_order_id;
    public String charging_order_no;
    public String charging_pile_network_name;
    public String charging_pile_interface_number;
    public String charging_order_equipment_sort;
    public int charging_fast_slow;
    public long charging_order_start_time;
    public long charging_order_end_time;
    public long charging_time;
    public String charging_total_power;
    public String charging_total_money;
    public String charging_total_elec_money;
    public String charging_total_sevice_money;
    public String pay_money;
    public String pay_method;
}
