/*
 * Runs the payment screen for a long-term rental order, where the user picks the wallet, Alipay or
 * a third method and then sends the matching server request. initData reads the order id, amount,
 * tenancy type and renewal flag from the launching intent and preselects a method. Click handling
 * keeps selectedPayIndex and payType in step, and updateSelection redraws the check icons from the
 * index. On pay, a renewal goes either to a wallet request or to a signing request, while a
 * first-time deposit goes to a subscription signing request. Signed responses are handed to
 * PayManager for Alipay or WeChat payment.
 */
package com.melveren.yongche;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.listener.PayCallback;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.pay.PayManager;
import com.melveren.yongche.util.DistanceFormatter;
import com.melveren.yongche.model.CommonModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.BaseBeanRequest;
import com.melveren.yongche.model.request.Get_longrent_order_pay_signRequest;
import com.melveren.yongche.model.request.LongRentPayWalletRequest;
import com.melveren.yongche.model.request.LongRentSubscribePaySignRequest;
import com.melveren.yongche.model.response.ResponseAddPayOrder;
import com.melveren.yongche.model.response.ResponseWXpaysign;
import com.melveren.yongche.model.response.UserMoneyInfo;
import com.melveren.yongche.wxapi.WXPayEntryActivity;

public class LongRentOrderPayActivity extends BaseActivity implements View.OnClickListener {
    private ImageView walletCheck, alipayCheck, thirdPayCheck;
    private RelativeLayout walletLayout, alipayLayout, thirdPayLayout;
    private TextView orderMoneyText, balanceText, moneyText, payButton;
    private String orderId, rentMoney;
    /**
     * Index of the chosen row: 0 wallet, 1 Alipay, 2 third method. It picks the check icon and,
     * when a signing response arrives, which parser and SDK call run.
     */
    private int selectedPayIndex;
    /**
     * payType is the method code sent to the server (5 wallet, 2 Alipay, 6 third method) and is
     * always set together with selectedPayIndex. tenancyType is passed through unchanged to the
     * renewal requests.
     */
    private int tenancyType, payType;
    private boolean reRent;
    /**
     * Filled only for renewals. It is read again by the wallet row's click handler, and that row
     * is visible only for renewals.
     */
    private UserMoneyInfo userMoneyInfo;

    @Override
    public Object handleAction(int id, Object msg) {
        // Action id 0 closes the screen. Every id, 0 included, is then passed on to the base
        // class.
        switch (id) {
            case 0:
                finish();
                break;
        }
        return super.handleAction(id, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_longrent_pay_order);
        // Order matters: initData writes into the views bindViews looks up, and listeners are
        // attached only after the initial selection is drawn.
        bindViews(); initData(); setListeners();
    }

    public void bindViews() {
        payButton = (TextView) findViewById(R.id.pay);
        walletLayout = (RelativeLayout) findViewById(R.id.rel0);
        alipayLayout = (RelativeLayout) findViewById(R.id.rel1);
        thirdPayLayout = (RelativeLayout) findViewById(R.id.rel2);
        walletCheck = (ImageView) findViewById(R.id.img0);
        alipayCheck = (ImageView) findViewById(R.id.img1);
        thirdPayCheck = (ImageView) findViewById(R.id.img2);
        moneyText = (TextView) findViewById(R.id.money);
        balanceText = (TextView) findViewById(R.id.tv_money);
        orderMoneyText = (TextView) findViewById(R.id.orderMoney);
    }

    public void initData() {
        setTitleText("订单支付");
        orderId = getIntent().getStringExtra("order_id");
        rentMoney = getIntent().getStringExtra("longRentMoney");
        // Defaults to 1 when the launcher sends no tenancy_type.
        tenancyType = getIntent().getIntExtra("tenancy_type", 1);
        reRent = getIntent().getBooleanExtra("isReRent", false);
        moneyText.setText(rentMoney + "元");
        if (reRent) {
            orderMoneyText.setText("车辆长时续用金额");
            walletLayout.setVisibility(View.VISIBLE);
            // A renewal launch must carry a moneyBean extra, because its balance is dereferenced
            // on the next line.
            userMoneyInfo = (UserMoneyInfo) getIntent().getSerializableExtra("moneyBean");
            balanceText.setText(DistanceFormatter.format(Double.valueOf(userMoneyInfo.getUserMoney()), "0.00") + "元");
            // Preselects the wallet only when the balance covers the amount. Example: balance 300
            // and rent "250" gives index 0 and type 5, while balance 200 gives Alipay (index 1,
            // type 2). rentMoney must parse as a double.
            if (userMoneyInfo.getUserMoney() >= Double.parseDouble(rentMoney)) {
                payType = 5;
                selectedPayIndex = 0;
                updateSelection();
            } else {
                selectedPayIndex = 1;
                payType = 2;
                updateSelection();
            }
        } else {
            // A first-time deposit hides the wallet row, so only Alipay or the third method can be
            // chosen, with Alipay preselected.
            orderMoneyText.setText("车辆长时预约订金");
            walletLayout.setVisibility(View.GONE);
            selectedPayIndex = 1;
            payType = 2;
            updateSelection();
        }

    }

    public void setListeners() {
        payButton.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        thirdPayLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay:
                if (reRent) {
                    // Renewal through Alipay or the third method. payScene is set to 2 before the
                    // signing request, whereas a deposit sets it to 1.
                    if (selectedPayIndex != 0) {//续费
                        WXPayEntryActivity.payScene = 2;
                        Get_longrent_order_pay_signRequest longrent_order_pay_signRequest = new Get_longrent_order_pay_signRequest();
                        longrent_order_pay_signRequest.money = rentMoney;
                        longrent_order_pay_signRequest.payType = payType;
                        longrent_order_pay_signRequest.order_id = orderId;
                        longrent_order_pay_signRequest.tenancy_type = tenancyType;
                        requestPay(longrent_order_pay_signRequest);
                    } else { //钱包支付
                        LongRentPayWalletRequest longRentPayWalletRequest = new LongRentPayWalletRequest();
                        longRentPayWalletRequest.money = rentMoney;
                        longRentPayWalletRequest.payType = payType;
                        longRentPayWalletRequest.order_id = orderId;
                        longRentPayWalletRequest.tenancy_type = tenancyType;
                        // Wallet payment needs no client SDK. Any successful response is passed
                        // straight to handlePaySuccess without reading its body, and an error only
                        // closes the dialog.
                        MainAppcation.getInstance().sendRequest(this, longRentPayWalletRequest, new ResponseListener<String>() {
                            @Override
                            public void onResponse(String response) {
                                loadingDialog.dismiss();
                                PayManager.getInstance().handlePaySuccess();
                            }
                        }, new ErrorListener() {
                            @Override
                            public void putError(VolleyError error) {
                                loadingDialog.dismiss();
                            }
                        });
                    }
                } else {
                    WXPayEntryActivity.payScene = 1;
                    LongRentSubscribePaySignRequest longRentSubscribePaySignRequest = new LongRentSubscribePaySignRequest();
                    longRentSubscribePaySignRequest.payType = payType;
                    // The deposit request needs a numeric order id; parseInt throws
                    // NumberFormatException on anything else.
                    longRentSubscribePaySignRequest.subscribe_id = Integer.parseInt(orderId);
                    requestSubscribePay(longRentSubscribePaySignRequest);
                }
                break;
            case R.id.rel0:
                // The balance is checked again on every tap. Example: balance 99.5 against rent
                // "100" shows the toast and leaves the current selection and payType unchanged.
                if (userMoneyInfo.getUserMoney() >= Double.parseDouble(rentMoney)) {
                    payType = 5;
                    selectedPayIndex = 0;
                    updateSelection();
                } else {
                    AppUtils.showToast("钱包余额不足，请选择其他支付方式");
                }
                break;
            case R.id.rel1:
                payType = 2;
                selectedPayIndex = 1;
                updateSelection();
                break;
            case R.id.rel2:
                payType = 6;
                selectedPayIndex = 2;
                updateSelection();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 长租客户预定订单
     */
    private void requestSubscribePay(LongRentSubscribePaySignRequest longRentSubscribePaySignRequest) {
        // The dialog is shown here and closed on both success and error. The Alipay or WeChat
        // choice is made from selectedPayIndex when the response arrives, not when the request was
        // sent.
        loadingDialog.show();
        CommonModel.getInstance().getLongSubscribePaySign(longRentSubscribePaySignRequest, new ModelCallBack<String>() {
            @Override
            public void success(@NonNull String response) {
                loadingDialog.dismiss();
                try {
                    if (selectedPayIndex == 1) {
                        // Alipay path: the response carries a sign_string that aliPay uses. The
                        // callback reports success through the same handlePaySuccess used by the
                        // wallet path.
                        ResponseAddPayOrder addPayOrder = JSON.parseObject(response, ResponseAddPayOrder.class);
                        PayManager.getInstance().aliPay(LongRentOrderPayActivity.this, new PayCallback() {
                            @Override
                            public void success() {
                                PayManager.getInstance().handlePaySuccess();
                            }
                        }, addPayOrder.sign_string);
                    } else {
                        // Every index other than 1 takes this path, so the third method (payType
                        // 6) is paid through wxPay.
                        com.alibaba.fastjson.JSONObject jsons = JSONObject.parseObject(response);
                        ResponseWXpaysign orderRecharge = JSON.parseObject(response, ResponseWXpaysign.class);
                        // "package" is a Java keyword, so the bean cannot have a field with that
                        // name. The value is read from the raw JSON and copied into package_str by
                        // hand.
                        orderRecharge.package_str = jsons.getString("package");
                        PayManager.getInstance().wxPay(LongRentOrderPayActivity.this, orderRecharge, loadingDialog);
                    }
                } catch (Exception e) {
                    // Parse or SDK failures are only printed. The dialog has already been closed,
                    // so the user gets no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void error(int error, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 第三方支付
     */
    private void requestPay(BaseBeanRequest baseBeanRequest) {
        // Same response handling as requestSubscribePay, but the generic request is sent through
        // MainAppcation.sendRequest. The renewal signing request uses it.
        loadingDialog.show();
        MainAppcation.getInstance().sendRequest(this, baseBeanRequest, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                try {
                    if (selectedPayIndex == 1) {
                        ResponseAddPayOrder addPayOrder = JSON.parseObject(response, ResponseAddPayOrder.class);
                        PayManager.getInstance().aliPay(LongRentOrderPayActivity.this, new PayCallback() {
                            @Override
                            public void success() {
                                PayManager.getInstance().handlePaySuccess();
                            }
                        }, addPayOrder.sign_string);
                    } else {
                        com.alibaba.fastjson.JSONObject jsons = JSONObject.parseObject(response);
                        ResponseWXpaysign orderRecharge = JSON.parseObject(response, ResponseWXpaysign.class);
                        orderRecharge.package_str = jsons.getString("package");
                        PayManager.getInstance().wxPay(LongRentOrderPayActivity.this, orderRecharge, loadingDialog);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void putError(VolleyError error) {
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * 选择支付方式
     */
    private void updateSelection() {
        // Exactly one icon gets the _nor image. Any index other than 1 or 2, including the default
        // 0, highlights the wallet row.
        if (selectedPayIndex == 1) {
            walletCheck.setImageResource(R.drawable.icon_xuanze_dis);
            alipayCheck.setImageResource(R.drawable.icon_xuanze_nor);
            thirdPayCheck.setImageResource(R.drawable.icon_xuanze_dis);
        } else if (selectedPayIndex == 2) {
            walletCheck.setImageResource(R.drawable.icon_xuanze_dis);
            alipayCheck.setImageResource(R.drawable.icon_xuanze_dis);
            thirdPayCheck.setImageResource(R.drawable.icon_xuanze_nor);
        } else {
            walletCheck.setImageResource(R.drawable.icon_xuanze_nor);
            alipayCheck.setImageResource(R.drawable.icon_xuanze_dis);
            thirdPayCheck.setImageResource(R.drawable.icon_xuanze_dis);
        }
    }
}
