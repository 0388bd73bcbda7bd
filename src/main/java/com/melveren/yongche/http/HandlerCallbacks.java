/*
 * Groups the callback interfaces through which Handlers pass their messages on to other classes.
 */
package com.melveren.yongche.http;

import android.os.Message;

/**
 * Callbacks of the app's Handlers.
 */
public interface HandlerCallbacks {

    /**
     * Receives the messages of a Handler, e.g. the ticks of util.CountdownHandler.
     */
    interface HandlerCallback {
        void handleMessage(Message message);
    }
}
