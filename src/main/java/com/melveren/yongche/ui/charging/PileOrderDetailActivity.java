/*
 * Shows one charging order identified by the intent's orderId, fetching its info from the server
 * and filling labelled rows with money, energy, duration, times and pile data. When the intent
 * flag "status" is true, the pay section is shown and wallet info is requested; otherwise a status
 * section is shown instead. A successful fetch enables the pay button, which confirms the amount
 * in a dialog and then asks the server to debit the wallet. An insufficient-balance reply offers a
 * top-up page, and a successful debit notifies the order list and opens the main screen.
 * Pull-to-refresh and dataChang both re-run parts of this flow.
 */
package com.melveren.yongche.ui.charging;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.listener.ConfirmListener;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.ModelTypeCallback;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.Debit_moneyRequest;
import com.melveren.yongche.model.request.Get_order_infoRequest;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.OrderAmountDTO;
import com.melveren.yongche.model.response.ResponsePileOrderDetail;
import com.melveren.yongche.model.response.UserMoneyInfo;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.order.PileOrderFragment;
import com.melveren.yongche.webview.MyWalletWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.CustomLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PileOrderDetailActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private CustomLayout orderMoneyLayout;

    private CustomLayout chargeMoneyLayout;

    private CustomLayout serverMoneyLayout;

    private CustomLayout chargeTimeLayout;

    private CustomLayout chargeCountLayout;

    private CustomLayout orderTimeLayout;

    private CustomLayout orderNumberLayout;

    private CustomLayout orderPayTypeLayout;

    private CustomLayout carrierOperatorLayout;

    private CustomLayout chargeAddressLayout;

    private CustomLayout chargeNumberLayout;

    private CustomLayout chargeTypeLayout;

    private CustomLayout chargeOrderLayout;

    private CustomLayout endTimeLayout;

    private LinearLayout statusLayout;

    private LinearLayout payLayout;

    private SwipeRefreshLayout refreshLayout;

    private TextView goPayButton;

    private TextView errorInfoView;

    /**
     * Read again from the intent in setupOrderView, and reused by refresh and by the refetch in
     * confirmDebit.
     */
    private String orderId;

    /**
     * Null until an info reply with error code 0 is parsed; confirmDebit checks it before the
     * debit reads its order id and total.
     */
    private ResponsePileOrderDetail orderDetail;

    /**
     * Request code 0 switches the screen to the non-pay layout and reloads the order. Every code
     * is then passed on to the base class, and its return value is returned.
     */
    @Override
    public Object dataChang(int requestCode, Object orgObj) {
        switch (requestCode) {
            case 0:
                setupOrderView(false);
                break;
        }
        return super.dataChang(requestCode, orgObj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pileorderdetail);
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        addDisposable(RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        finish();
                    }
                }));

        TextView title = findViewById(R.id.title);
        title.setText("订单详情");
    }

    public void initView() {
        orderMoneyLayout = findViewById(R.id.orderMoney);
        chargeMoneyLayout = findViewById(R.id.chargeMoney);
        serverMoneyLayout = findViewById(R.id.serverMoney);
        chargeTimeLayout = findViewById(R.id.chargeTime);
        chargeCountLayout = findViewById(R.id.chargeCount);
        orderTimeLayout = findViewById(R.id.orderTime);
        orderNumberLayout = findViewById(R.id.orderNumber);
        orderPayTypeLayout = findViewById(R.id.orderPayType);
        carrierOperatorLayout = findViewById(R.id.carrieroperator);
        chargeAddressLayout = findViewById(R.id.chargeAddress);
        chargeNumberLayout = findViewById(R.id.chargeNumber);
        chargeTypeLayout = findViewById(R.id.chargeType);
        chargeOrderLayout = findViewById(R.id.chargeOrder);
        endTimeLayout = findViewById(R.id.endTime);
        payLayout = findViewById(R.id.pay);
        goPayButton = findViewById(R.id.go_pay);
        statusLayout = findViewById(R.id.status_layout);
        refreshLayout = findViewById(R.id.id_swipe_ly);
        errorInfoView = findViewById(R.id.error_info);

        // Defaults to false, so an intent without the flag opens in the status layout.
        boolean isFromInProgress = getIntent().getBooleanExtra("status", false);
        setupOrderView(isFromInProgress);
    }

    private void setupOrderView(boolean status) {
        orderId = getIntent().getStringExtra("orderId");
        chargeOrderLayout.setText2(orderId);
        // The pay button is reset to the inactive background here; only a successful info reply
        // gives it the active one and its listener.
        goPayButton.setBackgroundResource(R.drawable.myborder);
        if (status) {
            loadUserMoney();
            payLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            chargeOrderLayout.setVisibility(View.VISIBLE);
        } else {
            chargeOrderLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
        }
        // The order is loaded in both modes; setting the refresh listener again on a later call
        // only re-registers this activity.
        loadOrderInfo(orderId);
        refreshLayout.setOnRefreshListener(this);
    }

    private void loadUserMoney() {
        showLoading();
        UserModel.getInstance().getUserMoneyInfo(new ModelCallBack<UserMoneyInfo>() {
            @Override
            public void success(@android.support.annotation.NonNull UserMoneyInfo data) {
                updateUserMoney(data);
            }

            @Override
            public void error(int eCode, String msg) {
                dismissLoading();
            }

            public void updateUserMoney(@android.support.annotation.NonNull UserMoneyInfo data) {
                dismissLoading();
            }
        });
    }

    /**
     * Does not call showLoading itself, since callers such as onRefresh do. Both reply paths
     * dismiss the loader and stop the refresh spinner, so neither stays on after a failure.
     */
    private void loadOrderInfo(String orderId) {
        Get_order_infoRequest request = new Get_order_infoRequest();
        request.setOrderNo(orderId);
        ChargingPileModel.getInstance().getOrderInfo(request, new ModelCallBack<DataResp<String>>() {
            @Override
            public void success(DataResp<String> data) {
                updateOrderInfo(data);
            }

            @Override
            public void error(int eCode, String msg) {
                dismissLoading();
                refreshLayout.setRefreshing(false);
            }

            public void updateOrderInfo(DataResp<String> data) {
                dismissLoading();
                refreshLayout.setRefreshing(false);
                // The reply data is a JSON string parsed only on code 0. Code 50003 shows the
                // server message inline and detaches the pay button. Any other code only toasts
                // the message and leaves the views as they were.
                switch (data.getErrCode()) {
                    case 0:
                        orderDetail = JSON.parseObject(data.getData(), ResponsePileOrderDetail.class);
                        orderMoneyLayout.setText2(orderDetail.charging_total_money + "元");
                        chargeMoneyLayout.setText2(orderDetail.charging_total_elec_money + "元");
                        serverMoneyLayout.setText2(orderDetail.charging_total_sevice_money + "元");
                        // charging_time is divided by 60 before formatting, so 5400 becomes 90;
                        // the long literal keeps the division in long arithmetic.
                        chargeTimeLayout.setText2(DateUtils.formatDuration(orderDetail.charging_time / 60L));
                        chargeCountLayout.setText2(orderDetail.charging_total_power + "度");
                        // Stored times are multiplied by 1000 in long arithmetic before
                        // formatting, so 1600000000 becomes 1600000000000 without int overflow.
                        orderTimeLayout.setText2(DateUtils.formatDate(orderDetail.charging_order_start_time * 1000L, "yyyy-MM-dd  HH:mm:ss"));
                        orderNumberLayout.setText2(orderDetail.charging_order_no);
                        endTimeLayout.setText2(DateUtils.formatDate(orderDetail.charging_order_end_time * 1000L, "yyyy-MM-dd  HH:mm:ss"));
                        orderPayTypeLayout.setText2(orderDetail.pay_method);
                        carrierOperatorLayout.setText2(orderDetail.charging_order_equipment_sort);
                        chargeAddressLayout.setText2(orderDetail.charging_pile_network_name);
                        chargeNumberLayout.setText2(orderDetail.charging_pile_interface_number);
                        // Only 1 maps to the fast-charge label; every other value, including 0,
                        // shows slow charge.
                        chargeTypeLayout.setText2(orderDetail.charging_fast_slow == 1 ? "快充" : "慢充");
                        errorInfoView.setVisibility(View.GONE);
                        goPayButton.setBackgroundResource(R.drawable.onclickbackground1);
                        // The activity itself is the listener; onClick routes go_pay to
                        // confirmDebit.
                        goPayButton.setOnClickListener(PileOrderDetailActivity.this);
                        break;
                    case 50003:
                        goPayButton.setBackgroundResource(R.drawable.myborder);
                        errorInfoView.setVisibility(View.VISIBLE);
                        errorInfoView.setText(data.getErrMsg());
                        goPayButton.setOnClickListener(null);
                        break;
                    default:
                        AppUtils.showToast(data.getErrMsg());
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_pay:
                confirmDebit();
                break;
        }
    }

    private void confirmDebit() {
        // Without a parsed order there is no amount to show, so a tap refetches the order instead
        // of opening the dialog.
        if (orderDetail != null) {
            // The dialog shows the order total, and only its confirm button leads on to
            // debitMoney.
            CommonDialog dialog = new CommonDialog(this, "确定后，将从您的钱包余额中扣除" + orderDetail.charging_total_money + "元", "取消", "确定", null,
                    new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            debitMoney();
                        }
                    });
            dialog.show();
        } else {
            loadOrderInfo(orderId);
        }
    }

    public void debitMoney() {
        Debit_moneyRequest request = new Debit_moneyRequest();
        // Relies on orderDetail being set, which confirmDebit checks before showing the dialog
        // that calls this.
        request.setCharging_pile_order_id(orderDetail.charging_pile_order_id);
        showLoading();
        ChargingPileModel.getInstance().debitMoney(request, new ModelTypeCallback() {
            @Override
            public void callBack(@android.support.annotation.NonNull DataResp<String> data) {
                dismissLoading();
                switch (data.getErrCode()) {
                    case 0:
                        // Code 0 notifies PileOrderFragment with request code 0 and a zero value,
                        // then opens MainActivity.
                        MainAppcation.getInstance().notifyDataSetChanged(PileOrderFragment.class, 0, 0);
                        startActivity(new Intent(PileOrderDetailActivity.this, MainActivity.class));
                        break;
                    case 100010:
                        String mMessage;
                        // Code 100010 parses the reply data into fee and balance; if parsing
                        // yields null, the dialog shows only the generic insufficient-balance
                        // prompt.
                        OrderAmountDTO orderAmountDTO = JsonUtils.getInstance().fromJson(data.getData(), OrderAmountDTO.class);
                        if (orderAmountDTO != null) {
                            mMessage = "本次费用：" + orderAmountDTO.getAmount() + "元\n您的钱包余额：" + orderAmountDTO.getAccountAmount() + "元\n钱包余额不足，去充值？";
                        } else {
                            mMessage = "钱包余额不足，去充值？";
                        }
                        CommonDialog dialog = new CommonDialog(PileOrderDetailActivity.this,
                                mMessage, "取消", "确定", null,
                                new ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        Intent intent = new Intent(PileOrderDetailActivity.this, MyWalletWebviewActivity.class);
                                        // The top-up page is opened with a query that names this
                                        // screen as the source.
                                        intent.putExtra("url", "https://h5.carshare.example/app/wallet/#/pay?type=balance&from=pile_order_detail");
                                        startActivity(intent);
                                    }
                                });
                        dialog.show();
                        break;
                    default:
                        AppUtils.showToast(data.getErrMsg());
                        break;
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // Shows the loader that the callbacks of loadOrderInfo later dismiss.
        showLoading();
        loadOrderInfo(orderId);
    }
}
