/*
 * Runs the countdown by posting the tick Runnable to a main-thread Handler once a second. Each
 * tick lowers remaining, redraws the text and reports the percentage. The running flag and
 * removeCallbacks together stop it: a tick that was already dequeued still checks running first.
 * startTimer always stops any earlier countdown silently before it begins, so only one chain of
 * ticks exists.
 */
package com.melveren.yongche.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down seconds and shows the time left: type 1 as "mm:ss", other types as whole minutes
 * and seconds ("m分s秒"). The listener hears start(), onTimer(percent of the total left) each
 * second, and stop() when the time runs out or stopTimer() ends a running countdown;
 * stopTimer(false) ends it silently.
 */
public class MyTimerTextView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerListener timerListener;
    private int type;
    private long remaining;
    private long total;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Decrements before showing, so the first tick after startTimer(10, 10) shows 9.
            remaining--;
            showTime(remaining);
            if (timerListener != null) {
                timerListener.onTimer(percent());
            }
            // At zero the listener has already had onTimer(0); stopTimer(true) then sends stop().
            if (remaining <= 0) {
                stopTimer(true);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MyTimerTextView(Context context) {
        super(context);
    }

    public MyTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimerListener(TimerListener listener) {
        this.timerListener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Shows the given number of seconds without starting. */
    public void setTime(int seconds) {
        // Only sets the text; running, remaining and any pending tick are left as they are.
        showTime(seconds);
    }

    /** Counts down from remaining seconds; total is the full length, for the percentage. */
    public void startTimer(long remaining, long total) {
        stopTimer(false);
        this.remaining = Math.max(0, remaining);
        // A non-positive total falls back to remaining, and to at least 1, so percent() never
        // divides by zero: startTimer(30, 0) gives a total of 30 and 100%.
        this.total = total > 0 ? total : Math.max(1L, remaining);
        running = true;
        showTime(this.remaining);
        if (timerListener != null) {
            timerListener.start();
            timerListener.onTimer(percent());
        }
        // A start at zero seconds sends start(), onTimer(0) and stop() at once, and no tick is
        // posted.
        if (this.remaining <= 0) {
            stopTimer(true);
        } else {
            handler.postDelayed(tick, 1000);
        }
    }

    public void stopTimer() {
        stopTimer(true);
    }

    public void stopTimer(boolean notifyListener) {
        boolean wasRunning = running;
        running = false;
        handler.removeCallbacks(tick);
        // stop() is sent only if a countdown was actually running, so calling stopTimer twice
        // notifies once.
        if (wasRunning && notifyListener && timerListener != null) {
            timerListener.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops silently on detach, so no tick runs and no listener is called for a view that has
        // left the window.
        stopTimer(false);
    }

    private int percent() {
        // Integer division truncates: 45 of 60 seconds left gives 75, and 44 gives 73.
        return (int) (remaining * 100L / total);
    }

    private void showTime(long seconds) {
        long s = Math.max(0L, seconds);
        if (type == 1) {
            // Minutes are not capped at 59: 3725 seconds shows "62:05".
            setText(String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60));
        } else {
            setText(String.format(Locale.CHINA, "%d分%d秒", s / 60, s % 60));
        }
    }

    public interface TimerListener {

        void start();

        void onTimer(int progress);

        void stop();
    }
}
