/*
 * Paging request for a user's order list, filtered by an int type. Type, page and page size are
 * zero when not set.
 */
package com.melveren.yongche.model.request;

public class UserOrderListReq extends BaseRequest {
    private int type;
    private int pagesize;
    private int page;

    public void setType(int type) {
        this.type = type;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
