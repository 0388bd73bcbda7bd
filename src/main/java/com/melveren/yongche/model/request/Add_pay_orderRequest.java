/*
 * Adds type, price, payment type and order id to the common request fields. The fields are public,
 * so setters and direct writes both work.
 */
package com.melveren.yongche.model.request;

public class Add_pay_orderRequest extends BaseRequest {
    public int type;
    public String price;
    public int payType;
    public String order_id;

    public void setType(int type) {
        this.type = type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
