/*
 * Turns each connectivity broadcast into one EventBus post that says whether an active network is
 * connected at that moment. Intents of any other action are ignored. The state is read fresh from
 * ConnectivityManager rather than taken from the intent's extras.
 */
package com.melveren.yongche.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melveren.yongche.message.MainDataChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by the main page for connectivity changes. Each change is posted to the page as
 * MainDataChangeEvent 4 with whether the phone is now online (Boolean), which reloads the map data
 * when the network is back and warns when it is gone. Registering also delivers the current state
 * once.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * MainDataChangeEvent flag of a network state change.
     */
    public static final int FLAG_NETWORK_STATE = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // Boolean.valueOf boxes the result so it fits the event's data slot.
        EventBus.getDefault().post(new MainDataChangeEvent(FLAG_NETWORK_STATE, Boolean.valueOf(isConnected(context))));
    }

    /**
     * A missing ConnectivityManager or no active network counts as offline, so the page is told
     * false rather than nothing.
     */
    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
