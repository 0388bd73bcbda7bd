/*
 * Paging request for user coupons, filtered by type and money.
 */
package com.melveren.yongche.model.request;

public class Get_user_coupons_listRequest extends BaseRequest {
    public int page;
    public int type;
    public int pagesize;
    /**
     * money is a private double, unlike the public paging fields, so it is filled only through
     * setMoney.
     */
    private double money;

    public void setPage(int page) {
        this.page = page;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
