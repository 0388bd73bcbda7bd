/*
 * Carries return_network_id and order_id for choosing a return network; the id reads 0 until
 * setReturn_network_id runs.
 */
package com.melveren.yongche.model.request;

public class ReturnCarNetRequest extends BaseRequest {
    private int return_network_id;
    private String order_id;

    public void setReturn_network_id(int return_network_id) {
        this.return_network_id = return_network_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
