/*
 * Carries networkId as an Object, so both numeric and String ids can be set.
 */
package com.melveren.yongche.model.request;

public class GetNetworkImgsRequest extends BaseRequest {
    private Object networkId;

    public void setNetworkId(Object networkId) {
        this.networkId = networkId;
    }
}
