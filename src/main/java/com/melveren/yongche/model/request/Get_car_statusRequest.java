/*
 * Carries car_id as an Object together with an int type; the no-arg constructor leaves car_id null
 * and type 0.
 */
package com.melveren.yongche.model.request;

public class Get_car_statusRequest extends BaseRequest {
    private Object car_id;
    private int type;

    public Get_car_statusRequest() {
    }

    public Get_car_statusRequest(Object car_id, int type) {
        this.car_id = car_id;
        this.type = type;
    }
}
