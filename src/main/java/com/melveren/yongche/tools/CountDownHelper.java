/*
 * A CountDownTimer that forwards each tick and the finish to up to two separate listener types.
 * Both may be set at once, and each callback notifies the Listener before the CountDownListener.
 * On finish the timer does not restart itself; onCountdownRestart leaves that decision to the
 * CountDownListener.
 */
package com.melveren.yongche.tools;

import android.os.CountDownTimer;

/**
 * 概述：轮询用的倒计时。每个间隔通知一次onTick；结束时Listener收到onFinish，
 * CountDownListener收到onCountdownRestart（由它决定是否重新开始）。
 */
public class CountDownHelper extends CountDownTimer {

    /**
     * Set through the overload taking Listener; the other overload sets countDownListener, and a
     * bare null argument needs a cast to choose between them.
     */
    private Listener listener;
    private CountDownListener countDownListener;

    /**
     * @param millisInFuture    总时长（毫秒）
     * @param countDownInterval 间隔（毫秒）
     */
    public CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setListener(CountDownListener listener) {
        this.countDownListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            // Listener gets no remaining time; only CountDownListener receives
            // millisUntilFinished.
            listener.onTick();
        }
        if (countDownListener != null) {
            countDownListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
        if (countDownListener != null) {
            // Fires only once the full time has passed; a timer stopped with cancel() reaches
            // neither finish callback.
            countDownListener.onCountdownRestart();
        }
    }

    public interface Listener {
        void onTick();

        void onFinish();
    }

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onCountdownRestart();
    }
}
