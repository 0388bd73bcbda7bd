/*
 * Holds paging values, page and page size, as untyped fields on top of BaseRequest. Both stay null
 * until their setters run, and nothing here checks their range.
 */
package com.melveren.yongche.model.request;

/**
 * 获取充电桩订单列表
 */


public class Get_Pile_Order_ListRequest extends BaseRequest {

    private Object page;
    private Object pagesize;

    public Object getPage() {
        return page;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public Object getPagesize() {
        return pagesize;
    }

    public void setPagesize(Object pagesize) {
        this.pagesize = pagesize;
    }

}
