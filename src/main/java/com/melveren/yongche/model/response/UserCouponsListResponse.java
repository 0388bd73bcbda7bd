package com.melveren.yongche.model.response;

import java.util.List;

public class UserCouponsListResponse {
    private List<CouponItem> records;

    public List<CouponItem> getRecords() {
        return records;
    }

    public void setRecords(List<CouponItem> records) {
        this.records = records;
    }
}
