/*
 * Shows the details of one charging order, reloaded from the server on entry and on
 * pull-to-refresh. onCreate sets the layout, wires the back button and title, then initView binds
 * the rows, reads the order number from the intent, makes the status area visible and sends the
 * first request. The request callback fills every row from the parsed JSON when the error code is
 * 0; on any other code or on error it only stops the loading and refresh indicators. onRefresh
 * repeats the same request for the stored order number while the status area is visible.
 */
package com.melveren.yongche;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Charing_statingRequest;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.ResponseCharingStating;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.widgets.CustomLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 订单详情界面
 */
public class PileUsingOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 费用合计
     */
    private CustomLayout orderMoneyLayout;

    /**
     * 充电时间
     */
    private CustomLayout chargeTimeLayout;

    /**
     * 充电电量
     */
    private CustomLayout chargeCountLayout;

    /**
     * 开始时间
     */
    private CustomLayout orderTimeLayout;

    /**
     * 订单编号
     */
    private CustomLayout orderNumberLayout;

    /**
     * 充电地址
     */
    private CustomLayout chargeAddressLayout;

    /**
     * 充值电桩编号
     */
    private CustomLayout chargeNumberLayout;

    /**
     * 电桩费用
     */
    private CustomLayout chargeMoneyLayout;

    /**
     * 服务费用
     */
    private CustomLayout serviceMoneyLayout;

    /**
     * 电桩类型
     */
    private CustomLayout chargeTypeLayout;

    /**
     * 运营商
     */
    private CustomLayout carrierOperatorLayout;

    private LinearLayout statusLayout;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Last parsed order status, replaced on each successful load with error code 0.
     */
    private ResponseCharingStating chargingStatingResponse;

    /**
     * Order number from the "orderId" intent extra; the first load and every refresh send it, so
     * it is read before the first request.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pile_usingorder_detail);
        setupTitleBar();
        initView();
    }

    private void setupTitleBar() {
        // throttleFirst lets only the first click in each 2-second window through, so fast
        // repeated taps call finish once; the subscription is handed to addDisposable.
        addDisposable(RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        PileUsingOrderDetailActivity.this.finish();
                    }
                }));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("订单详情");
    }

    public void initView() {
        orderMoneyLayout = (CustomLayout) findViewById(R.id.orderMoney);
        chargeTimeLayout = (CustomLayout) findViewById(R.id.chargeTime);
        chargeCountLayout = (CustomLayout) findViewById(R.id.chargeCount);
        orderTimeLayout = (CustomLayout) findViewById(R.id.orderTime);
        orderNumberLayout = (CustomLayout) findViewById(R.id.orderNumber);
        chargeAddressLayout = (CustomLayout) findViewById(R.id.chargeAddress);
        chargeNumberLayout = (CustomLayout) findViewById(R.id.chargeNumber);
        statusLayout = (LinearLayout) findViewById(R.id.status_layout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        chargeMoneyLayout = (CustomLayout) findViewById(R.id.chargeMoney);
        serviceMoneyLayout = (CustomLayout) findViewById(R.id.serverMoney);
        chargeTypeLayout = (CustomLayout) findViewById(R.id.chargeType);
        carrierOperatorLayout = (CustomLayout) findViewById(R.id.carrieroperator);
        orderId = getIntent().getStringExtra("orderId");
        // Making the status area visible here is what lets onRefresh reload, since it checks this
        // visibility.
        statusLayout.setVisibility(View.VISIBLE);
        //进入界面直接访问网络
        loadChargingStating(orderId);
        // Shows the intent's order number at once; a successful response later overwrites it with
        // the server's orderNo.
        orderNumberLayout.setText2(orderId);
        refreshLayout.setOnRefreshListener(this);
    }

    private void loadChargingStating(String chargingorderno) {
        Charing_statingRequest chargingStatingRequest = new Charing_statingRequest();
        chargingStatingRequest.setOrderNo(chargingorderno);
        ChargingPileModel.getInstance().chargingStating(chargingStatingRequest, new ModelCallBack() {
            @Override
            public void success(Object data) {
                // Success data is cast to DataResp without a check, so any other type would throw
                // ClassCastException here.
                handleStatingResult((DataResp) data);
            }

            @Override
            public void error(int code, String errMsg) {
                // On failure only the indicators stop; rows keep their previous values.
                PileUsingOrderDetailActivity.this.dismissLoading();
                refreshLayout.setRefreshing(false);
            }

            public void handleStatingResult(DataResp<String> dataResp) {
                PileUsingOrderDetailActivity.this.dismissLoading();
                refreshLayout.setRefreshing(false);
                // Only error code 0 updates the rows; any other code leaves the screen as it was,
                // with indicators already stopped above.
                switch (dataResp.getErrCode()) {
                    case 0:
                        // The data string is JSON parsed into ResponseCharingStating with
                        // fastjson.
                        chargingStatingResponse = JSON.parseObject(dataResp.getData(), ResponseCharingStating.class);
                        orderMoneyLayout.setText2(chargingStatingResponse.TotalMoney + "元");
                        // CharginTime is divided by 60 before formatting, e.g. 3600 becomes 60.
                        chargeTimeLayout.setText2(DateUtils.formatDuration(chargingStatingResponse.CharginTime / 60L));
                        chargeCountLayout.setText2(chargingStatingResponse.Soc + "度");
                        // StartTime is multiplied by the long 1000L, so the product is computed in
                        // long arithmetic, e.g. 1500000000 becomes 1500000000000 before being
                        // formatted with two spaces between date and time.
                        orderTimeLayout.setText2(DateUtils.formatDate(chargingStatingResponse.StartTime * 1000L, "yyyy-MM-dd  HH:mm:ss"));
                        orderNumberLayout.setText2(chargingStatingResponse.orderNo);
                        chargeAddressLayout.setText2(chargingStatingResponse.charging_pile_network_name);
                        chargeNumberLayout.setText2(chargingStatingResponse.charging_pile_number);
                        chargeMoneyLayout.setText2(chargingStatingResponse.price + "元");
                        serviceMoneyLayout.setText2(chargingStatingResponse.servicCost + "元");
                        // Only the value 1 shows fast charging; 0 or any other value shows slow
                        // charging.
                        chargeTypeLayout.setText2(chargingStatingResponse.charging_fast_slow == 1 ? "快充" : "慢充");
                        carrierOperatorLayout.setText2(chargingStatingResponse.charging_operator_name);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    @Override
    public void onRefresh() {
        if (statusLayout.getVisibility() == View.VISIBLE) {
            // The loading indicator shown here is dismissed by both the success and the error path
            // of the callback.
            showLoading();
            loadChargingStating(orderId);
        }
    }
}
