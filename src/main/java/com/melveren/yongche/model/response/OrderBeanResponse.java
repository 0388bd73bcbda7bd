/*
 * Flat view of one order: ids, status, car and network names, times, pay way, many money and
 * minute totals, and a list of Valuation lines. Most amounts are strings, so sums or comparisons
 * need parsing first. add_time and return_time are longs, while lock_minute_total and
 * send_car_service_money are ints. The class is Serializable so the order can be passed whole.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBeanResponse implements Serializable {
    public String order_id;
    public String order_sn;
    public String order_status;
    public String is_comment;
    public String car_number;
    public String car_genre_name;
    public String car_genre_img;
    public String car_tbox_sim;
    public long add_time;
    public long return_time;
    public String add_network_name;
    public String return_network_name;
    public int pay_way_type;
    public String pay_money;
    public String order_total_money;
    public String discount_amount;
    public String frozen_money;
    public String car_frozen_money;
    public String long_rent_repay_date;
    public String long_term_rent_violation_deposit;
    public String long_term_rent_car_deposit;
    public String on_minute_total;
    public String off_minute_total;
    public String car_on_minute_today_total;
    public String car_on_money_today_total;
    public String car_off_minute_today_total;
    public String car_off_money_today_total;
    public String day_times;
    public String day_money_total;
    public String today_max_money;
    public int lock_minute_total;
    public int send_car_service_money;
    /**
     * valuationList is the one private field and is reached through its accessors.
     */
    private ArrayList<Valuation> valuationList;

    public ArrayList<Valuation> getValuationList() {
        return valuationList;
    }

    public void setValuationList(ArrayList<Valuation> valuationList) {
        this.valuationList = valuationList;
    }

    /**
     * Valuation must stay Serializable: valuationList is a non-transient field, so a
     * non-serializable element would make serializing the whole order throw
     * NotSerializableException.
     */
    public static class Valuation implements Serializable {
        private String msg;
        private String price;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
