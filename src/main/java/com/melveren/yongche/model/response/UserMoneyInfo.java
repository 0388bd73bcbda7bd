/*
 * Holds the user's balance as a double, which is 0.0 until set. It is Serializable and has no
 * other fields.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class UserMoneyInfo implements Serializable {
    private double userMoney;

    public double getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(double userMoney) {
        this.userMoney = userMoney;
    }
}
