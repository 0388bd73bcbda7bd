/*
 * Immutable event carrying one phone number, which is set at construction and never checked for
 * null.
 */
package com.melveren.yongche.message;

/**
 * Asks for the given phone number to be called.
 */
public class CallPhoneEvent {
    private String phone;

    public CallPhoneEvent(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
