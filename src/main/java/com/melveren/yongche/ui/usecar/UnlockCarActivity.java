/*
 * Sends a door-unlock request for the car of the order passed as "bean" and, while it runs, plays
 * a timed progress animation. The success and error callbacks only record an outcome in
 * unlockResult. progressRunnable reads that value once the animation ends and opens the success or
 * error screen. The animation starts 1 s after the first onResume and steps every 100 ms, so the
 * decision comes about 4.1 s later. A result that arrives after that point is never read.
 */
package com.melveren.yongche.ui.usecar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melveren.yongche.R;
import com.melveren.yongche.model.CarModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.api.HttpSettings;
import com.melveren.yongche.model.request.Handle_car_doorRequest;
import com.melveren.yongche.model.response.StandardOrderInfo;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.tools.AppUtils;

/**
 * 开锁页面
 * <p/>
 * 进度动画结束后取开锁结果显示，未获得结果时按失败处理
 */
public class UnlockCarActivity extends BaseActivity implements View.OnClickListener,
        ModelCallBack {

    /**
     * This is the extra key that both result screens use to report the outcome to MainActivity.
     */
    public static final String EXTRA_UNLOCK_STATUS = "unlock_status";
    private StandardOrderInfo order;
    private ImageView progressView;
    private int progress = 0;
    /**
     * The handler is created with the activity on the main thread, so progressRunnable runs there
     * and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * This flag starts the animation only once, even if onResume runs again after the activity was
     * paused.
     */
    private boolean started = false;
    /**
     * 10000 is the top of the Android drawable level range that the progress image is stepped
     * through.
     */
    private final int maxProgress = 10000;
    private int unlockResult = 0; // 0未获得结果，1成功，2失败

    @Override
    public void success(@NonNull Object response) {
        // The callback's response is expected to be a String.
        handleUnlockResult((String) response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_car);
        StandardOrderInfo order = (StandardOrderInfo) getIntent()
                .getSerializableExtra("bean");
        // With no order, no request is sent and the screen closes at once.
        if (order == null) {
            AppUtils.showToast("当前没有订单");
            finish();
        } else {
            this.order = order;
            findViewById(R.id.back).setOnClickListener(this);
            progressView = (ImageView) findViewById(R.id.iv_progress);
            // The level is first set to the maximum and then the drawable's own level is set to 0,
            // so the animation starts from an empty image.
            progressView.setImageLevel(10000);
            progressView.getDrawable().setLevel(0);

            // 调用开门接口
            Handle_car_doorRequest request = new Handle_car_doorRequest();
            request.car_id = order.getCarId();
            request.type = 1;
            CarModel.getInstance().handleCarDoor(HttpSettings.unlockHttpConfig(), request, this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!started) {
            started = true;
            // The animation starts 1000 ms after the first onResume.
            handler.postDelayed(progressRunnable, 1000);
        }

    }

    Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {

            // The progress goes 0, 333, … 9990 over 31 ticks 100 ms apart. On the next tick it is
            // 10323, which is past 10000, so this branch routes to the next screen.
            if (progress <= maxProgress) {
                progressView.getDrawable().setLevel(progress);
                progress += 333;
                handler.postDelayed(progressRunnable, 100);
            } else {
                if (unlockResult == 0) {
                    // 0未获得结果
                    startActivity(new Intent(UnlockCarActivity.this, UnlockErrorActivity.class));
                    finish();
                } else if (unlockResult == 1) {
                    // 1成功
                    startActivity(new Intent(UnlockCarActivity.this,
                            UnlockSuccessActivity.class));
                    finish();
                } else if (unlockResult == 2) {
                    // 2，失败
                    startActivity(new Intent(UnlockCarActivity.this, UnlockErrorActivity.class));
                    finish();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pending ticks are removed so a runnable queued before back or finish does not start
        // another screen after destroy.
        handler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }

    }

    /**
     * 处理开锁结果
     *
     * @param result 为"true"时开锁成功，否则失败
     */
    public void handleUnlockResult(@NonNull String result) {
        // Only the exact, case-sensitive string "true" counts as success. "false", "TRUE" and
        // empty text all set 2.
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("true")) {
                unlockResult = 1;
            } else {
                unlockResult = 2;
            }
        } else {
            unlockResult = 2;
        }
    }

    @Override
    public void error(int errorCode, String errorMsg) {
        // Any error code records a failure. The screen still waits for the animation to end before
        // showing it.
        unlockResult = 2;
    }
}
