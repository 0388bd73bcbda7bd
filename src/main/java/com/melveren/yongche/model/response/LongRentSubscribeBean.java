/*
 * A long-rent subscription: the network and car genre it targets, take date, tenancy type,
 * salesman code, and the pay, deposit and rent amounts as strings. It carries the
 * InterFaceLongRentOrderAble marker and is Serializable so it can be passed whole.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class LongRentSubscribeBean implements InterFaceLongRentOrderAble, Serializable {
    public String subscribe_id;
    public String subscribe_network_id;
    /**
     * network_name is private and reached only through its accessors, while subscribe_network_id
     * is public and also has accessors, so both routes reach the same field.
     */
    private String network_name;
    public String car_genre_id;
    public String car_genre_name;
    public String take_date;
    public int tenancy_type;
    public String salesman_code;
    public String pay_money;
    public int pay_finish_time;
    public String deposit_money;
    public String rentcar_money;

    public String getSubscribe_network_id() {
        return subscribe_network_id;
    }

    public void setSubscribe_network_id(String subscribe_network_id) {
        this.subscribe_network_id = subscribe_network_id;
    }

    public String getNetwork_name() {
        return network_name;
    }

    public void setNetwork_name(String network_name) {
        this.network_name = network_name;
    }
}
