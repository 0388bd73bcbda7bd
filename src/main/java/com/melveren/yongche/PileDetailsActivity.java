/*
 * Shows one charging pile passed in through the "bean" intent extra and lets the user start
 * charging on it. initData sets the status line and wires the start button, and only statuses 1
 * and 2 get a click listener. It then calls loadPileDetail, which fetches the price detail into
 * pileDetail and fills the price rows. Tapping the time/price row opens TimePriceActivity when
 * pileDetail holds a non-empty price list, and otherwise fetches the detail again. The start
 * button opens a password dialog, and the dialog's callback sends the start-charge request keyed
 * by the same interface id as chargingPile.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.dialog.PilePasswordDialog;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.model.request.Charging_pile_detailRequest;
import com.melveren.yongche.model.request.Start_chargeRequest;
import com.melveren.yongche.model.response.ResponseChargingPileList;
import com.melveren.yongche.model.response.ResponsePileDetail;
import com.melveren.yongche.widgets.CustomLayout;

/**
 * 充电桩详情界面
 */
public class PileDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView idText;
    private TextView statusText;
    private TextView parkingFeeText;
    private TextView chargeElectricText;
    private TextView chargeServiceText;
    private TextView startChargeButton;
    private CustomLayout timePriceLayout;
    /**
     * Read once from the intent in initData; if it is null, no detail request is sent and the
     * start button never gets a listener.
     */
    private ResponseChargingPileList.ChargingPileItem chargingPile;
    /**
     * Stays null until the first successful detail response, so onClick checks it before passing
     * it on.
     */
    private ResponsePileDetail pileDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pile_details);
        // findViews must run first because initData writes into the views it looks up.
        findViews(); initData(); setListeners();
    }

    public void findViews() {
        this.idText = (TextView) findViewById(R.id.id);
        this.statusText = (TextView) findViewById(R.id.status);
        this.chargeElectricText = (TextView) findViewById(R.id.charge_electric);
        this.parkingFeeText = (TextView) findViewById(R.id.parking_fee);
        this.chargeServiceText = (TextView) findViewById(R.id.charge_service);
        this.startChargeButton = (TextView) findViewById(R.id.start_to_charge);
        this.timePriceLayout = (CustomLayout) findViewById(R.id.time_price);
    }

    public void initData() {
        setTitleText("充电桩详情");

        chargingPile = (ResponseChargingPileList.ChargingPileItem) getIntent().getSerializableExtra("bean");
        if (chargingPile != null) {

            idText.setText("编号：" + chargingPile.charging_equipment_interface_id);
            // Baseline colour for every status except 1 and 2, which override it below; an
            // unlisted status keeps this colour, the layout's text and no button listener.
            statusText.setTextColor(0xff666666);

            switch (chargingPile.status) {

                case 1:
                case 2:
                    statusText.setText(chargingPile.desc);
                    statusText.setTextColor(0xfff2cc1c);

                    // This is the only place the start button gets a listener, so
                    // showPasswordDialog is reachable only for status 1 or 2.
                    startChargeButton.setOnClickListener(this);
                    startChargeButton.setText("立刻充电");
                    startChargeButton.setBackgroundResource(R.drawable.onclickbackground1);
                    startChargeButton.setTextColor(0xff3c3c3c);
                    break;

                case 3:
                    statusText.setText("已被占用了，请选择其它桩。");
                    // Clearing the listener leaves the button shown but inert.
                    startChargeButton.setOnClickListener(null);
                    startChargeButton.setTextColor(0xffffffff);
                    startChargeButton.setBackgroundResource(R.drawable.myborder4);
                    break;

                case 0:
                case 4:
                case 255:
                    statusText.setText("暂不可用，维护中。");
                    startChargeButton.setOnClickListener(null);
                    startChargeButton.setTextColor(0xffffffff);
                    startChargeButton.setBackgroundResource(R.drawable.myborder4);
                    break;
            }

            // The detail is requested whatever the status, so prices show even for an occupied or
            // unavailable pile.
            loadPileDetail();

        } else AppUtils.showToast("程序异常！");
    }

    private void loadPileDetail() {
        Charging_pile_detailRequest request = new Charging_pile_detailRequest();
        request.charging_equipment_interface_id = chargingPile.charging_equipment_interface_id;
        // Both the success and the error callback dismiss this dialog.
        loadingDialog.show();

        MainAppcation.getInstance().sendRequest(this, request, new ResponseListener() {
            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String response) {
                loadingDialog.dismiss();
                // The whole body is parsed directly as ResponsePileDetail, with no error-code
                // check; pileDetail is replaced on every successful load.
                pileDetail = JSON.parseObject(response, ResponsePileDetail.class);
                parkingFeeText.setText("停车费：" + pileDetail.parking_fee);

                // first_price is preferred when present. Otherwise the first price entry, if any,
                // fills the rows.
                if (pileDetail.first_price != null) {

                    // For example, duration_start "08:00" and duration_end "12:00" give "时    段
                    // 08:00 ~ 12:00".
                    timePriceLayout.setText1("时    段   " +
                            pileDetail.first_price.duration_start + " ~ " +
                            pileDetail.first_price.duration_end);

                    chargeElectricText.setText("电    费   " + pileDetail.first_price.charge_electric + "元/度");
                    chargeServiceText.setText("服务费   " + pileDetail.first_price.charge_service + "元/度");

                } else if (pileDetail.price != null && pileDetail.price.size() > 0) {
                    // When first_price is null and the list is null or empty, neither branch runs
                    // and the rows keep their previous text.
                    timePriceLayout.setText1("时    段   " +
                            pileDetail.price.get(0).duration_start + " ~ " +
                            pileDetail.price.get(0).duration_end);

                    chargeElectricText.setText("电    费   " + pileDetail.price.get(0).charge_electric + "元/度");
                    chargeServiceText.setText("服务费   " + pileDetail.price.get(0).charge_service + "元/度");
                }
            }
        }, new ErrorListener() {
            @Override
            public void putError(VolleyError error) {
                loadingDialog.dismiss();
            }
        });
    }

    public void setListeners() {

        // The start button is not wired here, because initData already attached or cleared its
        // listener according to the pile status.
        timePriceLayout.setOnClickListener(this);

    }

    /**
     * 开始充电
     */
    private void showPasswordDialog() {

        // The dialog hands the entered password to getPsw, which builds and sends the start
        // request.
        PilePasswordDialog.DissMissable dissMissable = new PilePasswordDialog.DissMissable() {

            @Override
            public void getPsw(String psw) {

                Start_chargeRequest request = new Start_chargeRequest();
                // chargeType is always 2, and the connector id reuses the pile's interface id.
                request.chargeType = 2;
                request.connectorId = chargingPile.charging_equipment_interface_id;
                request.userPin = psw;

                loadingDialog.show();

                ResponseListener responseListener = new ResponseListener() {
                    @Override
                    public void onResponse(Object o) {
                        handleResponse((String) o);
                    }

                    public void handleResponse(String response) {
                        // The response body is not read; a reply only dismisses the loading
                        // dialog.
                        loadingDialog.dismiss();
                    }
                };

                MainAppcation.getInstance().sendRequest(PileDetailsActivity.this, request, responseListener, new ErrorListener() {
                    @Override
                    public void putError(VolleyError error) {
                        loadingDialog.dismiss();
                    }
                });
            }
        };

        PilePasswordDialog entrustDialog = new PilePasswordDialog(PileDetailsActivity.this, dissMissable);
        entrustDialog.show();

    }


    @Override
    public void onClick(View viewClick) {
        switch (viewClick.getId()) {

            case R.id.start_to_charge:
                showPasswordDialog();
                break;

            case R.id.time_price:
                // The detail screen needs the full price list, so a missing or empty list triggers
                // a new detail request instead of navigation.
                if (pileDetail != null && pileDetail.price != null && pileDetail.price.size() > 0) {
                    intent = new Intent(getApplicationContext(), TimePriceActivity.class);
                    intent.putExtra("bean", pileDetail);
                    startActivity(intent);
                } else loadPileDetail();

                break;
        }
    }
}
