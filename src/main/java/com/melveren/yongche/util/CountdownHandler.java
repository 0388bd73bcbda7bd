/*
 * Sends every message to the given callback on the main thread, because the handler is bound to
 * the main looper whatever thread builds it or posts to it. With a null callback, messages are
 * dropped.
 */
package com.melveren.yongche.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melveren.yongche.http.HandlerCallbacks;

/**
 * 概述：主线程Handler，把收到的消息（如倒计时的每一跳）交给回调处理
 */
public class CountdownHandler extends Handler {

    private final HandlerCallbacks.HandlerCallback callback;

    public CountdownHandler(HandlerCallbacks.HandlerCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
