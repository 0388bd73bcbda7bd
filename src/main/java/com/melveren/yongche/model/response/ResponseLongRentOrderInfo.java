/*
 * Keeps three sub-objects as untyped fastjson JSONObject maps, plus a frozen-money double and a
 * disabled_content text.
 */
package com.melveren.yongche.model.response;

import com.alibaba.fastjson.JSONObject;

public class ResponseLongRentOrderInfo {
    public JSONObject rentcar_money_array;
    public JSONObject deposit_money_array;
    public JSONObject usable_month_array;
    public double car_frozen_money;
    public String disabled_content;
}
