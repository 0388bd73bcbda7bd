/*
 * Paging request for time-share orders. Page and page size are Strings, so no numeric check
 * happens here and unset values stay null.
 */
package com.melveren.yongche.model.request;

public class TimeShareUserOrdersRequest extends BaseRequest {
    private String page;
    private String pageSize;

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
