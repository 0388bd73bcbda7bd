/*
 * Carries two independent ints, networkId and id, each reading 0 until its setter is called.
 */
package com.melveren.yongche.model.request;

public class GetNetworkCoordInfoRequest extends BaseRequest {
    private int networkId;
    private int id;

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public void setId(int id) {
        this.id = id;
    }
}
