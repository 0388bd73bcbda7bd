/*
 * Lets the user pay a charging-pile order with wallet balance, Alipay or WeChat Pay. The order
 * detail and the user's balance arrive as Intent extras. initData decides whether the wallet
 * covers the order and preselects a method; row clicks change the selection and its check icons.
 * The pay button then either sends one wallet debit request, or creates a pay order, fetches a
 * signature for its order number and hands that signature to PayManager. payMode and payType are
 * always changed together, because onClick branches on payMode while createPayOrder branches on
 * payType.
 */
package com.melveren.yongche;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.PayCallback;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.pay.PayManager;
import com.melveren.yongche.util.DistanceFormatter;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.model.request.Add_pay_orderRequest;
import com.melveren.yongche.model.request.Debit_moneyRequest;
import com.melveren.yongche.model.request.Get_ali_pay_signRequest;
import com.melveren.yongche.model.request.Get_weixin_pay_signRequest;
import com.melveren.yongche.model.response.ResponseALIpaysign;
import com.melveren.yongche.model.response.ResponseAddPayOrder;
import com.melveren.yongche.model.response.ResponseDebitMoney;
import com.melveren.yongche.model.response.ResponsePileOrderDetail;
import com.melveren.yongche.model.response.ResponseWXpaysign;
import com.melveren.yongche.model.response.UserMoneyInfo;
import com.melveren.yongche.ui.myinfo.PileOrderFragment;

public class PileOrderPayActivity extends BaseActivity implements View.OnClickListener {
    private ResponsePileOrderDetail pileOrderDetail;
    private RelativeLayout walletLayout;
    private RelativeLayout aliPayLayout;
    private RelativeLayout wechatLayout;
    private TextView payButton;
    private TextView walletMoneyText;
    private TextView orderMoneyText;
    private TextView totalMoneyText;
    private ImageView walletCheck;
    private ImageView aliPayCheck;
    private ImageView wechatCheck;
    private UserMoneyInfo userMoneyInfo;
    /**
     * True only when the balance is at least pay_money. It is cleared when the debit reply reports
     * failure, and while false, tapping the wallet row only shows a toast.
     */
    private boolean walletEnough;

    /**
     * 支付方式： 0.余额支付 1.支付宝支付 2.微信支付
     */
    private int payMode;
    /**
     * 支付类型：2.支付宝支付；5.钱包支付；6.微信支付
     */
    private int payType;

    @Override
    public Object handleAction(int action, Object param) {
        // Action 0 closes the screen, but every action, including 0, is still passed to the
        // superclass and its result is returned.
        switch (action) {
            case 0:
                finish();
                break;
            default:
                break;
        }
        return super.handleAction(action, param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pile_pay_order);
        // initData reads views that initViews assigns, so this order must be kept.
        initViews(); initData(); bindListeners();
    }

    public void initViews() {
        payButton = (TextView) findViewById(R.id.pay);
        walletLayout = (RelativeLayout) findViewById(R.id.rel0);
        aliPayLayout = (RelativeLayout) findViewById(R.id.rel1);
        wechatLayout = (RelativeLayout) findViewById(R.id.rel2);
        walletCheck = (ImageView) findViewById(R.id.img0);
        aliPayCheck = (ImageView) findViewById(R.id.img1);
        wechatCheck = (ImageView) findViewById(R.id.img2);
        totalMoneyText = (TextView) findViewById(R.id.money);
        walletMoneyText = (TextView) findViewById(R.id.tv_money);
        orderMoneyText = (TextView) findViewById(R.id.orderMoney);
    }

    public void initData() {
        // Both extras are dereferenced below without null checks, so the screen needs both to be
        // supplied.
        pileOrderDetail = (ResponsePileOrderDetail) getIntent().getSerializableExtra("pileOrderDetailBean");
        userMoneyInfo = (UserMoneyInfo) getIntent().getSerializableExtra("mUserMoneyBean");
        setTitleText("订单支付");
        totalMoneyText.setText(pileOrderDetail.charging_total_money + "元");
        orderMoneyText.setText("电桩订单金额");
        walletLayout.setVisibility(View.VISIBLE);
        walletMoneyText.setText(DistanceFormatter.format(userMoneyInfo.getUserMoney(),"0.00") + "元");
        // pay_money is a string parsed with Double.parseDouble, so a non-numeric value throws
        // NumberFormatException. Equality counts as enough: a balance of 20.0 against pay_money
        // "20" sets walletEnough to true.
        if (userMoneyInfo.getUserMoney()>=Double.parseDouble(pileOrderDetail.pay_money)){
            walletEnough=true;
        }else {
            walletEnough=false;
        }
        selectDefaultPayType();
    }


    /**
     *  余额充足时默认钱包支付，否则默认支付宝支付
     */
    private void selectDefaultPayType() {
        if (walletEnough){
            payType=5;
            payMode=0;
            refreshPayTypeIcons();
        }else{
            payMode=1;
            payType=2;
            refreshPayTypeIcons();
        }

    }

    public void bindListeners() {
        payButton.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay://支付
                // The wallet path skips pay-order creation and debits directly by pile order id.
                if (payMode==0){//余额支付
                    payByWallet();
                }else {//先创建待支付订单，再调用对应的支付接口
                    createPayOrder();
                }
                break;
            case R.id.rel0://钱包
                // Selecting the wallet is refused while walletEnough is false, so payMode can only
                // become 0 through this check or selectDefaultPayType.
                if (walletEnough){
                    payType=5;
                    payMode=0;
                    refreshPayTypeIcons();
                }else{
                    AppUtils.showToast("钱包余额不足，请选择其他支付方式");
                }
                break;
            case R.id.rel1://支付宝
                payType=2;
                payMode=1;
                refreshPayTypeIcons();
                break;
            case R.id.rel2://微信
                payType=6;
                payMode=2;
                refreshPayTypeIcons();
                break;
        }
    }

    /**
     * 创建电桩待支付订单
     */
    private void createPayOrder() {
        Add_pay_orderRequest pay_orderRequest = new Add_pay_orderRequest();
        pay_orderRequest.type= 14;
        pay_orderRequest.price= pileOrderDetail.charging_total_money;
        pay_orderRequest.payType=payType;
        pay_orderRequest.order_id=pileOrderDetail.charging_pile_order_id;
        loadingDialog.show();
        MainAppcation.getInstance().sendRequest(this, pay_orderRequest, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                ResponseAddPayOrder addPayOrder = JSON.parseObject(response, ResponseAddPayOrder.class);
                // payType 2 goes to Alipay, and any other value goes to WeChat. The wallet value 5
                // never gets here, because payMode 0 is handled in onClick.
                if (payType == 2) {//支付宝支付
                    // The pay_order_number returned by the server is the key for the signing
                    // request.
                    payWithAlipay(addPayOrder.pay_order_number);
                } else {//微信支付
                    payWithWechat(addPayOrder.pay_order_number);
                }
            }
        }, new ErrorListener() {
            @Override
            public void putError(VolleyError error) {
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                payButton.setClickable(true);
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    /**
     * 使用钱包余额支付
     */
    private void payByWallet() {
        Debit_moneyRequest debitMoneyRequest = new Debit_moneyRequest();
        debitMoneyRequest.charging_pile_order_id=pileOrderDetail.charging_pile_order_id;
        loadingDialog.show();
        MainAppcation.getInstance().sendRequest(this, debitMoneyRequest, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                ResponseDebitMoney response1 = JSON.parseObject(response, ResponseDebitMoney.class);
                switch (response1.Status) {
                    case 1://扣款成功
                        // Tells the order list that data has changed, so it reflects the paid
                        // order.
                        MainAppcation.getInstance().notifyDataSetChanged(PileOrderFragment.class, 0, 0);
                        payButton.setVisibility(View.GONE);//支付成功，隐藏按钮
                        PayManager.getInstance().finishPay();
                        break;
                    case 4://余额不足
                        AppUtils.showToast("钱包余额不足，请选择其他支付方式");
                        walletEnough=false;
                        selectDefaultPayType();
                        break;
                    default://支付失败
                        AppUtils.showToast("此订单不支持钱包支付");
                        walletEnough=false;
                        break;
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
     * 支付宝支付
     * @param orderNumber 付款单号
     */
    private void payWithAlipay(String orderNumber) {
        Get_ali_pay_signRequest ali_pay_signRequest = new Get_ali_pay_signRequest();
        ali_pay_signRequest.pay_order_number = orderNumber;
        loadingDialog.show();
        MainAppcation.getInstance().sendRequest(this, ali_pay_signRequest, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                payButton.setClickable(true);
                loadingDialog.dismiss();
                ResponseALIpaysign ALIpaysign = JSON.parseObject(response, ResponseALIpaysign.class);
                PayManager.getInstance().aliPay(PileOrderPayActivity.this, new PayCallback() {
                    @Override
                    public void success() {
                        PayManager.getInstance().finishPay();
                    }
                }, ALIpaysign.sign_string);
            }
        }, new ErrorListener() {
            @Override
            public void putError(VolleyError error) {
                payButton.setClickable(true);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 微信支付
     * @param orderNumber 付款单号
     */
    protected void payWithWechat(String orderNumber) {
        Get_weixin_pay_signRequest weixin_pay_signRequest = new Get_weixin_pay_signRequest();
        weixin_pay_signRequest.pay_order_number = orderNumber;
        loadingDialog.show();
        MainAppcation.getInstance().sendRequest(this, weixin_pay_signRequest, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                payButton.setClickable(true);
                // The response is parsed twice because "package" is a reserved Java word and
                // cannot be a field name. The raw JSON value is copied into package_str by hand.
                JSONObject jsonObject = JSONObject.parseObject(response);
                ResponseWXpaysign wxpaysign = JSON.parseObject(response, ResponseWXpaysign.class);
                wxpaysign.package_str = jsonObject.getString("package");
                PayManager.getInstance().weChatPay(PileOrderPayActivity.this, wxpaysign, loadingDialog);
            }
        }, new ErrorListener() {
            @Override
            public void putError(VolleyError error) {
                payButton.setClickable(true);
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * 更改支付方式
     */
    private void refreshPayTypeIcons(){
        if (payMode == 1) {//支付宝
            walletCheck.setImageResource(R.drawable.icon_xuanze_dis);
            aliPayCheck.setImageResource(R.drawable.icon_xuanze_nor);
            wechatCheck.setImageResource(R.drawable.icon_xuanze_dis);
        } else if (payMode == 2) {//微信
            walletCheck.setImageResource(R.drawable.icon_xuanze_dis);
            aliPayCheck.setImageResource(R.drawable.icon_xuanze_dis);
            wechatCheck.setImageResource(R.drawable.icon_xuanze_nor);
        }else {//余额支付
            walletCheck.setImageResource(R.drawable.icon_xuanze_nor);
            aliPayCheck.setImageResource(R.drawable.icon_xuanze_dis);
            wechatCheck.setImageResource(R.drawable.icon_xuanze_dis);
        }
    }


}
