/*
 * Holds a single untyped subscription id on top of BaseRequest, and it stays null until the setter
 * runs.
 */
package com.melveren.yongche.model.request;

public class Cancel_longrent_subscribeRequest extends BaseRequest {

    private Object subscribe_id;

    public Object getSubscribe_id() {
        return subscribe_id;
    }

    public void setSubscribe_id(Object subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

}
