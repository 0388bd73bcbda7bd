/*
 * Paging request for system messages; page, pageSize and system_message_id are ints that read 0
 * until they are set.
 */
package com.melveren.yongche.model.request;

public class Get_system_message_listRequest extends BaseRequest {
    private int page;
    private int pageSize;
    /**
     * system_message_id is set apart from the paging values, so each can be filled without the
     * others.
     */
    private int system_message_id;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSystem_message_id(int system_message_id) {
        this.system_message_id = system_message_id;
    }
}
