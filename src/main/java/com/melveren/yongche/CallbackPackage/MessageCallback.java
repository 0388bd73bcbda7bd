/*
 * A single hook that receives each android.os.Message delivered to its handler.
 */
package com.melveren.yongche.CallbackPackage;

import android.os.Message;

/**
 * Receives the messages of tools.MessageHandler.
 */
public interface MessageCallback {
    void handleMessage(Message msg);
}
