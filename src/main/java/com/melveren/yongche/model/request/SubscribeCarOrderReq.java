/*
 * Request body for booking a specific car at a network, with the return network given both as an
 * int id and as a name. The fields are private and have setters only, so nothing in this class
 * reads them back.
 */
package com.melveren.yongche.model.request;

public class SubscribeCarOrderReq extends BaseRequest {
    private int network_id;
    private String car_id;
    private int return_network_id;
    private String return_network_name;

    public void setNetwork_id(int network_id) {
        this.network_id = network_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setReturn_network_id(int return_network_id) {
        this.return_network_id = return_network_id;
    }

    public void setReturn_network_name(String return_network_name) {
        this.return_network_name = return_network_name;
    }
}
