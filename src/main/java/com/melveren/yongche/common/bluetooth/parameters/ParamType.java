package com.melveren.yongche.common.bluetooth.parameters;

/**
 * Kinds of Bluetooth car box; the value goes to Param.setType and BluetoothBuilder.build.
 */
public class ParamType {
    /** The box whose parameters are a WZC (MAC, PIN, security code). */
    public static final int WZC = 1;
}
