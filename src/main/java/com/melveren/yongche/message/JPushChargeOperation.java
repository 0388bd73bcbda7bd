/*
 * Immutable wrapper for one integer push code, fixed at construction and read back through
 * getType.
 */
package com.melveren.yongche.message;

/**
 * A push message about a charging order; the type is the push code (e.g. 5002).
 */
public class JPushChargeOperation {
    private int type;

    public JPushChargeOperation(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
