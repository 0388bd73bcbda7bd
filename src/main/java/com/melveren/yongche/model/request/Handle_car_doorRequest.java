/*
 * Carries car_id as an Object and an int type, both public and with no setters.
 */
package com.melveren.yongche.model.request;

public class Handle_car_doorRequest extends BaseRequest {
    public Object car_id;
    public int type;
}
