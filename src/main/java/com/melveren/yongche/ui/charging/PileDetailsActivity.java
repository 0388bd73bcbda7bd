/*
 * Shows one charging interface passed in the intent as a serialized pile under "bean". It sets the
 * status text and start button state from the pile's status code, then fetches the pile's detail
 * to fill in the parking fee and one price period. A click on the time-price row opens a
 * price-period screen with the fetched detail, or fetches the detail again if no price list has
 * arrived yet. The start button, wired only for status 1 or 2, opens a password dialog, and the
 * entered PIN is sent in a start-charge request for the same interface id.
 */
package com.melveren.yongche.ui.charging;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.R;
import com.melveren.yongche.TimePriceActivity;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.dialog.PilePasswordDialog;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Charging_pile_detailRequest;
import com.melveren.yongche.model.request.Start_chargeRequest;
import com.melveren.yongche.model.response.ResponseChargingPileList;
import com.melveren.yongche.model.response.ResponsePileDetail;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.widgets.CustomLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 充电桩详情
 */
public class PileDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView parkingFeeView;

    private TextView chargeElectricView;

    private TextView chargeServiceView;

    private CustomLayout timePriceLayout;

    /**
     * Set once in initView from the intent; both the detail request and the start-charge request
     * read its interface id.
     */
    private ResponseChargingPileList.Pile pileInfo;

    /**
     * Null until the detail request succeeds; onClick uses that to choose between opening the
     * price screen and fetching again.
     */
    private ResponsePileDetail pileDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pile_details);
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        // Back clicks are throttled so only the first within two seconds finishes the activity;
        // the subscription is handed to addDisposable.
        addDisposable(RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        finish();
                    }
                }));

        TextView title = findViewById(R.id.title);
        title.setText("充电桩详情");
    }

    public void initView() {
        TextView pileId = findViewById(R.id.id);
        TextView status = findViewById(R.id.status);
        chargeElectricView = findViewById(R.id.charge_electric);
        parkingFeeView = findViewById(R.id.parking_fee);
        chargeServiceView = findViewById(R.id.charge_service);
        TextView startToCharge = findViewById(R.id.start_to_charge);
        timePriceLayout = findViewById(R.id.time_price);
        // The listener is attached before the intent is read, so the price row responds even while
        // the detail is still loading.
        timePriceLayout.setOnClickListener(this);

        pileInfo = (ResponseChargingPileList.Pile) getIntent().getSerializableExtra("bean");
        if (pileInfo != null) {
            pileId.setText("编号：" + pileInfo.charging_equipment_interface_id);
            status.setTextColor(Color.parseColor("#666666"));
            // Status 0, 4 and 255 show a maintenance notice and status 3 an occupied notice, and
            // both leave the start button without a listener. Only 1 and 2 show the pile's own
            // desc in yellow and wire the button to onClick. Any other value leaves the status
            // text and button as the layout set them.
            switch (pileInfo.status) {
                case 0:
                case 4:
                case 255:
                    status.setText("暂不可用，维护中。");
                    startToCharge.setOnClickListener(null);
                    startToCharge.setTextColor(Color.WHITE);
                    startToCharge.setBackgroundResource(R.drawable.myborder4);
                    break;
                case 1:
                case 2:
                    status.setText(pileInfo.desc);
                    status.setTextColor(Color.parseColor("#F2CC1C"));
                    startToCharge.setOnClickListener(this);
                    startToCharge.setText("立刻充电");
                    startToCharge.setBackgroundResource(R.drawable.onclickbackground1);
                    startToCharge.setTextColor(Color.parseColor("#3C3C3C"));
                    break;
                case 3:
                    status.setText("已被占用了，请选择其它桩。");
                    startToCharge.setOnClickListener(null);
                    startToCharge.setTextColor(Color.WHITE);
                    startToCharge.setBackgroundResource(R.drawable.myborder4);
                    break;
            }
            // The detail is fetched only when the intent carried a pile, because the request needs
            // its interface id.
            loadPileDetail();
        } else {
            AppUtils.showToast("程序异常！");
        }
    }

    private void loadPileDetail() {
        Charging_pile_detailRequest request = new Charging_pile_detailRequest();
        request.setCharging_equipment_interface_id(pileInfo.charging_equipment_interface_id);
        showLoading();
        ChargingPileModel.getInstance().chargingPileDetail(request, new ModelCallBack<ResponsePileDetail>() {
            @Override
            public void success(ResponsePileDetail data) {
                updatePileDetail(data);
            }

            @Override
            public void error(int eCode, String msg) {
                dismissLoading();
            }

            // Prefers first_price; if that is null it falls back to the first entry of price. If
            // that list is null or empty, the price rows keep their previous text while the
            // parking fee is still set.
            public void updatePileDetail(ResponsePileDetail data) {
                dismissLoading();
                pileDetail = data;
                parkingFeeView.setText("停车费：" + pileDetail.parking_fee);
                if (pileDetail.first_price != null) {
                    timePriceLayout.setText1("时    段   " + pileDetail.first_price.duration_start + " ~ " + pileDetail.first_price.duration_end);
                    chargeElectricView.setText("电    费   " + pileDetail.first_price.charge_electric + "元/度");
                    chargeServiceView.setText("服务费   " + pileDetail.first_price.charge_service + "元/度");
                } else if (pileDetail.price != null && pileDetail.price.size() > 0) {
                    timePriceLayout.setText1("时    段   " + pileDetail.price.get(0).duration_start + " ~ " + pileDetail.price.get(0).duration_end);
                    chargeElectricView.setText("电    费   " + pileDetail.price.get(0).charge_electric + "元/度");
                    chargeServiceView.setText("服务费   " + pileDetail.price.get(0).charge_service + "元/度");
                }
            }
        });
    }

    private void showPasswordDialog() {
        PilePasswordDialog.DissMissable dialogListener = new PilePasswordDialog.DissMissable() {
            @Override
            public void getPsw(String psw) {
                Start_chargeRequest request = new Start_chargeRequest();
                // Charge type 2 is sent with the interface id as connector id and the typed
                // password as the PIN.
                request.setChargeType(2);
                request.setConnectorId(pileInfo.charging_equipment_interface_id);
                request.setUserPin(psw);
                showLoading();
                ChargingPileModel.getInstance().startCharge(request, new ModelCallBack<String>() {

                    @Override
                    public void success(String data) {
                        onChargeStarted(data);
                    }

                    public void onChargeStarted(String data) {
                        dismissLoading();
                    }

                    @Override
                    public void error(int eCode, String msg) {
                        dismissLoading();
                    }
                });
            }
        };
        // Each tap creates a new dialog; the start request is built only after the dialog hands
        // back a password.
        new PilePasswordDialog(this, dialogListener).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_price:
                // The price screen needs the price list, so a detail without one triggers a fresh
                // fetch instead, even when first_price filled the rows.
                if (pileDetail != null && pileDetail.price != null && pileDetail.price.size() > 0) {
                    Intent intent = new Intent(getApplicationContext(), TimePriceActivity.class);
                    intent.putExtra("bean", pileDetail);
                    startActivity(intent);
                } else {
                    loadPileDetail();
                }
                break;
            case R.id.start_to_charge:
                showPasswordDialog();
                break;
        }
    }
}
