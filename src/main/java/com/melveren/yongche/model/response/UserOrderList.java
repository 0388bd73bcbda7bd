/*
 * Order list page. nowDate is kept as an unparsed string beside the list of OrderBeanResponse
 * entries, and both are stored by reference and null until set.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class UserOrderList {
    private String nowDate;
    private List<OrderBeanResponse> list;

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public List<OrderBeanResponse> getList() {
        return list;
    }

    public void setList(List<OrderBeanResponse> list) {
        this.list = list;
    }
}
