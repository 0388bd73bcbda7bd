/*
 * Wraps one integer pile network id, given at construction, on top of BaseRequest; being a
 * primitive, it can never be null.
 */
package com.melveren.yongche.model.request;

public class ChargingPileNetworkInfoReq extends BaseRequest {
    private int pileNetworkId;

    public ChargingPileNetworkInfoReq(int pileNetworkId) {
        super();
        this.pileNetworkId = pileNetworkId;
    }

    public int getPileNetworkId() {
        return pileNetworkId;
    }

    public void setPileNetworkId(int pileNetworkId) {
        this.pileNetworkId = pileNetworkId;
    }
}
