/*
 * Shows the details of one charging order, identified by the "orderId" intent extra, and
 * optionally lets the user pay for it. The "status" extra picks the mode: when true, the pay
 * section is shown and the user's balance is fetched into userMoneyInfo, and when false, the
 * status section is shown instead. loadOrderInfo parses a response envelope whose data is itself a
 * JSON string. An errCode of 0 fills every row, stores orderDetail and enables the pay button,
 * while 50003 shows the server message and disables the button. Paying needs both userMoneyInfo
 * and orderDetail, and a tap fetches whichever is missing before PileOrderPayActivity can open.
 * Pull-to-refresh and handleAction code 0 both reload the order.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.util.DistanceFormatter;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.Get_order_infoRequest;
import com.melveren.yongche.model.response.BaseResponse;
import com.melveren.yongche.model.response.ResponsePileOrderDetail;
import com.melveren.yongche.model.response.UserMoneyInfo;
import com.melveren.yongche.widgets.CustomLayout;
import com.melveren.yongche.wxapi.WXPayEntryActivity;

/**
 * 充电桩的订单详情界面
 */
public class PileOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Set only when loadUserMoneyInfo succeeds; while it is null, a tap on the pay button fetches
     * it instead of paying.
     */
    private UserMoneyInfo userMoneyInfo;

    /**
     * Read again from the intent on every initOrderView call, so refreshes always use the launch
     * order id.
     */
    private String orderId;
    private LinearLayout payLayout;
    private LinearLayout statusLayout;
    private SwipeRefreshLayout refreshLayout;

    private CustomLayout orderMoneyLayout;      /*收费金额*/
    private CustomLayout chargeMoneyLayout;     /*充电金额*/
    private CustomLayout serverMoneyLayout;     /*服务费*/
    private CustomLayout chargeTimeLayout;      /*充电时间*/
    private CustomLayout chargeCountLayout;     /*充电度数*/
    private CustomLayout orderTimeLayout;       /*订单开始时间*/
    private CustomLayout endTimeLayout;       /*订单结束时间*/
    private CustomLayout orderNumberLayout;     /*订单编号*/
    private CustomLayout payTypeLayout;         /*支付方式*/
    private CustomLayout carrierOperatorLayout; /*运营商*/
    private CustomLayout chargeAddressLayout;   /*站点地址*/
    private CustomLayout chargeNumberLayout;    /*充电桩编号*/
    private CustomLayout chargeTypeLayout;      /*充电类型*/
    private CustomLayout orderIdLayout;         /*充电订单号*/

    private TextView errorInfoText;
    private TextView goPayButton;

    @Override
    public Object handleAction(int requestCode, Object obj) {

        // Request code 0 rebuilds the screen in non-pay mode: it hides the pay section, shows the
        // status section and reloads the order. Every code, 0 included, still returns the
        // superclass result.
        switch (requestCode) {
            case 0:
                initOrderView(false);
                break;
        }

        return super.handleAction(requestCode, obj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pileorderdetail);
        findViews(); initData(); setListeners();
    }

    public void findViews() {
        this.orderMoneyLayout = (CustomLayout) findViewById(R.id.orderMoney);
        this.chargeMoneyLayout = (CustomLayout) findViewById(R.id.chargeMoney);
        this.serverMoneyLayout = (CustomLayout) findViewById(R.id.serverMoney);
        this.chargeTimeLayout = (CustomLayout) findViewById(R.id.chargeTime);
        this.chargeCountLayout = (CustomLayout) findViewById(R.id.chargeCount);
        this.orderTimeLayout = (CustomLayout) findViewById(R.id.orderTime);
        this.orderNumberLayout = (CustomLayout) findViewById(R.id.orderNumber);
        this.payTypeLayout = (CustomLayout) findViewById(R.id.orderPayType);
        this.carrierOperatorLayout = (CustomLayout) findViewById(R.id.carrieroperator);
        this.chargeAddressLayout = (CustomLayout) findViewById(R.id.chargeAddress);
        this.chargeNumberLayout = (CustomLayout) findViewById(R.id.chargeNumber);
        this.chargeTypeLayout = (CustomLayout) findViewById(R.id.chargeType);
        this.orderIdLayout = (CustomLayout) findViewById(R.id.chargeOrder);
        this.endTimeLayout = (CustomLayout) findViewById(R.id.endTime);

        this.payLayout = (LinearLayout) findViewById(R.id.pay);
        this.goPayButton = (TextView) findViewById(R.id.go_pay);
        this.statusLayout = (LinearLayout) findViewById(R.id.status_layout);
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        this.errorInfoText = (TextView) findViewById(R.id.error_info);
    }

    public void initData() {
        setTitleText("订单详情");
        // A missing "status" extra defaults to false, the non-pay layout.
        initOrderView(getIntent().getBooleanExtra("status", false));
    }

    private void initOrderView(boolean status) {
        orderId = getIntent().getStringExtra("orderId");
        orderIdLayout.setText2(orderId);
        // The button starts in the myborder drawable with no listener; only an errCode 0 response
        // enables it.
        goPayButton.setBackgroundResource(R.drawable.myborder);
        if (status) {
            // The balance is fetched only in pay mode, and it is that fetch which shows the
            // loading dialog here.
            loadUserMoneyInfo();
            payLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            orderIdLayout.setVisibility(View.VISIBLE);
        } else {
            orderIdLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
        }

        // loadOrderInfo dismisses the loading dialog but never shows it, so callers that want it
        // visible show it first, as onRefresh does.
        loadOrderInfo(orderId);

        // Runs on every initOrderView call; setting the listener again just replaces the same one.
        refreshLayout.setOnRefreshListener(this);
    }

    private void loadUserMoneyInfo() {
        loadingDialog.show();
        // This shares loadingDialog with loadOrderInfo, so whichever callback returns first
        // dismisses it for both requests.
        UserModel.getInstance().getUserMoneyInfo(new ModelCallBack() {
            @Override
            public void success(@NonNull Object obj) {
                UserMoneyInfo info = (UserMoneyInfo) obj;
                handleUserMoneyInfo(info);
            }

            public void handleUserMoneyInfo(@NonNull UserMoneyInfo info) {
                loadingDialog.dismiss();
                userMoneyInfo = info;
            }

            @Override
            public void error(int errcode, String errmsg) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Set only on an errCode 0 response; goToPay fetches the order again while it is null.
     */
    private ResponsePileOrderDetail orderDetail;

    private void loadOrderInfo(String orderno) {
        Get_order_infoRequest request = new Get_order_infoRequest();
        request.orderNo = orderno;

        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String response) {
                loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
                // The envelope is parsed with its data typed as a String, and that string is
                // parsed a second time into ResponsePileOrderDetail.
                BaseResponse responseModel = JSON.parseObject(response, new TypeReference<BaseResponse<String>>() {
                });

                switch (responseModel.errCode) {
                    case 0:
                        orderDetail = JSON.parseObject((String) responseModel.data, ResponsePileOrderDetail.class);
                        orderMoneyLayout.setText2(orderDetail.charging_total_money + "元");
                        chargeMoneyLayout.setText2(orderDetail.charging_total_elec_money + "元");
                        serverMoneyLayout.setText2(orderDetail.charging_total_sevice_money + "元");

                        // charging_time is divided by 60 before formatting, and long division
                        // truncates, so 119 becomes 1 and 3600 becomes 60.
                        chargeTimeLayout.setText2(DistanceFormatter.formatDuration(orderDetail.charging_time / 60L));
                        chargeCountLayout.setText2(orderDetail.charging_total_power + "度");

                        // The 1000L literal makes the multiplication long, so an int timestamp
                        // cannot overflow when it is scaled by 1000 before formatting.
                        orderTimeLayout.setText2(DistanceFormatter.formatDate(orderDetail.charging_order_start_time * 1000L, "yyyy-MM-dd  HH:mm:ss"));
                        orderNumberLayout.setText2(orderDetail.charging_order_no);
                        endTimeLayout.setText2(DistanceFormatter.formatDate(orderDetail.charging_order_end_time * 1000L, "yyyy-MM-dd  HH:mm:ss"));
                        payTypeLayout.setText2(orderDetail.pay_method);
                        carrierOperatorLayout.setText2(orderDetail.charging_order_equipment_sort);
                        chargeAddressLayout.setText2(orderDetail.charging_pile_network_name);
                        chargeNumberLayout.setText2(orderDetail.charging_pile_interface_number);
                        // Only the value 1 shows 快充; any other value, including 0, shows 慢充.
                        chargeTypeLayout.setText2(orderDetail.charging_fast_slow == 1 ? "快充" : "慢充");

                        errorInfoText.setVisibility(View.GONE);
                        goPayButton.setBackgroundResource(R.drawable.onclickbackground1);
                        goPayButton.setOnClickListener(PileOrderDetailActivity.this);
                        break;

                    // For this code the row values are left as they were, the server message is
                    // shown, and the pay button is greyed out and loses its listener.
                    case 50003:
                        goPayButton.setBackgroundResource(R.drawable.myborder);
                        errorInfoText.setVisibility(View.VISIBLE);
                        errorInfoText.setText(responseModel.errMsg);
                        goPayButton.setOnClickListener(null);
                        break;

                    default:
                        // Any other code only shows a toast, and the views and button keep their
                        // previous state.
                        AppUtils.showToast(responseModel.errMsg);
                        break;
                }
            }
        };

        // Network failure also stops the swipe spinner; otherwise it would keep spinning after a
        // pull-to-refresh.
        MainAppcation.getInstance().sendRequest(this, request, listener, new ErrorListener() {
            @Override
            public void putError(VolleyError error) {
                loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void setListeners() {
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.go_pay:

                // The first tap without a balance only starts the fetch, so the user must tap
                // again after it arrives.
                if (userMoneyInfo != null) {
                    goToPay();
                } else
                    loadUserMoneyInfo();
                break;
        }
    }

    /**
     * 去支付了
     */
    private void goToPay() {
        if (orderDetail != null) {/*充电桩订单支付*/
            // Sets the static payType field to 6 before the pay screen starts.
            WXPayEntryActivity.payType = 6;
            intent = new Intent(getApplicationContext(), PileOrderPayActivity.class);
            intent.putExtra("pileOrderDetailBean", orderDetail);
            intent.putExtra("mUserMoneyBean", userMoneyInfo);
            startActivity(intent);
        } else
            loadOrderInfo(orderId);
    }

    @Override
    public void onRefresh() {
        // Shown here because loadOrderInfo only dismisses the dialog and never shows it.
        loadingDialog.show();
        loadOrderInfo(orderId);
    }

}
