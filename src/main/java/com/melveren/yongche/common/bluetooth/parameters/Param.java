/*
 * Plain mutable holder that pairs a box type with its typed data. An unset type stays 0, and an
 * unset data value stays null.
 */
package com.melveren.yongche.common.bluetooth.parameters;

/**
 * What a Bluetooth controller is initialised with: the kind of box (a ParamType constant) and its
 * connection data.
 *
 * @param <T> the data of that kind, e.g. {@link WZC}
 */
public class Param<T> {

    /**
     * One of the ParamType constants.
     */
    private int type;
    /**
     * May be null; WZCBluetoothController.init then treats the car as unset.
     */
    private T data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
