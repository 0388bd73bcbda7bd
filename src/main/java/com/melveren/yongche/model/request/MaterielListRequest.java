/*
 * Carries orderSn and a String type for a materiel-list request; both stay null until they are
 * set.
 */
package com.melveren.yongche.model.request;

public class MaterielListRequest extends BaseRequest {
    private String orderSn;
    private String type;

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setType(String type) {
        this.type = type;
    }
}
