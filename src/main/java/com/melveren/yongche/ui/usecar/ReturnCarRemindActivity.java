/*
 * Shows a return-car reminder for an order; the next-step button opens OrderPayActivity with the
 * same network name and order passed on. Both intent extras are required: if either is missing, it
 * shows a toast and finishes before registering on the EventBus. While open, it listens for
 * short-rent push operations. For type 2003 it opens MainActivity and cancels the event for later
 * subscribers.
 */
package com.melveren.yongche.ui.usecar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.message.JPushShortRentOperation;
import com.melveren.yongche.model.response.StandardOrderInfo;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReturnCarRemindActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ReturnCarRemindActivity";
    private String network_name;
    private StandardOrderInfo standardOrderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_car_remind);
        network_name = getIntent().getStringExtra("network_name");
        standardOrderInfo = getIntent().getParcelableExtra("standard_order_info");
        // Finishing here skips EventBus registration and all view setup, and onDestroy's guarded
        // unregister copes with that.
        if (TextUtils.isEmpty(network_name) || standardOrderInfo == null) {
            AppUtils.showToast("订单或网点名字不存在！");
            finish();
        } else {
            // The isRegistered check keeps register from being called twice for this instance.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            ((TextView) findViewById(R.id.title)).setText("还车提醒");

            ImageView back = (ImageView) findViewById(R.id.back);
            back.setOnClickListener(this);

            findViewById(R.id.tv_next_step).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_next_step:
                Intent intent = new Intent(this, OrderPayActivity.class);
                intent.putExtra("network_name", network_name);
                // The cast selects the putExtra(String, Parcelable) overload, so OrderPayActivity
                // can read the order with getParcelableExtra.
                intent.putExtra("standard_order_info", (Parcelable) standardOrderInfo);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 监听后台事件，进行相应的处理
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 13)
    public void backStageEvent(JPushShortRentOperation push) {
        // Only push type 2003 is handled. POSTING mode is required for cancelEventDelivery, and
        // priority 13 lets this subscriber run before lower-priority ones, which then never
        // receive the event.
        switch (push.getType()) {
            case 2003:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                EventBus.getDefault().cancelEventDelivery(push);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the early-finish path in onCreate never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
