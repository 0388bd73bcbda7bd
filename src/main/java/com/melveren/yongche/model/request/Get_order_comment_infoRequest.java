/*
 * Carries order_id for an order-comment request; the field is public and can also be set through
 * its setter.
 */
package com.melveren.yongche.model.request;

public class Get_order_comment_infoRequest extends BaseRequest {
    public String order_id;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
