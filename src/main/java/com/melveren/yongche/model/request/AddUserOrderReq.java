/*
 * Adds the car, reservation, station, use type and PIN to the common request fields, all written
 * only through setters.
 */
package com.melveren.yongche.model.request;

public class AddUserOrderReq extends BaseRequest {
    private String car_id;
    /**
     * Typed Object, so a caller may set a number or a string here, as with network_id.
     */
    private Object subscribe_order_id;
    private Object network_id;
    private int use_car_type;
    private String user_pin;

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setSubscribe_order_id(Object subscribe_order_id) {
        this.subscribe_order_id = subscribe_order_id;
    }

    public void setNetwork_id(Object network_id) {
        this.network_id = network_id;
    }

    public void setUse_car_type(int use_car_type) {
        this.use_car_type = use_car_type;
    }

    public void setUser_pin(String user_pin) {
        this.user_pin = user_pin;
    }
}
