/*
 * Carries one untyped order number on top of BaseRequest, null until setOrderNo is called.
 */
package com.melveren.yongche.model.request;

/**
 * 用户充电查询使用订单信息
 */

public class Get_order_infoRequest extends BaseRequest {

    private Object orderNo;

    public Object getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Object orderNo) {
        this.orderNo = orderNo;
    }

}
