package com.melveren.yongche.model.response;

import java.util.ArrayList;

public class UserCouponsResponse {
    private ArrayList<CouponItem> list;

    public ArrayList<CouponItem> getList() {
        return list;
    }

    public void setList(ArrayList<CouponItem> list) {
        this.list = list;
    }
}
