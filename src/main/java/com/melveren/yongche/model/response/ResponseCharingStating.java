/*
 * Holds a snapshot of a charging session in public fields with no accessors. Most values are
 * Strings, status and charging_fast_slow are ints, and StartTime and CharginTime are longs.
 */
package com.melveren.yongche.model.response;

public class ResponseCharingStating {

    public String price;
    public String charging_pile_number;
    public String charging_charge_interval;
    public String Unit;
    public String charging_operator_name;
    public String charging_pile_network_name;
    public String Soc;
    public String orderNo;
    public String TotalMoney;
    public String statusDesc;
    public int status;
    public int charging_fast_slow;
    public long StartTime;
    public long CharginTime;
    public String servicCost;
}
