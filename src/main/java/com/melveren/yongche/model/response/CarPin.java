/*
 * Holds one user PIN String, with a plain getter and setter.
 */
package com.melveren.yongche.model.response;

public class CarPin {
    private String userPin;

    public String getUserPin() {
        return userPin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }
}
