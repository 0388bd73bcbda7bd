/*
 * Paging request for a charging-pile list, filtered by charging_pile_network_id.
 */
package com.melveren.yongche.model.request;

public class Charging_pile_listRequest extends BaseRequest {
    /**
     * These fields are public and also have setters, and page alone can be read back through
     * getPage.
     */
    public int charging_pile_network_id;
    public int pagesize;
    public int page;

    public void setCharging_pile_network_id(int charging_pile_network_id) {
        this.charging_pile_network_id = charging_pile_network_id;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
