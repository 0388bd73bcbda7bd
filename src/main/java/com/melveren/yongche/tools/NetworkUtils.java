/*
 * Reports whether the device currently has a connected active network.
 */
package com.melveren.yongche.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melveren.yongche.app.MainAppcation;

/**
 * 概述：网络状态
 */
public class NetworkUtils {

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MainAppcation.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            // Without the system connectivity service the device is reported offline.
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which also counts as offline.
        return info != null && info.isConnected();
    }
}
