/*
 * Shows the payment page for a short-rent order or a rent-renewal charge. onCreate reads the pay
 * type and order sn from the intent, fetches pay info from SLRentModel, and binds the amount, an
 * optional countdown and one PayViewHelper per channel. The pay button finds the checked channel
 * and branches to a confirmed wallet charge, an Alipay flow or a WeChat flow; the last two first
 * get a signed payload through thirdPayInit. WeChat completion arrives later as a PayMessage on
 * the event bus, and the paySucceeded and thirdPayPending flags carry it to onResume, which clears
 * the loading state and leaves through onBackPressed.
 */
package com.melveren.yongche.ui.slrent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.message.PayMessage;
import com.melveren.yongche.model.BaseCallback;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.request.ReRentPayRequest;
import com.melveren.yongche.model.request.SLRentThirdPaySignRequest;
import com.melveren.yongche.model.response.SLRentPayInfo;
import com.melveren.yongche.model.response.SLRentThirdPaySign;
import com.melveren.yongche.pay.PayCallback;
import com.melveren.yongche.pay.PayManager;
import com.melveren.yongche.pay.WXPayCallback;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.ui.slrent.viewhelper.PayViewHelper;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.MyTimerTextView;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SLRentPayActivity extends BaseActivity {

    /**
     * 付款类型：短租
     */
    public static final int PAY_TYPE_SHORT_RENT = 0;
    /**
     * 续租费用
     */
    public static final int PAY_TYPE_RENT_AGAIN = 1;

    /**
     * Intent extra keys; INTENT_ORDER_SN is also reused when this page opens
     * SLRentOrderDetailActivity.
     */
    public static final String INTENT_PAY_TYPE = "pay_type";
    public static final String INTENT_ORDER_SN = "order_sn";
    /**
     * Request code checked in onActivityResult; only a result with RESULT_OK under this code
     * triggers a refresh.
     */
    private static final int REQUEST_PAY = 16;

    @BindView(R.id.tvPay)
    TextView tvPay;
    @BindView(R.id.tvTimer)
    MyTimerTextView timerView;
    @BindView(R.id.flTop)
    FrameLayout flTopTip;
    @BindView(R.id.tvWalletPayText)
    TextView tvWalletPayText;
    @BindView(R.id.tvWalletPayMoney)
    TextView tvWalletPayMoney;
    @BindView(R.id.payContainer)
    LinearLayout payContainer;

    /**
     * Holds one helper per channel from the latest bindPayInfo call; it is cleared and rebuilt on
     * every rebind, and pay() scans it for the checked entry.
     */
    private ArrayList<PayViewHelper> payChannelHelpers = new ArrayList<>();

    /**
     * 付款类型
     */
    private int payType;
    /**
     * Null until the first successful fetch; onBackPressed only opens the order detail page once
     * this is set, and the third-party paths refuse to run without it.
     */
    private SLRentPayInfo payInfo;
    /**
     * 订单sn
     */
    private String orderSn;

    /**
     * Set by payEvent when a PayMessage reports success and consumed once in onResume, so the page
     * leaves only after it is back in the foreground.
     */
    private boolean paySucceeded = false;
    /**
     * 第三方正在支付中（未返回）
     */
    private boolean thirdPayPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slrent_pay);
        ButterKnife.bind(this);
        // The check keeps the same subscriber from being registered twice; onDestroy unregisters
        // with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initOrderFromIntent();
    }

    private void initOrderFromIntent() {
        // A missing extra falls back to PAY_TYPE_SHORT_RENT.
        payType = getIntent().getIntExtra(INTENT_PAY_TYPE, PAY_TYPE_SHORT_RENT);
        orderSn = getIntent().getStringExtra(INTENT_ORDER_SN);
        // A null or empty sn shows a toast and finishes before any network call is made.
        if (TextUtils.isEmpty(orderSn)) {
            Toast.makeText(this, "订单sn为空！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        requestPayInfo(orderSn, false);
    }

    /**
     * Fetches pay info and rebinds the whole page on success. ignoreError is true only for the
     * refresh in onActivityResult, where error code 610002 is dropped silently; every other error
     * shows its message in both modes.
     */
    private void requestPayInfo(final String orderSn, final boolean ignoreError) {
        showLoading();
        SLRentModel.getInstance().payInfo(orderSn, new ModelCallBack<SLRentPayInfo>() {
            @Override
            public void success(SLRentPayInfo data) {
                dismissLoading();
                payInfo = data;
                bindPayInfo(payInfo);
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
                if (ignoreError) {
                    if (610002 == code) {
                        return;
                    }
                    Toast.makeText(SLRentPayActivity.this, StringUtil.formatMessage(msg), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SLRentPayActivity.this, StringUtil.formatMessage(msg), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void bindPayInfo(SLRentPayInfo info) {
        //钱包
        String subject = info.getSubject();
        // An empty subject clears the label rather than showing the prefix alone.
        if (TextUtils.isEmpty(subject)) {
            tvWalletPayText.setText("");
        } else {
            tvWalletPayText.setText("支付" + subject);
        }
        // Formats to two decimals with Locale.CHINA, so an amount of 12.5 is shown as 12.50 with a
        // dot separator.
        tvWalletPayMoney.setText(String.format(Locale.CHINA, "%.2f", info.getAmount()));

        //付款倒计时
        if (info.isPayTimeControl()) {
            flTopTip.setVisibility(View.VISIBLE);
            int seconds = info.getPaySeconds();
            // With a non-positive count the tip stays visible but no timer starts, and the method
            // returns before the channel list is built.
            if (seconds <= 0) return;
            // Stops any timer left from an earlier bind before starting a new one with the full
            // count.
            timerView.stopTimer(false);
            timerView.setType(1);
            timerView.startTimer(seconds, seconds);
            timerView.setTimerListener(new MyTimerTextView.TimerListener() {
                @Override
                public void start() {

                }

                @Override
                public void stop() {
                    // When the countdown ends the order detail page is opened; this page itself is
                    // not finished here.
                    Intent intent = new Intent(SLRentPayActivity.this, SLRentOrderDetailActivity.class);
                    intent.putExtra(INTENT_ORDER_SN, payInfo.getOrderSn());
                    startActivity(intent);
                }

                @Override
                public void onTimer(int time) {

                }
            });
        } else {
            flTopTip.setVisibility(View.GONE);
        }

        //付款方式
        payContainer.removeAllViews();
        payChannelHelpers.clear();
        ArrayList<SLRentPayInfo.Channel> payChannels = info.getPayChannelDTOList();
        if (payChannels == null || payChannels.size() <= 0) return;
        for (SLRentPayInfo.Channel c : payChannels) {
            // Makes the channels a single choice: when one is checked, every helper whose pay type
            // code differs is unchecked. Unchecking a channel leaves the others alone.
            PayViewHelper.OnChannelCheckedListener payViewHelperListener = new PayViewHelper.OnChannelCheckedListener() {
                @Override
                public void onChannelChecked(boolean isChecked, String code) {
                    if (isChecked && payChannelHelpers != null && payChannelHelpers.size() != 0) {
                        for (PayViewHelper payViewHelper : payChannelHelpers) {
                            if (!payViewHelper.getChannel().getPayTypeCode().equals(code))
                                payViewHelper.setChecked(false);
                        }
                    }
                }
            };
            // The helper receives the container, the channel and the listener; keeping it in the
            // list is what lets pay() read its checked state.
            PayViewHelper helper = new PayViewHelper(this, payContainer, c, payViewHelperListener);

            payChannelHelpers.add(helper);
        }
    }

    @Override
    public void onBackPressed() {
        // Before pay info loads there is no sn to pass on, so the page simply closes. This method
        // is also the exit after a wallet or Alipay success and after a WeChat success seen in
        // onResume.
        if (payInfo != null) {
            String sn = payInfo.getOrderSn();
            Intent intent = new Intent(this, SLRentOrderDetailActivity.class);
            intent.putExtra(INTENT_ORDER_SN, sn);
            startActivity(intent);
        }
        // The countdown is stopped before the page finishes.
        timerView.stopTimer(false);
        finish();
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.tvPay)
    void pay() {
        if (payChannelHelpers == null || payChannelHelpers.size() == 0) {
            AppUtils.showToast("无支付方式可用！");
            return;
        }
        SLRentPayInfo.Channel channel = null;
        // If several were checked, the last one in list order wins; the single-choice listener
        // normally keeps it to one.
        for (PayViewHelper helper : payChannelHelpers) {
            if (helper.isChecked()) {
                channel = helper.getChannel();
            }
        }
        if (channel == null) {
            AppUtils.showToast("请选择支付方式！");
            return;
        }
        //钱包余额、支付宝、微信
        switch (channel.getPayTypeCode()) {
            case "wallet":
                confirmWalletPay(channel);
                break;
            case "alipay":
                payByAlipay(channel);
                break;
            case "weiXin":
                payByWeixin(channel);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付界面支付回跳
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            if (TextUtils.isEmpty(orderSn)) {
                if (payInfo != null) {
                    orderSn = payInfo.getOrderSn();
                } else {
                    orderSn = getIntent().getStringExtra(INTENT_ORDER_SN);
                }
            }
            if (!TextUtils.isEmpty(orderSn)) {
                requestPayInfo(orderSn, true);
            }
        }
    }

    private void confirmWalletPay(final SLRentPayInfo.Channel channel) {
        // Prompts with the amount at two decimals; cancel closes the dialog without charging, and
        // only confirm calls payByWallet.
        String message = String.format(Locale.CHINA, "确定后，将从钱包余额中扣除%.2f元", payInfo.getAmount());
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.message(message)
                .leftText("取消", null)
                .rightText("确定", new EventCallback() {
                    @Override
                    public void onEvent() {
                        payByWallet(channel);
                    }
                })
                .build().show();
    }

    private void payByWallet(SLRentPayInfo.Channel channel) {
        // Short rent pays by the order sn from pay info. Renewal sends a ReRentPayRequest built
        // from the intent's sn and the pay detail sn. Any other payType does nothing, not even
        // show loading.
        if (payType == PAY_TYPE_SHORT_RENT) {
            showLoading();
            String orderSn = payInfo.getOrderSn();
            SLRentModel.getInstance().pay(orderSn, new BaseCallback() {
                @Override
                public void success() {
                    dismissLoading();
                    onBackPressed();
                }

                @Override
                public void error(int code, String msg) {
                    dismissLoading();
                    Toast.makeText(SLRentPayActivity.this, StringUtil.formatMessage(msg), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (payType == PAY_TYPE_RENT_AGAIN) {
            showLoading();
            ReRentPayRequest reRentPayRequest = new ReRentPayRequest();
            reRentPayRequest.setOrderSn(getIntent().getStringExtra(INTENT_ORDER_SN));
            reRentPayRequest.setPayDetailSn(payInfo.getPayDetailSn());
            SLRentModel.getInstance().reRentPay(reRentPayRequest, new ModelCallBack<String>() {
                @Override
                public void success(String s) {
                    dismissLoading();
                    onBackPressed();
                }

                @Override
                public void error(int code, String msg) {
                    dismissLoading();
                    Toast.makeText(SLRentPayActivity.this, StringUtil.formatMessage(msg), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    private void payByWeixin(SLRentPayInfo.Channel channel) {

        if (payInfo == null) {
            AppUtils.showToast("支付信息为空！");
            requestPayInfo(orderSn, false);
            return;
        }
        // For WeChat the loading state stays up after thirdPayInit succeeds. thirdPayPending lets
        // onResume dismiss it when the user returns, and loadingDialog is handed to PayManager
        // along with the parameters.
        showLoading();
        SLRentThirdPaySignRequest request = new SLRentThirdPaySignRequest();
        request.setAmount(payInfo.getAmount());
        request.setPaymentPluginId(channel.getExtra().getPaymentPluginId());
        request.setOrderSn(payInfo.getOrderSn());
        // Only renewal sends the sub order sn alongside the main order sn.
        if (payType == PAY_TYPE_RENT_AGAIN) {
            request.setSubOrderSn(payInfo.getSubOrderSn());
        }
        SLRentModel.getInstance().thirdPayInit(request, new ModelCallBack<SLRentThirdPaySign>() {
            @Override
            public void success(SLRentThirdPaySign s) {
                thirdPayPending = true;
                WXPayCallback callback = new WXPayCallback() {
                    @Override
                    public void onSuccess() {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissLoading();
                        AppUtils.showToast(msg);
                    }
                };


                PayManager.getInstance().pay(SLRentPayActivity.this, s.getParameters(),
                        callback, loadingDialog);
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
                AppUtils.showToast(msg);
            }
        });
    }

    private void payByAlipay(SLRentPayInfo.Channel channel) {
        if (payInfo == null) {
            AppUtils.showToast("支付信息为空！");
            requestPayInfo(orderSn, false);
            return;
        }
        showLoading();
        SLRentThirdPaySignRequest request = new SLRentThirdPaySignRequest();
        request.setAmount(payInfo.getAmount());
        request.setPaymentPluginId(channel.getExtra().getPaymentPluginId());
        request.setOrderSn(payInfo.getOrderSn());
        if (payType == PAY_TYPE_RENT_AGAIN) {
            request.setSubOrderSn(payInfo.getSubOrderSn());
        }
        SLRentModel.getInstance().thirdPayInit(request, new ModelCallBack<SLRentThirdPaySign>() {
            @Override
            public void success(SLRentThirdPaySign s) {
                // Alipay dismisses loading before passing the order info string to PayManager.
                // Success leaves through onBackPressed; failure only shows a toast.
                dismissLoading();
                PayCallback callback = new PayCallback() {
                    @Override
                    public void onSuccess() {
                        onBackPressed();
                    }

                    @Override
                    public void onFailure(String msg) {
                        AppUtils.showToast(msg);
                    }
                };
                PayManager.getInstance().pay(SLRentPayActivity.this, s.getParameters().getOrderInfo(), callback);
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
                AppUtils.showToast(msg);
            }
        });
    }

    /**
     * Delivered on the main thread, so the flag is written there. Only a successful message sets
     * it, and failures are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(PayMessage message) {
        if (message.isOk()) {
            paySucceeded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pending flag is cleared before paySucceeded is checked, so loading is always
        // dismissed before the page may leave.
        if (thirdPayPending) {
            thirdPayPending = false;
            dismissLoading();
        }
        if (paySucceeded) {
            paySucceeded = false;
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
