/*
 * Wraps a list of ResponsePileOrderList entries behind a getter and a setter; the list stays null
 * until it is set.
 */
package com.melveren.yongche.model.response;

import java.util.ArrayList;

public class ResponsePileOrderListBean {
    private ArrayList<ResponsePileOrderList> list;

    public ArrayList<ResponsePileOrderList> getList() {
        return list;
    }

    public void setList(ArrayList<ResponsePileOrderList> list) {
        this.list = list;
    }
}
