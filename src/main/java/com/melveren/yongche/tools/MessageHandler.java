/*
 * A Handler that passes every message it receives to the MessageCallback given at construction,
 * and drops messages when that callback is null. Its no-argument super constructor binds it to the
 * creating thread's Looper.
 */
package com.melveren.yongche.tools;

import android.os.Handler;
import android.os.Message;

import com.melveren.yongche.CallbackPackage.MessageCallback;

public class MessageHandler extends Handler {
    MessageCallback callback;

    public MessageHandler(MessageCallback callback){
        this.callback=callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(callback!=null){
            callback.handleMessage(msg);
        }
    }
}
