/*
 * Record with an id, a car id and number, and a network id and name. It implements the same
 * interface as BigCustomerOrderBean, so both can be handled through that interface. networkId is a
 * String here, while SubscribeCarOrderReq takes an int network id, so moving a value between them
 * needs parsing.
 */
package com.melveren.yongche.model.response;

public class DaKeHuYuYueBean implements InterFaceBigCustomerOrderBeanAble {
    private String id;
    private String carId;
    private String carNumber;
    private String networkId;
    private String networkName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }
}
