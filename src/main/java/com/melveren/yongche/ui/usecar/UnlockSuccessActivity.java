/*
 * Shown after a successful unlock, and returns to MainActivity with status 1 after about a second.
 * The first onResume starts a background thread that sleeps 1000 ms and then posts MSG_UNLOCK_DONE
 * to UnlockHandler. The handler does the navigation on the thread it was created on. It reaches
 * the activity through a weak reference, so a pending message does not keep the activity in
 * memory.
 */
package com.melveren.yongche.ui.usecar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.ui.main.MainActivity;

import java.lang.ref.WeakReference;

public class UnlockSuccessActivity extends BaseActivity implements View.OnClickListener {

    public static final int STATUS_SUCCESS = 1;
    private static final int MSG_UNLOCK_DONE = 522;
    /**
     * The flag keeps later resumes from starting a second timer thread and a second navigation.
     */
    private boolean firstResume = true;
    private UnlockHandler handler = new UnlockHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_success);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        sleep(1000);
                        // The message is queued to the handler from this background thread, and
                        // the intent is built and started only inside handleMessage.
                        handler.sendEmptyMessage(MSG_UNLOCK_DONE);
                    } catch (InterruptedException e) {
                        // If the sleep is interrupted, the message is still sent, 500 ms later, so
                        // the screen always moves on.
                        handler.sendEmptyMessageDelayed(MSG_UNLOCK_DONE, 500);
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    /**
     * The class is static and holds only a WeakReference, so queued messages do not keep the
     * finished activity from being collected.
     */
    private static class UnlockHandler extends Handler {

        WeakReference<UnlockSuccessActivity> activityRef;

        UnlockHandler(UnlockSuccessActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UnlockSuccessActivity activity = activityRef.get();
            // If the activity has already been collected, the message is dropped and nothing is
            // started.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UNLOCK_DONE:
                    Intent intent = new Intent(activity, MainActivity.class);
                    // Status 1 joins the 2 and 3 from UnlockErrorActivity under the same extra
                    // key.
                    intent.putExtra(UnlockCarActivity.EXTRA_UNLOCK_STATUS, STATUS_SUCCESS);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
            }
        }
    }

}
