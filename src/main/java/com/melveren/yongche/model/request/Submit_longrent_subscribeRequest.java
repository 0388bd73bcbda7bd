/*
 * Request body for a long-rent booking, holding the take date, network id, salesman code, booking
 * id, car genre id and tenancy type. The fields are public, so direct assignment and the setters
 * write the same values. The two int fields stay at zero if never set.
 */
package com.melveren.yongche.model.request;

public class Submit_longrent_subscribeRequest extends BaseRequest {
    public String take_date;
    public int network_id;
    public String salesman_code;
    public String subscribe_id;
    public String car_genre_id;
    public int tenancy_type;

    public void setTake_date(String take_date) {
        this.take_date = take_date;
    }

    public void setNetwork_id(int network_id) {
        this.network_id = network_id;
    }

    public void setSalesman_code(String salesman_code) {
        this.salesman_code = salesman_code;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public void setCar_genre_id(String car_genre_id) {
        this.car_genre_id = car_genre_id;
    }

    public void setTenancy_type(int tenancy_type) {
        this.tenancy_type = tenancy_type;
    }
}
