/*
 * Carries one subscription order id on top of BaseRequest. The id is given at construction and can
 * be replaced later through the setter.
 */
package com.melveren.yongche.model.request;

public class CancelSubscribeCarOrderRequest extends BaseRequest {
    
    private String subscribe_order_id;

    public CancelSubscribeCarOrderRequest(String orderId) {
        super();
        subscribe_order_id = orderId;
    }

    public String getSubscribe_order_id() {
        return subscribe_order_id;
    }

    public void setSubscribe_order_id(String subscribe_order_id) {
        this.subscribe_order_id = subscribe_order_id;
    }
    
}
