/*
 * Carries an int car_id for a car-info request, and it reads 0 until set.
 */
package com.melveren.yongche.model.request;

public class Get_info_by_caridRequest extends BaseRequest {
    private int car_id;

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }
}
