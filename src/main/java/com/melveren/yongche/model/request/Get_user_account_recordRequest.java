/*
 * Paging request for account records; pagesize and page are set separately and read 0 by default.
 */
package com.melveren.yongche.model.request;

public class Get_user_account_recordRequest extends BaseRequest {
    private int pagesize;
    private int page;

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
