/*
 * Holds only the network_name of a network, through a getter and setter.
 */
package com.melveren.yongche.model.response;

public class NearestNetworkInfo {
    private String network_name;

    public String getNetwork_name() {
        return network_name;
    }

    public void setNetwork_name(String network_name) {
        this.network_name = network_name;
    }
}
