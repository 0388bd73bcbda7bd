/*
 * The expected order is init with the car's Param, then connectedDevice to open the link, then
 * executeTask for each command, and cancelConnect to drop the link. isOpen and isConnect let
 * callers check the state first.
 */
package com.melveren.yongche.common.bluetooth;

import com.melveren.yongche.common.bluetooth.listener.TaskListener;
import com.melveren.yongche.common.bluetooth.parameters.Param;

/**
 * A Bluetooth link to a car: set up with the car's parameters, connected, and given numbered
 * tasks (e.g. 1 and 2 for the door commands) whose outcome goes to a TaskListener.
 */
public interface IBluetoothController {
    void init(Param<?> param);

    boolean isOpen();

    boolean isConnect();

    void connectedDevice(TaskListener listener);

    void executeTask(int task, TaskListener listener);

    void cancelConnect();
}
