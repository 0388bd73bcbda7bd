/*
 * Runs one GATT session at a time as a small state machine kept in gatt, commandChannel, connected
 * and pending. connectedDevice checks its inputs and calls connectGatt. The callbacks, each posted
 * to the main thread, then go from connection state to service discovery to the PIN write to the
 * write acknowledgement, which sets connected and completes the pending listener. executeTask uses
 * the same pending slot and timeout for one door command. succeed and fail are the only places
 * that clear pending and the timer, so each task gets at most one final callback.
 */
package com.melveren.yongche.common.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.common.bluetooth.listener.TaskListener;
import com.melveren.yongche.common.bluetooth.parameters.Param;
import com.melveren.yongche.common.bluetooth.parameters.WZC;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Talks to a rent car's Bluetooth box over Bluetooth LE (GATT).
 * <p>
 * Connecting: the box is found by its MAC address, its services are discovered, and the first
 * writable characteristic outside the generic services becomes the command channel. The session
 * is then opened by writing the PIN frame; the box accepting that write means connected.
 * <p>
 * Frames written: one command byte followed by the ASCII code, {@link #CMD_AUTH} + PIN,
 * {@link #CMD_OPEN} or {@link #CMD_CLOSE} + security code. A command counts as done when the box
 * acknowledges the write.
 * <p>
 * One task runs at a time, each with a time limit. Listener calls arrive on the main thread.
 */
public class WZCBluetoothController implements IBluetoothController {

    /**
     * executeTask: unlock the doors.
     */
    public static final int TASK_OPEN = 1;
    /**
     * executeTask: lock the doors.
     */
    public static final int TASK_CLOSE = 2;

    /**
     * onTaskError codes.
     */
    private static final int ERROR_NO_BLUETOOTH = 1001;
    private static final int ERROR_BLUETOOTH_OFF = 1002;
    private static final int ERROR_BAD_PARAM = 1003;
    private static final int ERROR_NOT_CONNECTED = 1004;
    private static final int ERROR_CONNECT = 1005;
    private static final int ERROR_TIMEOUT = 1006;
    private static final int ERROR_WRITE = 1007;
    private static final int ERROR_PERMISSION = 1008;
    /**
     * Another connect or command is still pending; the new call is refused rather than queued.
     */
    private static final int ERROR_BUSY = 1009;

    /**
     * First byte of each frame, followed by ASCII text; for example, CMD_OPEN with security code
     * "AB12" gives the bytes 0x01 0x41 0x42 0x31 0x32.
     */
    static final byte CMD_AUTH = 0x00;
    static final byte CMD_OPEN = 0x01;
    static final byte CMD_CLOSE = 0x02;

    /**
     * Covers the whole chain from connectGatt to the PIN acknowledgement, not each step on its
     * own.
     */
    private static final long CONNECT_TIMEOUT_MS = 15000;
    /**
     * Covers one command, from the write to its acknowledgement.
     */
    private static final long COMMAND_TIMEOUT_MS = 10000;

    /**
     * Generic Access and Generic Attribute, present on every box; never the command channel.
     */
    private static final UUID GENERIC_ACCESS = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    private static final UUID GENERIC_ATTRIBUTE = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");

    /**
     * All callbacks are posted here, so the fields are only changed on the main looper, as long as
     * the public methods are also called there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null on devices without Bluetooth; isOpen and connectedDevice check for this.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    private WZC wzc;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic commandChannel;
    /**
     * Set only when the box acknowledges the PIN frame; closeGatt clears it.
     */
    private boolean connected;

    /**
     * The task waiting for the box (connecting or a command), null when none.
     */
    private TaskListener pending;
    /**
     * Shared by both kinds of task; removeCallbacks in succeed and fail disarms it.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // connected shows which timer fired: false means the connect chain, whose half-open
            // GATT is then closed, while a command timeout leaves the link up.
            boolean wasConnecting = !connected;
            fail(ERROR_TIMEOUT, wasConnecting ? "连接超时，请靠近车辆后重试" : "车辆无响应，请稍后再试");
            if (wasConnecting) {
                closeGatt();
            }
        }
    };

    @Override
    public void init(Param<?> param) {
        // Re-initialising drops any session and fails any pending task, so a link to the old box
        // never serves the new car.
        cancelConnect();
        Object data = param == null ? null : param.getData();
        // Any other data type, or a null Param, leaves wzc null, and connectedDevice then reports
        // bad parameters.
        wzc = data instanceof WZC ? (WZC) data : null;
    }

    @Override
    public boolean isOpen() {
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public boolean isConnect() {
        return connected && gatt != null;
    }

    @Override
    public void connectedDevice(TaskListener listener) {
        // onTaskStart comes before every check, so each early return below still gives the
        // listener a start and one synchronous end.
        listener.onTaskStart();
        if (pending != null) {
            listener.onTaskError(ERROR_BUSY, "正在处理上一个操作，请稍后");
            return;
        }
        if (adapter == null) {
            listener.onTaskError(ERROR_NO_BLUETOOTH, "该手机不支持蓝牙");
            return;
        }
        // The MAC is upper-cased because checkBluetoothAddress accepts only capital hex digits.
        if (wzc == null || TextUtils.isEmpty(wzc.getMacAdress())
                || !BluetoothAdapter.checkBluetoothAddress(wzc.getMacAdress().toUpperCase())) {
            listener.onTaskError(ERROR_BAD_PARAM, "车辆蓝牙信息有误");
            return;
        }
        if (!adapter.isEnabled()) {
            // The user is asked to switch Bluetooth on; connecting is tried again afterwards.
            requestEnable();
            listener.onTaskError(ERROR_BLUETOOTH_OFF, "请开启手机蓝牙后重新连接");
            return;
        }
        // An open session is reused: success is reported at once and no new GATT is created.
        if (isConnect()) {
            listener.onTaskSuccess(0, "已连接");
            return;
        }
        // Any earlier GATT handle is closed first, so its late callbacks fail the identity checks
        // in gattCallback.
        closeGatt();
        pending = listener;
        // The timer is armed before connectGatt, so a connection that never calls back still ends
        // the task.
        mainHandler.postDelayed(timeout, CONNECT_TIMEOUT_MS);
        try {
            BluetoothDevice device = adapter.getRemoteDevice(wzc.getMacAdress().toUpperCase());
            // Falls back to the application context when no owner screen is set.
            Context context = wzc.getOwner() != null ? wzc.getOwner() : MainAppcation.getInstance();
            // autoConnect false asks for a direct connection attempt now instead of waiting in the
            // background for the box to appear.
            gatt = device.connectGatt(context, false, gattCallback);
            // pending is already set, so fail clears it and the timer and then tells the listener.
            if (gatt == null) {
                fail(ERROR_CONNECT, "连接车辆蓝牙失败");
            }
        } catch (SecurityException e) {
            fail(ERROR_PERMISSION, "没有使用蓝牙的权限");
        } catch (IllegalArgumentException e) {
            fail(ERROR_BAD_PARAM, "车辆蓝牙信息有误");
        }
    }

    @Override
    public void executeTask(int task, TaskListener listener) {
        listener.onTaskStart();
        if (task != TASK_OPEN && task != TASK_CLOSE) {
            listener.onTaskError(ERROR_BAD_PARAM, "不支持的操作");
            return;
        }
        // Needs a finished connectedDevice: connected is set by the PIN acknowledgement and a
        // command channel has been found.
        if (!isConnect() || commandChannel == null) {
            listener.onTaskError(ERROR_NOT_CONNECTED, "蓝牙未连接");
            return;
        }
        // A command cannot overlap the connect chain or another command, because pending holds
        // only one listener.
        if (pending != null) {
            listener.onTaskError(ERROR_BUSY, "正在处理上一个操作，请稍后");
            return;
        }
        pending = listener;
        mainHandler.postDelayed(timeout, COMMAND_TIMEOUT_MS);
        byte command = task == TASK_OPEN ? CMD_OPEN : CMD_CLOSE;
        // false means the write was never queued, so no acknowledgement will come, and failing now
        // stops the timer; a null security code sends the command byte alone.
        if (!write(frame(command, wzc.getSecurityCode()))) {
            fail(ERROR_WRITE, "发送指令失败");
        }
    }

    @Override
    public void cancelConnect() {
        // The waiting listener gets an error before the link goes, so it is never left without an
        // answer.
        if (pending != null) {
            fail(ERROR_CONNECT, "连接已断开");
        }
        closeGatt();
    }

    private void requestEnable() {
        Activity owner = wzc != null ? wzc.getOwner() : null;
        // A finishing screen cannot show the prompt, so the prompt is skipped; the error is
        // reported either way.
        if (owner != null && !owner.isFinishing()) {
            try {
                owner.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } catch (RuntimeException e) {
                // No settings screen or no permission: the message already tells the user.
            }
        }
    }

    private void closeGatt() {
        // The flags are reset even when gatt is already null, so isConnect and executeTask see no
        // link.
        connected = false;
        commandChannel = null;
        if (gatt != null) {
            try {
                // disconnect drops the link and close frees the client; nulling gatt afterwards
                // makes late callbacks from this handle fail the identity check.
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException ignored) {
                // Without the permission there is nothing to close on our side.
            }
            gatt = null;
        }
    }

    private static byte[] frame(byte command, String code) {
        // US-ASCII gives one byte per character, and characters outside ASCII become '?'.
        byte[] text = (code == null ? "" : code).getBytes(Charset.forName("US-ASCII"));
        byte[] frame = new byte[text.length + 1];
        frame[0] = command;
        System.arraycopy(text, 0, frame, 1, text.length);
        return frame;
    }

    /**
     * Returns whether the write was queued, not whether the box accepted it; acceptance arrives
     * later in onCharacteristicWrite.
     */
    private boolean write(byte[] frame) {
        if (gatt == null || commandChannel == null) {
            return false;
        }
        try {
            commandChannel.setValue(frame);
            return gatt.writeCharacteristic(commandChannel);
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Ends the pending task with success (on the main thread).
     */
    private void succeed(final String message) {
        mainHandler.removeCallbacks(timeout);
        // pending is cleared before the callback, so a listener that starts a new task from inside
        // it is not refused as busy.
        final TaskListener listener = pending;
        pending = null;
        if (listener != null) {
            listener.onTaskSuccess(0, message);
        }
    }

    /**
     * Ends the pending task with an error (on the main thread).
     */
    private void fail(int code, String message) {
        // Same order as succeed (timer, then pending, then listener), so the listener may start
        // another task.
        mainHandler.removeCallbacks(timeout);
        TaskListener listener = pending;
        pending = null;
        if (listener != null) {
            listener.onTaskError(code, message);
        }
    }

    /**
     * GATT callbacks arrive on a binder thread; every step is moved to the main thread.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt changed, final int status, final int newState) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Callbacks from a GATT that was closed or replaced are ignored.
                    if (changed != gatt) {
                        return;
                    }
                    // Only a successful connection moves on; the discovery result arrives in
                    // onServicesDiscovered.
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        try {
                            if (!gatt.discoverServices()) {
                                fail(ERROR_CONNECT, "连接车辆蓝牙失败");
                                closeGatt();
                            }
                        } catch (SecurityException e) {
                            fail(ERROR_PERMISSION, "没有使用蓝牙的权限");
                            closeGatt();
                        }
                    } else {
                        // Read before closeGatt resets it, to tell a dropped session from a failed
                        // connection.
                        boolean wasConnected = connected;
                        closeGatt();
                        // With no pending task, fail only stops the timer, so a drop between tasks
                        // reaches no listener.
                        fail(ERROR_CONNECT, wasConnected ? "蓝牙连接已断开" : "连接车辆蓝牙失败");
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt discovered, final int status) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (discovered != gatt) {
                        return;
                    }
                    // A failed discovery is treated the same as a missing command channel.
                    commandChannel = status == BluetoothGatt.GATT_SUCCESS ? findCommandChannel(gatt) : null;
                    // The PIN frame is the first write, and its acknowledgement, not the
                    // connection itself, completes connectedDevice; a null PIN sends the bare auth
                    // byte.
                    if (commandChannel == null || !write(frame(CMD_AUTH, wzc.getPinCode()))) {
                        fail(ERROR_CONNECT, "未找到车辆蓝牙服务");
                        closeGatt();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt written, BluetoothGattCharacteristic characteristic, final int status) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (written != gatt) {
                        return;
                    }
                    // Both the PIN acknowledgement and command acknowledgements arrive here;
                    // connected tells them apart.
                    if (!connected) {
                        // The answer to the PIN frame opens or refuses the session.
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            connected = true;
                            succeed("已连接");
                        } else {
                            fail(ERROR_CONNECT, "车辆蓝牙验证失败");
                            closeGatt();
                        }
                    } else if (status == BluetoothGatt.GATT_SUCCESS) {
                        succeed("操作成功");
                    } else {
                        // A refused command leaves the session open for another try.
                        fail(ERROR_WRITE, "操作失败");
                    }
                }
            });
        }
    };

    /**
     * Picks the first writable characteristic in discovery order, and write-without-response also
     * qualifies; returns null when only the generic services carry one.
     */
    private static BluetoothGattCharacteristic findCommandChannel(BluetoothGatt gatt) {
        for (BluetoothGattService service : gatt.getServices()) {
            if (GENERIC_ACCESS.equals(service.getUuid()) || GENERIC_ATTRIBUTE.equals(service.getUuid())) {
                continue;
            }
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                        || (properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                    return characteristic;
                }
            }
        }
        return null;
    }
}
