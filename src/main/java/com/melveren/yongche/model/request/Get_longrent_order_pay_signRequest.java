/*
 * Bean request for a long-rent order pay sign; getUrl always returns
 * ApiUrls.longrentOrderPaySignUrl.
 */
package com.melveren.yongche.model.request;

import com.melveren.yongche.app.ApiUrls;

public class Get_longrent_order_pay_signRequest extends BaseBeanRequest {
    /**
     * money is a String while payType and tenancy_type are ints; every field is public and has a
     * setter, so either way of filling them works.
     */
    public String money;
    public int payType;
    public String order_id;
    public int tenancy_type;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setTenancy_type(int tenancy_type) {
        this.tenancy_type = tenancy_type;
    }

    @Override
    public String getUrl() {
        return ApiUrls.longrentOrderPaySignUrl;
    }
}
