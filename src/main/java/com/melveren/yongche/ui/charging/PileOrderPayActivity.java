/*
 * Shows a charging-pile order's amount and the user's wallet balance, both read from Serializable
 * intent extras, then pays the order through Alipay or WeChat. onClick keeps selectedIndex (the
 * highlighted row) and payType (the code sent to the server) in step. submitPayOrder posts an
 * add-pay-order request, and its callback takes the Alipay branch when payType is 2 and the WeChat
 * branch otherwise. Each branch fetches a signature for the returned pay order number and passes
 * it to PayManager. The balance row can be selected only when the balance covers the order, and
 * paying with it shows a toast and sends no request.
 */
package com.melveren.yongche.ui.charging;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.listener.PayCallback;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.UserMoneyModel;
import com.melveren.yongche.model.request.Add_pay_orderRequest;
import com.melveren.yongche.model.request.Get_ali_pay_signRequest;
import com.melveren.yongche.model.request.Get_weixin_pay_signRequest;
import com.melveren.yongche.model.response.ResponseALIpaysign;
import com.melveren.yongche.model.response.ResponseAddPayOrder;
import com.melveren.yongche.model.response.ResponsePileOrderDetail;
import com.melveren.yongche.model.response.ResponseWXpaysign;
import com.melveren.yongche.model.response.UserMoneyInfo;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.pay.PayManager;
import com.melveren.yongche.tools.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 桩订单支付界面
 */
@Deprecated
public class PileOrderPayActivity extends BaseActivity implements
        View.OnClickListener {


    private TextView payButton;
    private ImageView balanceIcon, alipayIcon, weixinIcon;
    /**
     * Set once in initView from the balance check, and read both for the default choice and
     * whenever the balance row is tapped.
     */
    private boolean balanceEnough;
    /**
     * 0, 1 and 2 stand for the balance, Alipay and WeChat rows, matching the icons refreshPayIcons
     * highlights.
     */
    private int selectedIndex;
    /**
     * Always assigned together with selectedIndex: 5 with 0, 2 with 1, 6 with 2; after the
     * add-pay-order call only the value 2 leads to Alipay.
     */
    private int payType;

    private ResponsePileOrderDetail pileOrderDetail;

    @Override
    public Object dataChang(int what, Object obj) {
        switch (what) {
            case 0:
                finish();
                break;
        }
        return super.dataChang(what, obj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pile_pay_order);
        initTitleBar();
        initView();
    }

    private void initTitleBar() {

        addDisposable(RxView.clicks(findViewById(R.id.back)).throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                PileOrderPayActivity.this.finish();
            }
        }));
        ((TextView) findViewById(R.id.title)).setText("订单支付");
    }

    public void initView() {

        payButton = (TextView) findViewById(R.id.pay);
        RelativeLayout rel0 = (RelativeLayout) findViewById(R.id.rel0);
        RelativeLayout rel1 = (RelativeLayout) findViewById(R.id.rel1);
        RelativeLayout rel2 = (RelativeLayout) findViewById(R.id.rel2);

        balanceIcon = (ImageView) findViewById(R.id.img0);
        alipayIcon = (ImageView) findViewById(R.id.img1);
        weixinIcon = (ImageView) findViewById(R.id.img2);
        TextView money = (TextView) findViewById(R.id.money);
        TextView tvBalance = (TextView) findViewById(R.id.tv_money);
        TextView orderMoney = (TextView) findViewById(R.id.orderMoney);

        // The caller must supply both extras, since the lines below dereference them without a
        // null check.
        pileOrderDetail = (ResponsePileOrderDetail) getIntent().getSerializableExtra("pileOrderDetailBean");
        UserMoneyInfo mUserMoneyBean = (UserMoneyInfo) getIntent().getSerializableExtra("mUserMoneyBean");

        money.setText(pileOrderDetail.charging_total_money + "元");
        orderMoney.setText("电桩订单金额");

        rel0.setVisibility(View.VISIBLE);
        tvBalance.setText(DateUtils.formatNumber(mUserMoneyBean.getUserMoney(), "0.00") + "元");

        // Compares the balance with pay_money, not with the displayed charging_total_money; for
        // example, a balance of 30.00 and a pay_money of "25.5" make balanceEnough true. A null or
        // non-numeric pay_money makes parseDouble throw.
        if (mUserMoneyBean.getUserMoney() >= Double.parseDouble(pileOrderDetail.pay_money)) {
            balanceEnough = true;
        } else {
            balanceEnough = false;
        }

        // Runs before the click listeners are attached, so a row is already highlighted when the
        // screen first appears.
        selectDefaultPayType();

        payButton.setOnClickListener(this);
        rel0.setOnClickListener(this);
        rel1.setOnClickListener(this);
        rel2.setOnClickListener(this);
    }

    private void selectDefaultPayType() {
        if (balanceEnough) {
            payType = 5;
            selectedIndex = 0;
            refreshPayIcons();
        } else {
            selectedIndex = 1;
            payType = 2;
            refreshPayIcons();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay:
                // With the balance row selected, the button only shows a toast and no order is
                // created.
                if(selectedIndex == 0)
                    AppUtils.showToast("此支付方式已废弃");
                else
                    submitPayOrder();
                break;
            case R.id.rel0:
                // When the balance is too low, the current selection is kept unchanged and only
                // the toast is shown.
                if (balanceEnough) {
                    payType = 5;
                    selectedIndex = 0;
                    refreshPayIcons();
                } else {
                    AppUtils.showToast("钱包余额不足，请选择其他支付方式");
                }
                break;
            case R.id.rel1:
                payType = 2;
                selectedIndex = 1;
                refreshPayIcons();
                break;

            case R.id.rel2:
                payType = 6;
                selectedIndex = 2;
                refreshPayIcons();
                break;
        }
    }


    //点击支付  创建支付订单 返回支付单号
    private void submitPayOrder() {

        Add_pay_orderRequest addPayRequest = new Add_pay_orderRequest();
        addPayRequest.setType(14);
        // The amount sent is charging_total_money, the same figure shown on screen, together with
        // the order id from the detail extra.
        addPayRequest.setPrice(pileOrderDetail.charging_total_money);
        addPayRequest.setPayType(payType);
        addPayRequest.setOrder_id(pileOrderDetail.charging_pile_order_id);

        showLoading();
        OrderModel.getInstance().payAddPayOrder(addPayRequest,
                new ModelCallBack() {

                    @Override
                    public void success(Object obj) {
                        // The model hands back the raw response body as a String, which fastjson
                        // parses into the pay order.
                        handleAddPayOrderResponse((String) obj);
                    }

                    public void handleAddPayOrderResponse(String response) {
                        dismissLoading();

                        ResponseAddPayOrder responseAddOrder = JSON.parseObject(
                                response, ResponseAddPayOrder.class);

                        // Any payType other than 2 goes to WeChat; in practice that is 6 from the
                        // third row, because payType 5 is never submitted.
                        if (payType == 2) {
                            payByAlipay(responseAddOrder.pay_order_number);
                        } else {
                            payByWeixin(responseAddOrder.pay_order_number);
                        }
                    }

                    public void error(int code, String message) {
                        // No message is shown on failure; the loading indicator is hidden and the
                        // pay button made clickable so the user can try again.
                        dismissLoading();
                        payButton.setClickable(true);
                    }

                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any loading indicator whenever the activity is paused.
        dismissLoading();
    }


    /**
     * 支付宝支付
     */
    private void payByAlipay(String payOrderNumber) {
        Get_ali_pay_signRequest ali_pay_signRequest = new Get_ali_pay_signRequest();
        ali_pay_signRequest.setPay_order_number(payOrderNumber);

        showLoading();

        UserMoneyModel.getInstance().getAliPaySign(ali_pay_signRequest,
                new ModelCallBack() {

                    @Override
                    public void success(Object obj) {
                        handleAlipaySignResponse((String) obj);
                    }

                    public void handleAlipaySignResponse(String response) {
                        dismissLoading();
                        // The signature request has finished, so the button is made clickable
                        // again before the payment SDK takes over.
                        payButton.setClickable(true);

                        ResponseALIpaysign responseALIpaysign = JSON.parseObject(
                                response, ResponseALIpaysign.class);

                        // Only success is acted on, by notifying PayManager; a failure or cancel
                        // reported here does nothing.
                        PayCallback payCallBack = new PayCallback() {
                            @Override
                            public void success() {
                                PayManager.getInstance().onPaySuccess();
                            }

                            @Override
                            public void onFailure(boolean connectError,
                                                  String message) {

                            }

                        };

                        PayManager.getInstance().aliPay(PileOrderPayActivity.this, payCallBack,
                                responseALIpaysign.sign_string);
                    }

                    public void error(int code, String message) {
                        dismissLoading();
                        payButton.setClickable(true);
                    }

                });
    }


    /**
     * 微信支付
     */
    protected void payByWeixin(String payOrderNumber) {
        Get_weixin_pay_signRequest weixin_pay_signRequest = new Get_weixin_pay_signRequest();
        weixin_pay_signRequest.setPay_order_number(payOrderNumber);

        showLoading();
        UserMoneyModel.getInstance().getWeixinPaySign(weixin_pay_signRequest,
                new ModelCallBack() {
                    @Override
                    public void success(Object obj) {
                        handleWeixinSignResponse((String) obj);
                    }

                    public void handleWeixinSignResponse(String response) {
                        dismissLoading();
                        payButton.setClickable(true);

                        JSONObject jsStr = JSONObject.parseObject(response);
                        ResponseWXpaysign responseWXpaysign = JSON.parseObject(
                                response, ResponseWXpaysign.class);
                        // After bean parsing, the "packageValue" key is read from the raw JSON and
                        // copied onto the parsed object explicitly.
                        responseWXpaysign.packageValue = jsStr
                                .getString("packageValue");

                        // The activity's loadingDialog is passed along with the signed data.
                        PayManager.getInstance().weixinPay(PileOrderPayActivity.this, responseWXpaysign,
                                loadingDialog);
                    }

                    public void error(int code, String message) {
                        dismissLoading();
                        payButton.setClickable(true);
                    }
                });
    }

    /**
     * Any index other than 1 or 2 highlights the balance icon, so exactly one of the three icons
     * is ever shown as selected.
     */
    private void refreshPayIcons() {
        if (selectedIndex == 1) {
            balanceIcon.setImageResource(R.drawable.icon_xuanze_dis);
            alipayIcon.setImageResource(R.drawable.icon_xuanze_nor);
            weixinIcon.setImageResource(R.drawable.icon_xuanze_dis);
        } else if (selectedIndex == 2) {
            balanceIcon.setImageResource(R.drawable.icon_xuanze_dis);
            alipayIcon.setImageResource(R.drawable.icon_xuanze_dis);
            weixinIcon.setImageResource(R.drawable.icon_xuanze_nor);
        } else {
            balanceIcon.setImageResource(R.drawable.icon_xuanze_nor);
            alipayIcon.setImageResource(R.drawable.icon_xuanze_dis);
            weixinIcon.setImageResource(R.drawable.icon_xuanze_dis);
        }
    }
}
