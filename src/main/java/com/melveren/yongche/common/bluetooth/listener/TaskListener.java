/*
 * Receives onTaskStart first, then one final success or error carrying a numeric code and a
 * message for the user.
 */
package com.melveren.yongche.common.bluetooth.listener;

/**
 * Progress of a Bluetooth task: started, then succeeded or failed with a code and message.
 */
public interface TaskListener {
    void onTaskStart();

    void onTaskSuccess(int code, String message);

    void onTaskError(int code, String message);
}
