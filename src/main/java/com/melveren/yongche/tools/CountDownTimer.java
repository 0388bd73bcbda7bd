/*
 * A countdown that passes each tick's remaining milliseconds and the finish to one optional
 * TickListener. The class name matches the Android timer it extends, so the parent type is written
 * fully qualified.
 */
package com.melveren.yongche.tools;

/**
 * 概述：倒计时（android.os.CountDownTimer），每个间隔和结束时通知TickListener。
 * start()后立即有第一次onTick。
 */
public class CountDownTimer extends android.os.CountDownTimer {

    private TickListener tickListener;

    /**
     * @param millisInFuture    总时长（毫秒）
     * @param countDownInterval 间隔（毫秒）
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With no listener set the ticks and the finish are dropped without error.
        if (tickListener != null) {
            tickListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (tickListener != null) {
            tickListener.onFinish();
        }
    }

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
