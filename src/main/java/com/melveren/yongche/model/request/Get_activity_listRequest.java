/*
 * Paging request for activities in an area; pageSize and page read 0, and area_code reads null,
 * until their setters run.
 */
package com.melveren.yongche.model.request;

public class Get_activity_listRequest extends BaseRequest {
    private int pageSize;
    private int page;
    private String area_code;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }
}
