/*
 * Holds an order's money figures: a double total, a deduction kept as a string, a timeSign, a
 * nested OrderMoneyInfoArr of billing details, and a list of Valuation lines that each pair a
 * message with a price string. The top-level values go through getters and setters, while
 * OrderMoneyInfoArr exposes public fields.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class ResponseUserOrderMoney {
    /**
     * As a primitive, money reads 0.0 when it was never set, the same as a real zero amount.
     */
    private double money;
    private String deduction_money;
    private String timeSign;
    private OrderMoneyInfoArr orderMoneyInfoArr;
    /**
     * Null until setValuationList is called; the getter returns this same list, so a caller's
     * edits change the bean.
     */
    private List<Valuation> valuationList;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getDeduction_money() {
        return deduction_money;
    }

    public void setDeduction_money(String deduction_money) {
        this.deduction_money = deduction_money;
    }

    public String getTimeSign() {
        return timeSign;
    }

    public void setTimeSign(String timeSign) {
        this.timeSign = timeSign;
    }

    public OrderMoneyInfoArr getOrderMoneyInfoArr() {
        return orderMoneyInfoArr;
    }

    public void setOrderMoneyInfoArr(OrderMoneyInfoArr orderMoneyInfoArr) {
        this.orderMoneyInfoArr = orderMoneyInfoArr;
    }

    public List<Valuation> getValuationList() {
        return valuationList;
    }

    public void setValuationList(List<Valuation> valuationList) {
        this.valuationList = valuationList;
    }

    /**
     * Minute and money totals are strings here, while lock_minute_total, is_lock_money and
     * send_car_service_money are ints that default to 0.
     */
    public static class OrderMoneyInfoArr {
        public String start_billing_time;
        public String last_billing_time;
        public String car_on_minute_total;
        public String car_on_money_total;
        public String car_off_minute_total;
        public String car_off_money_total;
        public int lock_minute_total;
        public int is_lock_money;
        public String today_money_times;
        public String today_money_total;
        public String today_max_money;
        public int send_car_service_money;
    }

    public static class Valuation {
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
