/*
 * Runs a one-second Handler loop on the main thread. startTimer sets remaining and posts tick, and
 * each tick subtracts one and redraws. The last tick, or stopTimer, clears running and removes
 * pending ticks.
 */
package com.melveren.yongche.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down the given seconds and shows "mm:ss". The listener hears start() and, when the time
 * runs out or stopTimer() ends a running countdown, stop().
 */
public class TimerTaskTextView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerListener timerListener;
    private long remaining;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that was already dequeued when stopTimer ran finds running false and does
            // nothing.
            if (!running) {
                return;
            }
            remaining--;
            showTime();
            if (remaining <= 0) {
                stopTimer();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimerTaskTextView(Context context) {
        super(context);
    }

    public TimerTaskTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimerListener(TimerListener listener) {
        this.timerListener = listener;
    }

    public void startTimer(long seconds) {
        // Removes any earlier countdown's tick, so a restart never runs two loops; stop() is not
        // called for the countdown it replaces.
        handler.removeCallbacks(tick);
        // Negative or zero input shows 00:00 and stops at once, so the listener gets start() and
        // then stop().
        remaining = Math.max(0, seconds);
        running = true;
        showTime();
        if (timerListener != null) {
            timerListener.start();
        }
        if (remaining <= 0) {
            stopTimer();
        } else {
            handler.postDelayed(tick, 1000);
        }
    }

    public void stopTimer() {
        // stop() fires only for a countdown that was running, so repeated calls report it once.
        boolean wasRunning = running;
        running = false;
        handler.removeCallbacks(tick);
        if (wasRunning && timerListener != null) {
            timerListener.stop();
        }
    }

    private void showTime() {
        long s = Math.max(0, remaining);
        // Minutes are not wrapped into hours, e.g. 3725 seconds shows 62:05.
        setText(String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60));
    }

    public interface TimerListener {

        void start();

        void stop();
    }
}
