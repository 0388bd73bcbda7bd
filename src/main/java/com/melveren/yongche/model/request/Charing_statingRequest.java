/*
 * Carries a single untyped order number on top of BaseRequest, null until setOrderNo is called.
 */
package com.melveren.yongche.model.request;

/**
 * 查询进行中的订单
 */

public class Charing_statingRequest extends BaseRequest {

    private Object orderNo;

    public Object getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Object orderNo) {
        this.orderNo = orderNo;
    }

}
