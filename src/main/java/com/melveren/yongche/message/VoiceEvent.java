/*
 * Immutable event carrying one string to be spoken, returned unchanged by getMsg.
 */
package com.melveren.yongche.message;

/**
 * A text to speak.
 */
public class VoiceEvent {
    private String msg;

    public VoiceEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
