/*
 * Paging request for charging pile orders, whose int page and page size default to zero.
 */
package com.melveren.yongche.model.request;

public class UserPileOrdersRequest extends BaseRequest {
    private int page;
    private int pageSize;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
