/*
 * Event with a fixed type and an optional request. The constructor sets only the type, and the
 * short-rent request stays null unless setShortRequest is called, so only senders that set it pass
 * an order along.
 */
package com.melveren.yongche.message;

import com.melveren.yongche.model.request.AddUserOrderReq;

/**
 * Asks for the PIN dialog; the type says which order it confirms, the request is the short-rent
 * order to place.
 */
public class PinEvent {
    private int type;
    private AddUserOrderReq shortRequest;

    public PinEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public AddUserOrderReq getShortRequest() {
        return shortRequest;
    }

    public void setShortRequest(AddUserOrderReq shortRequest) {
        this.shortRequest = shortRequest;
    }
}
