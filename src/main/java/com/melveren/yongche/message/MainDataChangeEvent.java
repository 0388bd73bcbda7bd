/*
 * Immutable flag-plus-payload event. Because the data is untyped, a receiver checks the flag first
 * and then casts the payload to the type that flag implies.
 */
package com.melveren.yongche.message;

/**
 * A change for the main page: the flag says what changed (e.g. 9 panel heights, 11 seek-car
 * result), the data is what goes with it and may be null.
 */
public class MainDataChangeEvent {
    private int flag;
    private Object data;

    public MainDataChangeEvent(int flag, Object data) {
        this.flag = flag;
        this.data = data;
    }

    public int getFlag() {
        return flag;
    }

    public Object getData() {
        return data;
    }
}
