/*
 * Holds the int type of a custom push message; this class gives no meaning to its values.
 */
package com.melveren.yongche.model.response;

public class JPushCustomMessage {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
