/*
 * Shows a progress ring that advances one step per second while a start-charge request runs, then
 * moves on to a result screen. onCreate starts the ProgressHandler ticking and sends a request
 * built from intent extras. Whichever callback fires sets chargeDone, and the handler checks it on
 * every tick, so the ring stops once a reply arrives. On success it opens either a web page for a
 * car-order charge or ChargingActivity; every reply path finishes this screen, and back presses
 * are ignored while waiting.
 */
package com.melveren.yongche.ui.charging;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.common.widgets.countdownView.CountdownView;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.h5.ShortTimeChargeBean;
import com.melveren.yongche.model.request.StartChargeRequest;
import com.melveren.yongche.model.response.ResponseStartCharge;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.webview.CommentWebviewActivity;

import java.lang.ref.WeakReference;

/**
 * 等待设备响应页面
 */

public class WaitEquipmentResponseActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate; the SN, start way and source go straight into the
     * request, while the car-order number is only used after success to pick the next screen.
     */
    public static final String SN = "sn";
    public static final String INTENT_CHARGE_START_WAY = "chargeStartWay";
    public static final String INTENT_CHARGE_SOURCE = "chargeSource";
    public static final String INTENT_USECAR_ORDER_SN = "usecar_order_sn";

    /**
     * Created by the field initializer so it exists before onCreate queues the first tick; it
     * holds the activity only through a weak reference.
     */
    private ProgressHandler progressHandler = new ProgressHandler(this);

    private CountdownView countdownView;
    /**
     * Set true by both callbacks; once true, queued ticks are ignored and no new ones are
     * scheduled.
     */
    private boolean chargeDone = false;
    /**
     * Current ring value from 1 to 100, advanced only by the handler.
     */
    private int progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_equipment_response);
        countdownView = (CountdownView) findViewById(R.id.countDownView);
        // The ring has 100 steps and starts at 1 with the first tick one second later, so it
        // reaches 100 after 99 ticks, about 99 seconds.
        countdownView.setTotalProgress(100);
        countdownView.setCurrentProgress(1);
        progress = 1;
        progressHandler.sendEmptyMessageDelayed(1, 1000);

        StartChargeRequest startChargeRequest = new StartChargeRequest();
        startChargeRequest.setSn(getIntent().getStringExtra(SN));
        startChargeRequest.setChargeStartWay(getIntent().getStringExtra(INTENT_CHARGE_START_WAY));
        startChargeRequest.setChargeSource(getIntent().getStringExtra(INTENT_CHARGE_SOURCE));

        ChargingPileModel.getInstance().startCharge(startChargeRequest, new ModelCallBack() {
            @Override
            public void success(Object response) {
                onChargeStarted((ResponseStartCharge) response);
            }

            private void onChargeStarted(ResponseStartCharge responseStartCharge) {
                // Set first so that a tick already in the queue does nothing after this reply.
                chargeDone = true;
                // A missing body or an empty charge order number cannot lead to either next
                // screen, so a toast is shown and the screen closes.
                if (null == responseStartCharge || TextUtils.isEmpty(responseStartCharge.getOrderSn())) {
                    Toast.makeText(WaitEquipmentResponseActivity.this, "开始充电返回数据为空", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    String usecarOrderSn = getIntent().getStringExtra(INTENT_USECAR_ORDER_SN);
                    String orderSn = responseStartCharge.getOrderSn();
                    // A non-empty car-order number from the intent means this charge belongs to a
                    // car order: both numbers are packed into a ShortTimeChargeBean, sent to the
                    // web page as JSON, and back_to_home is passed along.
                    if (!TextUtils.isEmpty(usecarOrderSn)) {
                        //用车订单中的充电，进入充电成功页面
                        ShortTimeChargeBean bean = new ShortTimeChargeBean();
                        bean.setShortTimeUseCarOrderSn(usecarOrderSn);
                        bean.setChargeOrderSn(orderSn);
                        Intent intent = new Intent(WaitEquipmentResponseActivity.this, CommentWebviewActivity.class);
                        intent.putExtra("url", "https://h5.carsharing.example/app/main/#/charge-success?from=wait_charge_response");
                        intent.putExtra("shorttime_charge_success", JsonUtils.getInstance().toJson(bean));
                        intent.putExtra("back_to_home", true);
                        startActivity(intent);
                        finish();
                    } else {
                        //正常充电流程
                        Intent intent = new Intent(WaitEquipmentResponseActivity.this, ChargingActivity.class);
                        intent.putExtra("orderSn", orderSn);
                        startActivity(intent);
                        finish();
                    }
                }

            }

            @Override
            public void error(int errorCode, String msg) {
                // Errors end the wait the same way as success, showing the server message before
                // closing.
                chargeDone = true;
                Toast.makeText(WaitEquipmentResponseActivity.this, StringUtil.safeText(msg), Toast.LENGTH_SHORT)
                        .show();
                finish();
            }
        });
    }

    /**
     * The empty body keeps the user on this screen until a reply finishes it.
     */
    @Override
    public void onBackPressed() {
        //不响应统一等待
    }

    /**
     * A static nested class holding only a WeakReference, so a delayed message still in the queue
     * does not keep a closed activity reachable; if the activity is gone, the tick is dropped.
     */
    static class ProgressHandler extends Handler {

        WeakReference<WaitEquipmentResponseActivity> activityRef;

        ProgressHandler(WaitEquipmentResponseActivity activity) {
            super();
            activityRef = new WeakReference<WaitEquipmentResponseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WaitEquipmentResponseActivity activity = activityRef.get();
            if (null != activity && !activity.chargeDone) {
                switch (msg.what) {
                    // Only what == 1 is handled. Each tick raises progress, draws it, and
                    // reschedules itself while the value is below 100. For example, 98 becomes 99
                    // and is rescheduled, while 99 becomes 100 and stops.
                    case 1:
                        activity.progress++;
                        if (activity.progress < 100) {
                            activity.countdownView.setCurrentProgress(activity.progress);
                            activity.progressHandler.sendEmptyMessageDelayed(1, 1000);
                        } else {
                            activity.countdownView.setCurrentProgress(activity.progress);
                        }
                        break;
                }
            }
        }
    }
}
