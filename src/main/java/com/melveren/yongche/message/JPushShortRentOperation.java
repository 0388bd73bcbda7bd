/*
 * Immutable wrapper for one integer short-rent push code, fixed at construction and read back
 * through getType.
 */
package com.melveren.yongche.message;

/**
 * A push message about a short-rent order; the type is the push code (2001 to 2007).
 */
public class JPushShortRentOperation {
    private int type;

    public JPushShortRentOperation(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
