/*
 * Takes payment for a long-rent order, either a first-time reservation deposit or a renewal,
 * through wallet, Alipay or WeChat. onCreate reads the order id, amount, tenancy type and renewal
 * flag from the Intent and preselects a payment channel. Tapping a row changes the shared
 * payType/payChannel pair, and updatePayOptions redraws the check icons from payChannel. Tapping
 * pay picks one of three paths: a wallet charge for renewals, a renewal sign request, or a
 * subscription sign request. The two sign requests hand the server's signed payload to PayManager
 * for Alipay or WeChat.
 */
package com.melveren.yongche.ui.longrent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.listener.ConfirmListener;
import com.melveren.yongche.listener.PayCallback;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.CommonModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.ModelTypeCallback;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.UserMoneyModel;
import com.melveren.yongche.model.request.Get_longrent_order_pay_signRequest;
import com.melveren.yongche.model.request.LongRentPayWalletRequest;
import com.melveren.yongche.model.request.LongRentSubscribePaySignRequest;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.OrderAmountDTO;
import com.melveren.yongche.model.response.ResponseAddPayOrder;
import com.melveren.yongche.model.response.ResponseWXpaysign;
import com.melveren.yongche.model.response.UserMoneyInfo;
import com.melveren.yongche.pay.PayManager;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.webview.MyWalletWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.wxapi.WXPayEntryActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for paying a long-rent order; it handles its own clicks for the pay button and the three
 * channel rows.
 */
@Deprecated
public class LongRentOrderPayActivity extends BaseActivity implements View.OnClickListener {
    private ImageView walletCheckIcon;
    private ImageView secondCheckIcon;
    private ImageView thirdCheckIcon;
    /**
     * Numeric pay type sent to the server; it is always set together with payChannel (5 with 0, 2
     * with 1, 6 with 2).
     */
    private int payType;
    /**
     * Selected channel: 0 is wallet, 1 is Alipay and 2 is WeChat; updatePayOptions and both sign
     * handlers branch on it.
     */
    private int payChannel;

    /**
     * Only read from the Intent on the renewal path, so it is null for deposits; the wallet row is
     * hidden then, so rel0 clicks cannot reach it.
     */
    private UserMoneyInfo userMoneyInfo;
    /**
     * Amount kept as the Intent string; it is shown with a 元 suffix, parsed as a double for
     * balance checks and sent unchanged in requests.
     */
    private String longRentMoney;
    private String orderId;
    private int tenancyType;
    private boolean isReRent;//再次续租

    @Override
    public Object dataChang(int action, Object obj) {
        // Action 0 closes this screen; every action is still passed on to the superclass.
        switch (action) {
            case 0:
                finish();
                break;
            default:
                break;
        }
        return super.dataChang(action, obj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_longrent_pay_order);
        setupTitleBar();
        initView();
    }

    private void setupTitleBar() {
        // throttleFirst ignores repeat back taps within two seconds, and the subscription is
        // registered with addDisposable so the base class can release it.
        addDisposable(RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        finish();
                    }
                }));
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("订单支付");
    }

    public void initView() {
        TextView pay = (TextView) findViewById(R.id.pay);    //支付
        RelativeLayout rel0 = (RelativeLayout) findViewById(R.id.rel0);//钱包点击
        RelativeLayout rel1 = (RelativeLayout) findViewById(R.id.rel1);//支付宝点击
        RelativeLayout rel2 = (RelativeLayout) findViewById(R.id.rel2);//微信点击
        walletCheckIcon = (ImageView) findViewById(R.id.img0);
        secondCheckIcon = (ImageView) findViewById(R.id.img1);
        thirdCheckIcon = (ImageView) findViewById(R.id.img2);

        TextView money = (TextView) findViewById(R.id.money);    //支付
        TextView tv_money = (TextView) findViewById(R.id.tv_money);// 账户余额
        TextView orderMoney = (TextView) findViewById(R.id.orderMoney);
        orderId = getIntent().getStringExtra("order_id"); // 订单的id
        longRentMoney = getIntent().getStringExtra("longRentMoney");
        // tenancy_type defaults to 1 when the caller omits it and is sent only in renewal
        // requests.
        tenancyType = getIntent().getIntExtra("tenancy_type", 1);
        isReRent = getIntent().getBooleanExtra("isReRent", false);
        //长租金额
        money.setText(longRentMoney + "元");
        // A renewal shows the wallet row and the current balance; a deposit hides the wallet and
        // can only use Alipay or WeChat.
        if (isReRent) {
            //再次续租
            orderMoney.setText("车辆长时续用金额");
            rel0.setVisibility(View.VISIBLE);
            // moneyBean must be supplied for renewals; getUserMoney is called on it right away.
            userMoneyInfo = (UserMoneyInfo) getIntent().getSerializableExtra("moneyBean");
            tv_money.setText(DateUtils.formatNumber(userMoneyInfo.getUserMoney(), "0.00") + "元");

            // 判断钱包余额够不够，如果不够的话默认支付宝支付
            if (userMoneyInfo.getUserMoney() >= Double.parseDouble(longRentMoney)) {
                payType = 5;
                payChannel = 0;
                updatePayOptions();
            } else {
                payChannel = 1;
                payType = 2;
                updatePayOptions();
            }
        } else {
            orderMoney.setText("车辆长时预约订金");
            rel0.setVisibility(View.GONE);
            payChannel = 1;
            payType = 2;
            updatePayOptions();
        }

        pay.setOnClickListener(this);
        rel0.setOnClickListener(this);
        rel1.setOnClickListener(this);
        rel2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Renewals return early after starting their own request; only deposits reach the
            // subscription sign request below.
            case R.id.pay:
                if (isReRent) {
                    // Any non-wallet channel asks the server for a payment signature; wallet
                    // payments are charged directly through OrderModel.
                    if (payChannel != 0) {
                        // currentStatus is set to 2 for renewals before the request (the deposit
                        // path sets 1), so WXPayEntryActivity can read it when it handles the
                        // WeChat result.
                        WXPayEntryActivity.currentStatus = 2;
                        Get_longrent_order_pay_signRequest rentRequest = new Get_longrent_order_pay_signRequest();
                        rentRequest.setMoney(longRentMoney);
                        rentRequest.setPayType(payType);
                        rentRequest.setOrder_id(orderId);
                        rentRequest.setTenancy_type(tenancyType);
                        requestOrderPaySign(rentRequest);
                    } else {
                        LongRentPayWalletRequest walletRequest = new LongRentPayWalletRequest();
                        walletRequest.setMoney(longRentMoney);
                        walletRequest.setPayType(payType);
                        walletRequest.setOrder_id(orderId);
                        walletRequest.setTenancy_type(tenancyType);
                        OrderModel.getInstance().longrentOrderWalletPay(walletRequest,
                                new ModelTypeCallback<DataResp<String>>() {
                                    @Override
                                    public void callBack(@NonNull DataResp<String> resp) {
                                        dismissLoading();
                                        // errCode 0 means the charge went through: a
                                        // MainDataChangeEvent with action 6 is posted on EventBus
                                        // and the screen closes.
                                        switch (resp.getErrCode()) {
                                            case 0:
                                                AppUtils.showToast("支付成功！");
                                                EventBus.getDefault().post(new MainDataChangeEvent(6, null));
                                                finish();
                                                break;
                                            // With no data, only errMsg is shown. Otherwise the
                                            // data is parsed as an OrderAmountDTO to show the fee
                                            // and the wallet balance.
                                            case 100010:
                                                if (TextUtils.isEmpty(resp.getData())) {
                                                    AppUtils.showToast(resp.getErrMsg());
                                                    return;
                                                }
                                                OrderAmountDTO orderAmountDTO = JsonUtils.getInstance().fromJson(resp.getData(),
                                                        OrderAmountDTO.class);
                                                String msg = null;
                                                if (orderAmountDTO != null) {
                                                    msg = "本次续租费用：" + orderAmountDTO.getAmount()
                                                            + "元\n您的钱包充值余额：" + orderAmountDTO.getAccountAmount()
                                                            + "元\n钱包余额不足，去充值？";
                                                } else {
                                                    msg = "钱包余额不足，去充值？";
                                                }
                                                // Confirming opens the wallet recharge web page;
                                                // cancelling (null listener) only closes the dialog
                                                // and leaves this screen as it is.
                                                new CommonDialog(LongRentOrderPayActivity.this, msg, "取消", "确定",
                                                        null, new ConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        Intent intent = new Intent(LongRentOrderPayActivity.this, MyWalletWebviewActivity.class);
                                                        intent.putExtra("url", "https://h5.rental.example/app/wallet/#/pay?type=balance&from=long_rent_order_pay");
                                                        startActivity(intent);
                                                    }
                                                }).show();
                                                break;
                                            default:
                                                // Any other error code just shows the server
                                                // message, and the current channel selection is
                                                // kept.
                                                AppUtils.showToast(resp.getErrMsg());
                                                break;
                                        }
                                    }
                                });
                    }
                    return;
                }
                WXPayEntryActivity.currentStatus = 1;
                LongRentSubscribePaySignRequest request = new LongRentSubscribePaySignRequest();
                request.payType = payType;
                // The deposit request needs orderId to be an integer string; otherwise parseInt
                // throws NumberFormatException from inside the click handler.
                request.subscribe_id = Integer.parseInt(orderId);
                requestSubscribePaySign(request);
                break;
            case R.id.rel0:
                //钱包
                if (userMoneyInfo.getUserMoney() >= Double.parseDouble(longRentMoney)) {
                    payType = 5;
                    payChannel = 0;
                    updatePayOptions();
                } else {
                    AppUtils.showToast("钱包余额不足，请选择其他支付方式");
                }
                break;
            case R.id.rel1:
                //支付宝
                payType = 2;
                payChannel = 1;
                updatePayOptions();
                break;
            case R.id.rel2:
                //微信
                payType = 6;
                payChannel = 2;
                updatePayOptions();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loading dialog is hidden whenever the screen pauses, such as when an external
        // payment app comes to the front.
        dismissLoading();
    }

    /**
     * Shows loading, requests a signature for the reservation deposit and starts Alipay or WeChat
     * using the payChannel value at the moment the response arrives.
     */
    private void requestSubscribePaySign(LongRentSubscribePaySignRequest request) {
        showLoading();
        CommonModel.getInstance().getLongSubscribePaySign(request, new ModelCallBack() {
            @Override
            public void success(@NonNull Object model) {
                handleSignResponse((String) model);
            }

            // Any parsing or payment start failure is caught and only printed, so the user sees
            // loading disappear with no further message.
            public void handleSignResponse(@NonNull String response) {
                dismissLoading();
                try {
                    if (payChannel == 1) {
                        //支付宝支付
                        final ResponseAddPayOrder responseAddPayOrder = com.alibaba.fastjson.JSON.parseObject(response, ResponseAddPayOrder.class);
                        PayManager.getInstance().payByAlipay(LongRentOrderPayActivity.this, new PayCallback() {
                            @Override
                            public void onFailure(boolean isCanceled, String msg) {

                            }

                            @Override
                            public void success() {
                                PayManager.getInstance().onPaySuccess();
                            }
                        }, responseAddPayOrder.sign_string);
                    } else {
                        //微信支付
                        JSONObject obj = JSONObject.parseObject(response);
                        // Parsing into the typed class does not fill packageValue, so the
                        // "package" field is copied from a second, untyped parse of the same JSON.
                        ResponseWXpaysign responseWXpaysign = com.alibaba.fastjson.JSON.parseObject(response, ResponseWXpaysign.class);
                        responseWXpaysign.packageValue = obj.getString("package");
                        // loadingDialog is passed to PayManager along with the WeChat parameters.
                        PayManager.getInstance().payByWechat(LongRentOrderPayActivity.this, responseWXpaysign, loadingDialog);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(int errCode, String errMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * Renewal counterpart of requestSubscribePaySign: it uses the same Alipay/WeChat split but
     * calls UserMoneyModel and gets a typed String callback.
     */
    private void requestOrderPaySign(Get_longrent_order_pay_signRequest request) {
        showLoading();
        UserMoneyModel.getInstance().getLongrentOrderPaySign(request, new ModelCallBack<String>() {

            @Override
            public void success(String model) {
                handleSignResponse(model);
            }

            public void handleSignResponse(String response) {
                dismissLoading();
                try {
                    if (payChannel == 1) {
                        //支付宝支付
                        final ResponseAddPayOrder responseAddPayOrder = JSON.parseObject(response,
                                ResponseAddPayOrder.class);
                        PayManager.getInstance().payByAlipay(LongRentOrderPayActivity.this, new PayCallback() {
                            @Override
                            public void onFailure(boolean isCanceled, String msg) {

                            }

                            @Override
                            public void success() {
                                PayManager.getInstance().onPaySuccess();
                            }
                        }, responseAddPayOrder.sign_string);
                    } else {
                        //微信支付
                        JSONObject obj = JSONObject.parseObject(response);
                        ResponseWXpaysign responseWXpaysign = JSON.parseObject(response,
                                ResponseWXpaysign.class);
                        // In this response the WeChat package value is read from the
                        // "packageValue" key, not "package" as in the deposit flow.
                        responseWXpaysign.packageValue = obj.getString("packageValue");
                        PayManager.getInstance().payByWechat(LongRentOrderPayActivity.this, responseWXpaysign, loadingDialog);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(int errCode, String errMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * Exactly one icon gets the selected image: 1 marks the second icon, 2 marks the third, and
     * any other value, including 0, marks the wallet icon.
     */
    private void updatePayOptions() {
        if (payChannel == 1) {
            walletCheckIcon.setImageResource(R.drawable.icon_xuanze_dis);
            secondCheckIcon.setImageResource(R.drawable.icon_xuanze_nor);
            thirdCheckIcon.setImageResource(R.drawable.icon_xuanze_dis);

        } else if (payChannel == 2) {
            walletCheckIcon.setImageResource(R.drawable.icon_xuanze_dis);
            secondCheckIcon.setImageResource(R.drawable.icon_xuanze_dis);
            thirdCheckIcon.setImageResource(R.drawable.icon_xuanze_nor);
        } else {
            walletCheckIcon.setImageResource(R.drawable.icon_xuanze_nor);
            secondCheckIcon.setImageResource(R.drawable.icon_xuanze_dis);
            thirdCheckIcon.setImageResource(R.drawable.icon_xuanze_dis);
        }
    }
}
