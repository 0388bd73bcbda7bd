/*
 * Maps a ParamType constant to a new controller, and every call returns a fresh instance that
 * shares no state with earlier ones.
 */
package com.melveren.yongche.common.bluetooth;

import com.melveren.yongche.common.bluetooth.parameters.ParamType;

/**
 * Builds the controller for a kind of Bluetooth box.
 */
public class BluetoothBuilder {

    /**
     * @param type one of the ParamType constants
     */
    public IBluetoothController build(int type) {
        if (type == ParamType.WZC) {
            return new WZCBluetoothController();
        }
        // Any other type, including 0 from a Param whose type was never set, throws instead of
        // returning null.
        throw new IllegalArgumentException("No Bluetooth controller for " + type);
    }
}
