/*
 * Success flag and message, read through reflection; the no-argument constructor leaves them false
 * and null.
 */
package com.melveren.yongche.model.h5;

public class PayResult2JSBean {
    private boolean success;
    private String msg;

    public PayResult2JSBean() {
    }

    public PayResult2JSBean(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }
}
