/*
 * Immutable result whose four fields are all set by one constructor. Nothing ties them together:
 * ok true with an error code, or a null order on success, are stored as given. Receivers therefore
 * branch on isOk before they read the other fields.
 */
package com.melveren.yongche.message;

import com.melveren.yongche.model.response.BigCustomerOrderBean;

/**
 * Result of a big-customer order confirmed with the PIN: the order on success, otherwise the
 * error code and message.
 */
public class PinBigCustomerResultEvent {
    private boolean ok;
    private int errCode;
    private String errMsg;
    private BigCustomerOrderBean orderBean;

    public PinBigCustomerResultEvent(boolean ok, int errCode, String errMsg, BigCustomerOrderBean orderBean) {
        this.ok = ok;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.orderBean = orderBean;
    }

    public boolean isOk() {
        return ok;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public BigCustomerOrderBean getOrderBean() {
        return orderBean;
    }
}
