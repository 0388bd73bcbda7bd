/*
 * Shows a running charge and keeps it current by polling. loadState asks the charging model for
 * the order state and updates the three text views. On both success and error, scheduleRefresh
 * queues the next call 30 s later, but only while resumed is true. onPause clears that flag and
 * the pending task, and onResume starts a fresh load. openOrderDetail is the single exit, used
 * both when a poll reports COMPLETED and after a successful stop; it cancels any pending refresh
 * before finishing.
 */
package com.melveren.yongche.ui.charging;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.CharingStateRequest;
import com.melveren.yongche.model.request.StopChargeRequest;
import com.melveren.yongche.model.response.CharingState;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.widgets.CommonDialog;

/**
 * A charge in progress, for the "orderSn" extra. The state is loaded from chargingStatus when the
 * screen shows and every 30 s while it stays visible. "结束充电" asks for confirmation and calls
 * stopCharge; once the server has stopped it (or reports the order completed) the charge order
 * detail opens in place of this screen.
 */
public class ChargingActivity extends BaseActivity {

    /**
     * 30 * 1000 = 30 000 ms, counted from each response rather than on a fixed clock, so a slow
     * request pushes the next one back.
     */
    private static final long REFRESH_INTERVAL_MS = 30 * 1000L;

    private String orderSn;
    /**
     * Set in onResume and cleared in onPause; scheduleRefresh reads it so a response arriving
     * after the screen is hidden does not restart polling.
     */
    private boolean resumed;
    private TextView stationNameView, powerView, moneyView;
    /**
     * Created on the main thread with the activity, so the posted refreshTask runs there and may
     * touch views.
     */
    private final Handler handler = new Handler();
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging);
        orderSn = getIntent().getStringExtra("orderSn");
        // Every request needs the order number, so the screen closes at once. Finishing inside
        // onCreate makes Android skip onResume, so loadState never runs with an empty orderSn.
        if (TextUtils.isEmpty(orderSn)) {
            Toast.makeText(this, "充电订单不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText("充电中");
        ((TextView) findViewById(R.id.tv_order_sn)).setText("订单编号：" + orderSn);
        stationNameView = (TextView) findViewById(R.id.tv_station_name);
        powerView = (TextView) findViewById(R.id.tv_power);
        moneyView = (TextView) findViewById(R.id.tv_money);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the queued task first keeps a manual refresh from leaving a second
                // timed poll pending; the response schedules the next one afresh.
                handler.removeCallbacks(refreshTask);
                loadState();
            }
        });
        findViewById(R.id.tv_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the right button is pressed; the left button has no
                // callback.
                new CommonDialog.Builder(ChargingActivity.this)
                        .message("确定结束充电吗？")
                        .leftText("取消", null)
                        .rightText("结束充电", new EventCallback() {
                            @Override
                            public void onEvent() {
                                stopCharge();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Every return to the screen loads at once instead of waiting a full interval.
        loadState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Drops a queued poll only; a request already in flight still completes, and
        // scheduleRefresh then sees resumed as false and posts nothing.
        handler.removeCallbacks(refreshTask);
    }

    private void loadState() {
        CharingStateRequest request = new CharingStateRequest();
        request.setOrderSn(orderSn);
        ChargingPileModel.getInstance().chargingStating(request, new ModelCallBack<CharingState>() {
            @Override
            public void success(CharingState state) {
                // A response can arrive after finish(), e.g. after openOrderDetail ran; returning
                // here prevents view updates on a closing screen or a second detail screen.
                if (isFinishing()) {
                    return;
                }
                // A null state skips the view update but still reaches scheduleRefresh, so polling
                // continues.
                if (state != null) {
                    // A completed order needs no more polling, so control goes straight to the
                    // detail screen without scheduling.
                    if ("COMPLETED".equals(state.getStatus())) {
                        openOrderDetail();
                        return;
                    }
                    stationNameView.setText(StringUtil.nonNull(state.getStationName()));
                    // Values are concatenated as they come, e.g. a total power of 12.5 shows
                    // "已充电量：12.5度".
                    powerView.setText("已充电量：" + state.getTotalPower() + "度");
                    moneyView.setText("当前费用：" + state.getTotalMoney() + "元");
                }
                scheduleRefresh();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                if (isFinishing()) {
                    return;
                }
                Toast.makeText(ChargingActivity.this, StringUtil.safeText(errorMsg), Toast.LENGTH_SHORT).show();
                // An error keeps polling at the normal interval instead of stopping it.
                scheduleRefresh();
            }
        });
    }

    private void scheduleRefresh() {
        // Removing before posting keeps at most one refresh queued, even when responses to a
        // manual and a timed request both arrive.
        handler.removeCallbacks(refreshTask);
        if (resumed) {
            handler.postDelayed(refreshTask, REFRESH_INTERVAL_MS);
        }
    }

    /**
     * The loading view stays up until the stop call answers; on failure polling continues
     * untouched and the user can try again.
     */
    private void stopCharge() {
        showLoading();
        StopChargeRequest request = new StopChargeRequest();
        request.setOrderSn(orderSn);
        ChargingPileModel.getInstance().stopCharge(request, new ModelCallBack<String>() {
            @Override
            public void success(String data) {
                dismissLoading();
                openOrderDetail();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismissLoading();
                Toast.makeText(ChargingActivity.this, StringUtil.safeText(errorMsg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * finish() removes this screen, so back from the detail screen does not return to a charge
     * that has ended.
     */
    private void openOrderDetail() {
        handler.removeCallbacks(refreshTask);
        Intent intent = new Intent(this, ChargeOrderDetailActivity.class);
        intent.putExtra("orderSn", orderSn);
        startActivity(intent);
        finish();
    }
}
