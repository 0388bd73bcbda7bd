/*
 * Lists the charging piles of one station, identified by an int id in the launching Intent, and
 * starts charging on a pile chosen from the list. onCreate checks the id, sets up the RecyclerView
 * and loads the piles through ChargingPileModel; the refresh link reloads them into the same list.
 * Per-item actions arrive as EquipmentEvent on the default EventBus while the activity is started.
 * Type 1 opens the operation guide, and type 2 runs the same sign-in check, pre-charge check and
 * error handling as the detail page, with a fixed charge source and start way.
 */
package com.melveren.yongche.ui.charging;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.common.utils.LinearLayoutManagerWrapper;
import com.melveren.yongche.message.EquipmentEvent;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.ModelTypeCallback;
import com.melveren.yongche.model.request.PreChargeCheckRequest;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.EquipmentInfo;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.ui.authority.SignInActivity;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EquipmentListActivity extends BaseActivity implements View.OnClickListener {
    public static final String STATION_ID = "station_id";

    private RecyclerView recyclerView;
    private ArrayList<EquipmentInfo> equipments;
    private EquipmentsAdapter adapter;

    /**
     * The -1 default from getIntExtra marks a missing extra, so a station id that really is -1 is
     * rejected as well.
     */
    private int stationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_list);
        stationId = getIntent().getIntExtra(STATION_ID, -1);
        if (stationId == -1) {
            Toast.makeText(this, "站点ID不存在！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            initViews();
            loadEquipments();
        }
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvRefresh)).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        equipments = new ArrayList<>();
        // The adapter is given the list object held in equipments; later loads fill that same
        // object instead of assigning a new list.
        adapter = new EquipmentsAdapter(this, equipments);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));
    }

    private void loadEquipments() {
        showLoading();
        ChargingPileModel.getInstance().stationEquipments(String.valueOf(stationId), new ModelCallBack() {
            @Override
            public void success(Object object) {
                // The model result is cast unchecked to a list of EquipmentInfo before
                // showEquipments handles it.
                showEquipments((ArrayList<EquipmentInfo>) object);
            }

            @Override
            public void error(int errCode, String errMsg) {
                dismissLoading();
                Toast.makeText(EquipmentListActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showEquipments(ArrayList<EquipmentInfo> details) {
        dismissLoading();
        // A null result keeps the rows already shown; otherwise the old rows are cleared before
        // the new ones are added, so a reload does not duplicate them.
        if (details != null) {
            equipments.clear();
            equipments.addAll(details);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.tvRefresh) {
            loadEquipments();
        }
    }

    /**
     * Runs on the main thread. Only types 1 and 2 do anything, and events arrive only between
     * onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toOperationGuide(EquipmentEvent event) {
        if (event.getType() == 1) {//打开使用指南
            Intent intent = new Intent(this, CommentWebviewActivity.class);
            intent.putExtra("url", event.getEquipmentInfo().getOperationGuide());
            startActivity(intent);
        } else if (event.getType() == 2) {//开始充电
            if (MainAppcation.getInstance().getCurrentUser() == null) {
                Intent intent = new Intent(this, SignInActivity.class);
                startActivity(intent);
            } else {
                startCharge(event.getEquipmentInfo().getSn());
            }
        }
    }

    /**
     * 开始充电 ~~
     */
    private void startCharge(final String sn) {
        showLoading();
        com.melveren.yongche.model.request.PreChargeCheckRequest request = new PreChargeCheckRequest();
        request.setSn(sn);
        // Unlike the detail page, the source and start way are fixed here instead of being taken
        // from the launching Intent.
        request.setChargeSource("USER");
        request.setChargeStartWay("INPUT_SN");
        ChargingPileModel.getInstance().preChargeCheck(request, new ModelTypeCallback() {

            @Override
            public void callBack(@NonNull DataResp<String> resp) {
                dismissLoading();
                if (resp.getErrCode() == 0) {
                    openWaitPage(sn);
                } else {
                    handleCheckError(resp.getErrCode(), resp.getErrMsg());
                }
            }
        });
    }

    /**
     * The literal keys hold the same strings as the detail page's INTENT_CHARGE_* constants; no
     * use-car order number is passed.
     */
    private void openWaitPage(String sn) {
        Intent intent = new Intent(this, WaitEquipmentResponseActivity.class);
        intent.putExtra("sn", sn);
        intent.putExtra("chargeStartWay","INPUT_SN");
        intent.putExtra("chargeSource","USER");
        startActivity(intent);
    }

    /**
     * Gives the same outcomes as the detail page; only the top-up page address differs.
     */
    private void handleCheckError(int errCode, String errMsg) {
        switch (errCode) {
            case 552007://余额不足
                new CommonDialog.Builder(this).message(StringUtil.safeText(errMsg)).leftText("取消", null).rightText("充值", new EventCallback() {
                    @Override
                    public void onEvent() {
                        Intent intent = new Intent(EquipmentListActivity.this, CommentWebviewActivity.class);
                        intent.putExtra("url", "https://h5.example/app/main/#/wallet/pay?type=balance&from=equipment_list");
                        startActivity(intent);
                    }
                }).build().show();
                break;
            case 552006://进行中的充电单
                new CommonDialog.Builder(this).message("你有一笔进行中的充电单，不能再次充电了。").bottomText("我知道了", null).build().show();
                break;
            default:
                AppUtils.showToast(errMsg);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each register in onStart is matched by the unregister in onStop, so events posted while
        // the page is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
