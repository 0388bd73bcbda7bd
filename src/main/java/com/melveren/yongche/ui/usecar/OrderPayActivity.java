/*
 * Runs the payment screen for a short-rental order. It reads the order and the return-point name
 * from the launching Intent, then polls the billed amount through OrderPayPresenter, which answers
 * through the OrderPayView callbacks. Each successful amount is stored in orderMoney and drawn by
 * refreshOrderViews, and the order's lock flag decides whether the submit button is enabled. Until
 * a coupon count arrives, each amount result also requests one. Picking a coupon in
 * UseCouponsActivity re-queries the amount with it. Submitting sends the latest amount and time
 * sign to payOrder, and the result code picks the next screen.
 */
package com.melveren.yongche.ui.usecar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveren.yongche.R;
import com.melveren.yongche.adapter.OrderValuationAdapter;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.listener.ConfirmListener;
import com.melveren.yongche.message.JPushShortRentOperation;
import com.melveren.yongche.model.request.PayOrderRequest;
import com.melveren.yongche.model.response.AppConfig;
import com.melveren.yongche.model.response.CouponItem;
import com.melveren.yongche.model.response.CouponsCountResponse;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.OrderAmountDTO;
import com.melveren.yongche.model.response.ResponseUserOrderMoney;
import com.melveren.yongche.model.response.StandardOrderInfo;
import com.melveren.yongche.presenter.usecar.OrderPayPresenter;
import com.melveren.yongche.tools.CountDownTimer;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.common.utils.LinearLayoutManagerWrapper;
import com.melveren.yongche.tools.TimeUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.usecar.view.OrderPayView;
import com.melveren.yongche.webview.MyWalletWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短租订单付款。
 */

public class OrderPayActivity extends BaseActivity implements View.OnClickListener, OrderPayView {

    /**
     * Intent extra keys for the launching screen; onCreate finishes immediately if the order is
     * missing or the return-point name is empty.
     */
    public static final String NETWORK_NAME = "network_name";
    public static final String STAND_ORDER_INFO = "standard_order_info";

    private static final String TAG = "OrderPayActivity";
    /**
     * Request code for UseCouponsActivity; onActivityResult only reads results carrying this code
     * and RESULT_OK.
     */
    private static final int REQUEST_CODE_COUPON = 1;

    @BindView(R.id.tv_charges)
    TextView mCharges;
    @BindView(R.id.tv_use_car_time)
    TextView mTotalTime;
    @BindView(R.id.tv_qu_network_name)
    TextView mQuNetworkName;
    @BindView(R.id.tv_start_time)
    TextView mStartTime;
    @BindView(R.id.tv_huan_network_name)
    TextView mHuanNetworkName;
    @BindView(R.id.tv_huan_time)
    TextView mEndTime;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_coupons_detail)
    TextView mCouponsText;
    @BindView(R.id.tv_call_phone)
    TextView callPhone;
    @BindView(R.id.tv_submit)
    TextView mSubmit;
    @BindView(R.id.back)
    ImageView back;

    /**
     * Same list instance the adapter holds, so refreshOrderViews refills it in place and notifies
     * instead of replacing it.
     */
    private ArrayList<ResponseUserOrderMoney.Valuation> valuations;
    private OrderValuationAdapter adapter;
    private CountDownTimer countDownTimer;
    private RelativeLayout couponsLayout;

    private StandardOrderInfo standardOrderInfo;
    /**
     * Latest successful amount result, null until the first one arrives; while null, the coupon
     * row and submit button refuse to continue.
     */
    private ResponseUserOrderMoney orderMoney;

    private OrderPayPresenter presenter = new OrderPayPresenter(this);
    /**
     * Coupon picked by the user; its user coupon id goes into every amount query and into the
     * payment request.
     */
    private CouponItem selectedCoupon;
    /**
     * Starts true and is cleared only when a non-null count arrives, so a failed count request is
     * retried after the next successful amount result.
     */
    private boolean needsMoneyUpdate = true;    // 是否还需查询可用优惠券数量。
    /**
     * While null, refreshOrderViews falls back to the generic "choose a coupon" prompt.
     */
    private CouponsCountResponse couponsCount;  // 用于保存用户可用优惠券信息。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        ButterKnife.bind(this);

        String networkName = getIntent().getStringExtra(NETWORK_NAME);
        standardOrderInfo = getIntent().getParcelableExtra(STAND_ORDER_INFO);
        // Validated before EventBus registration, so this early exit leaves no subscription
        // behind.
        if (standardOrderInfo == null || TextUtils.isEmpty(networkName)) {
            AppUtils.showToast("订单或还车网点不存在！");
            finish();
            return;
        }

        // Guarded so a second registration of the same subscriber cannot throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        String quNetworkName = standardOrderInfo.getNetworkName();
        if (!TextUtils.isEmpty(quNetworkName)) {
            mQuNetworkName.setText(quNetworkName);
        } else {
            mQuNetworkName.setText("");
        }

        if (!TextUtils.isEmpty(networkName)) {
            mHuanNetworkName.setText(networkName);
        } else {
            mHuanNetworkName.setText("");
        }

        back.setOnClickListener(this);

        // The row list starts empty and is filled by the first successful amount result.
        valuations = new ArrayList<>();
        adapter = new OrderValuationAdapter(this, valuations);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));

        couponsLayout = (RelativeLayout) findViewById(R.id.rl_coupons_layout);
        couponsLayout.setOnClickListener(this);
        mCouponsText.setTextColor(getResources().getColor(R.color.coupons_color_1));
        callPhone.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // Polling period in seconds: 30 by default, replaced by the app config value only when
        // that is positive.
        int second = 30;
        AppConfig config = MainAppcation.getInstance().getAppConfig();
        if (config != null && config.getRequestShortOrderMoneySecond() > 0) {
            second = config.getRequestShortOrderMoneySecond();
        }

        // Total length is two periods and the tick interval is one; with the default 30 s that is
        // 60000 ms and 30000 ms.
        countDownTimer = new CountDownTimer(
                second * 2 * 1000,
                second * 1000);
        countDownTimer.setTickListener(new CountDownTimer.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Periodic refresh runs without the loading dialog so polling does not block the
                // screen.
                loadOrderMoney(false);
            }

            @Override
            public void onFinish() {
                // Restarting on finish keeps the cycle going until onPause cancels it.
                countDownTimer.cancel();
                countDownTimer.start();
            }
        });

        // The first query shows the loading dialog; the timer itself is started later, in
        // onResume.
        loadOrderMoney(true);
    }

    /**
     * Sends the coupon id only when the selected coupon has a non-empty id; otherwise it passes
     * null, so the amount is priced without a coupon.
     */
    private void loadOrderMoney(boolean needsShowDialog) {
        if (selectedCoupon != null && !TextUtils.isEmpty(selectedCoupon.getUser_coupons_id())) {
            presenter.requestUserOrderMoney(standardOrderInfo.getId(),
                    standardOrderInfo.getTboxSim(),
                    selectedCoupon.getUser_coupons_id(),
                    needsShowDialog);
        } else {
            presenter.requestUserOrderMoney(standardOrderInfo.getId(),
                    standardOrderInfo.getTboxSim(),
                    null,
                    needsShowDialog);
        }
    }

    /**
     * Type 2003 sends the user back to the main screen and removes the sticky copy so it is not
     * handed to later sticky subscribers; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 15)
    public void backStageEvent(JPushShortRentOperation msg) {
        switch (msg.getType()) {
            case 2003:
                startActivity(new Intent(this, MainActivity.class));
                //处理完毕，消息置空
                EventBus.getDefault().removeStickyEvent(msg);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling only runs while a user is logged in.
        if (MainAppcation.getInstance().getCurrentUser() != null)
            countDownTimer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is not in front; onResume starts it again.
        countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_coupons_layout:
                if (orderMoney != null) {
                    // The current amount is passed as the double extra "money" to the coupon
                    // picker.
                    double money = orderMoney.getMoney();
                    Intent intent = new Intent(this, UseCouponsActivity.class);
                    intent.putExtra("money", money);
                    startActivityForResult(intent, REQUEST_CODE_COUPON);
                } else {
                    AppUtils.showToast("获取用户订单计费金额失败！");
                }
                break;
            case R.id.tv_call_phone:
                new CommonDialog(this, "是否拨打客服电话？", "取消", "确定", null, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // ACTION_CALL needs the CALL_PHONE permission, checked when the user
                        // confirms; if it is missing, only a toast is shown and no call is placed.
                        Intent intentPhoneCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
                        if (ActivityCompat.checkSelfPermission(OrderPayActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            AppUtils.showToast("您没有授权使用拨打电话权限，请打开设置页面进行授权!");
                            return;
                        }
                        startActivity(intentPhoneCall);
                    }
                }).show();
                break;
            case R.id.tv_submit:
                // With no amount yet, submitting triggers a reload with the dialog instead of a
                // payment.
                if (orderMoney == null) {
                    AppUtils.showToast("获取用户订单金额失败，正在重新获取！");
                    loadOrderMoney(true);
                    return;
                }

                // The confirmation shows the amount with two decimals, e.g. 35.5 becomes "35.50".
                new CommonDialog(this, String.format(Locale.CHINA, "确定后，将从您的钱包余额中扣除%.2f元", orderMoney.getMoney()), "取消", "确定", null, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // These fields are read when the user confirms, so they come from the
                        // newest polled result, including its time sign.
                        PayOrderRequest request = new PayOrderRequest();
                        request.order_id = standardOrderInfo.getId();
                        request.time_sign = orderMoney.getTimeSign();
                        request.money = orderMoney.getMoney();
                        if (selectedCoupon != null && !TextUtils.isEmpty(selectedCoupon.getUser_coupons_id())) {
                            request.user_coupons_id = selectedCoupon.getUser_coupons_id();
                        }
                        presenter.payOrder(true, request);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and a null coupon item keeps the previous selection.
        if (requestCode == REQUEST_CODE_COUPON && resultCode == Activity.RESULT_OK) {
            CouponItem item = (CouponItem) data.getSerializableExtra("coupon_item");
            if (item != null) {
                selectedCoupon = item;
                loadOrderMoney(true);
            }
        }
    }

    @Override
    public void getUserOrderMoneyResult(int code, String msg, ResponseUserOrderMoney result) {
        switch (code) {
            case 0:
                orderMoney = result;
                refreshOrderViews();
                if (orderMoney != null) {
                    // The count is requested with the amount narrowed to float, e.g. 12.34 is sent
                    // as 12.34f.
                    if (needsMoneyUpdate) {
                        presenter.requestUserCouponsCount((float) orderMoney.getMoney());
                    }

                    // A lock flag of 1 disables submit with a locked label; 0 and any other value
                    // enable it with the settle-and-lock label.
                    switch (orderMoney.getOrderMoneyInfoArr().is_lock_money) {
                        case 0:     // 正常返回。
                            mSubmit.setText("结算并锁车");
                            mSubmit.setBackgroundResource(R.drawable.shape_common_right_angle_active);
                            mSubmit.setClickable(true);
                            break;
                        case 1:     // 被锁单
                            mSubmit.setText("被锁单");
                            mSubmit.setBackgroundResource(R.drawable.shape_common_right_angle_normal);
                            mSubmit.setClickable(false);
                            break;
                        default:    // 其他返回。
                            mSubmit.setText("结算并锁车");
                            mSubmit.setBackgroundResource(R.drawable.shape_common_right_angle_active);
                            mSubmit.setClickable(true);
                            break;
                    }
                } else {
                    AppUtils.showToast("获取用户订单计费金额失败！");
                }
                break;
            case 10004:
                AppUtils.showToast("订单不存在！");
                startActivity(new Intent(this, MainActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Draws orderMoney into the views; also called right before the null check in
     * getUserOrderMoneyResult, so a null result shows its own toast here.
     */
    private void refreshOrderViews() {
        if (orderMoney == null) {
            AppUtils.showToast("获取订单金额信息失败！");
            return;
        }

        // The start time is only formatted when present; otherwise the field is blanked.
        if (!TextUtils.isEmpty(orderMoney.getOrderMoneyInfoArr().start_billing_time)) {
            String mStartTime = TimeUtils.formatTimestamp(orderMoney.getOrderMoneyInfoArr().start_billing_time);
            this.mStartTime.setText(mStartTime);
        } else {
            this.mStartTime.setText("");
        }

        // A missing or "0" last billing time is shown as the current time in whole seconds, e.g.
        // 1700000000123 ms becomes "1700000000".
        String lastBillingTime = orderMoney.getOrderMoneyInfoArr().last_billing_time;
        if (!TextUtils.isEmpty(lastBillingTime)) {
            if ("0".equals(lastBillingTime) || "".equals(lastBillingTime)) {
                mEndTime.setText(TimeUtils.formatTimestamp(String.valueOf(System.currentTimeMillis() / 1000)));
            } else {
                mEndTime.setText(TimeUtils.formatTimestamp(lastBillingTime));
            }
        } else {
            mEndTime.setText(TimeUtils.formatTimestamp(String.valueOf(System.currentTimeMillis() / 1000)));
        }

        // Total use time is the car-off minutes plus the car-on minutes, truncated to whole
        // minutes: "12.5" plus "30" gives 42.5, shown as 42. A null or non-numeric value lands in
        // the catch, which shows "0".
        try {
            double totalMinutes = Double.parseDouble(orderMoney.getOrderMoneyInfoArr().car_off_minute_total)
                    + Double.parseDouble(orderMoney.getOrderMoneyInfoArr().car_on_minute_total);
            mTotalTime.setText(TimeUtils.formatMinutes((long) totalMinutes));
        } catch (Exception e) {
            AppUtils.showToast("解析分钟数失败");
            mTotalTime.setText("0");
            e.printStackTrace();
        }

        List<ResponseUserOrderMoney.Valuation> copyValuations = orderMoney.getValuationList();
        // A null or empty list keeps the previously shown rows.
        if (copyValuations != null && copyValuations.size() > 0) {
            this.valuations.clear();
            this.valuations.addAll(copyValuations);
            adapter.notifyDataSetChanged();
        }

        // The charge is shown with two decimals, e.g. 12.3 becomes "12.30元".
        mCharges.setText(String.format(Locale.CHINA, "%.2f元", orderMoney.getMoney()));

        // With a coupon selected, the row shows the server's deduction, e.g. "-5.0". Otherwise it
        // repeats the count logic of getUserCouponsCount, so every refresh keeps the coupon row
        // consistent.
        if (selectedCoupon != null && !TextUtils.isEmpty(selectedCoupon.getUser_coupons_id())) {
            mCouponsText.setText("-" + orderMoney.getDeduction_money());
        } else {
            if (couponsCount == null) {
                mCouponsText.setText("请选择使用优惠券");
            } else {
                int count = couponsCount.getValidCount();
                if (count <= 0) {
                    // With no usable coupons the row stops taking clicks and switches to the
                    // second coupon color.
                    couponsLayout.setClickable(false);
                    mCouponsText.setText("无可用优惠券");
                    mCouponsText.setTextColor(getResources().getColor(R.color.coupons_color_2));
                } else {
                    couponsLayout.setClickable(true);
                    mCouponsText.setText(String.format(Locale.CHINA, "%d张可用", count));
                    mCouponsText.setTextColor(getResources().getColor(R.color.coupons_color_1));
                }
            }
        }
    }

    @Override
    public void payOrderResult(DataResp<String> result) {
        switch (result.getErrCode()) {
            case 0:
                Intent intent = new Intent(this, MyWalletWebviewActivity.class);
                // On success the wallet web page opens on the return-car view with back_to_home
                // set, and this screen closes.
                String urlPayResult = "https://h5.rental-app.example/app/return-car/?from=short_rent_order_pay";
                intent.putExtra("url", urlPayResult);
                intent.putExtra("back_to_home", true);
                startActivity(intent);
                finish();
                break;
            case 100010:    // 钱包余额不足，去充值？
                // The data field carries the amount and the wallet balance as JSON; if parsing
                // yields null, only the generic top-up question is shown.
                OrderAmountDTO dto = JsonUtils.getInstance().fromJson(result.getData(), OrderAmountDTO.class);
                String msg;
                if (dto != null) {
                    msg = "本次用车费用：" + dto.getAmount() + "元"
                            + "\n您的钱包余额：" + dto.getAccountAmount() + "元"
                            + "\n钱包余额不足，去充值？";
                } else {
                    msg = "钱包余额不足，去充值？";
                }

                new CommonDialog(this, msg, "取消", "确定", null, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Opens the wallet top-up page without finishing this screen, so the user
                        // can come back and submit again.
                        Intent intent = new Intent(OrderPayActivity.this, MyWalletWebviewActivity.class);
                        String urlPayBalance = "https://h5.rental-app.example/app/wallet/#/pay?type=balance&from=short_rent_order_pay";
                        intent.putExtra("url", urlPayBalance);
                        startActivity(intent);
                    }
                }).show();
                break;
            case 3003:      // 车辆此时的位置不在还车区域内
                // After acknowledging, the user is taken to UseCarActivity; this screen stays in
                // the back stack.
                new CommonDialog(this, "车辆此时的位置不在还车区域内", "我知道了",
                        new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(OrderPayActivity.this,
                                        UseCarActivity.class));
                            }
                        }).show();
                break;
            // -1 and any unlisted code show the server's error message.
            case -1:
            default:
                AppUtils.showToast(result.getErrMsg());
                break;
        }
    }

    @Override
    public void getUserCouponsCount(int code, String msg, CouponsCountResponse result) {
        if (code == 0) {
            if (result != null) {
                needsMoneyUpdate = false;
                couponsCount = result;

                // The same count rules as refreshOrderViews: 0 or less disables the row, e.g. 3
                // shows "3张可用".
                int count = couponsCount.getValidCount();
                if (count <= 0) {
                    couponsLayout.setClickable(false);
                    mCouponsText.setText("无可用优惠券");
                    mCouponsText.setTextColor(getResources().getColor(R.color.coupons_color_2));
                } else {
                    couponsLayout.setClickable(true);
                    mCouponsText.setText(String.format(Locale.CHINA, "%d张可用", count));
                    mCouponsText.setTextColor(getResources().getColor(R.color.coupons_color_1));
                }
            } else {
                // A null body leaves the row clickable with the generic prompt, and
                // needsMoneyUpdate stays true so the count is asked for again.
                couponsLayout.setClickable(true);
                mCouponsText.setText("请选择使用优惠券");
                mCouponsText.setTextColor(getResources().getColor(R.color.coupons_color_1));
            }
        } else {
            // A failure code is handled the same way as a null body.
            couponsLayout.setClickable(true);
            mCouponsText.setText("请选择使用优惠券");
            mCouponsText.setTextColor(getResources().getColor(R.color.coupons_color_1));
        }
    }

    @Override
    public void showLoadingDialog() {
        // Loading-dialog hooks for the presenter, forwarded to the base activity's helpers.
        showLoading();
    }

    @Override
    public void dismissLoadingDialog() {
        dismissLoading();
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
