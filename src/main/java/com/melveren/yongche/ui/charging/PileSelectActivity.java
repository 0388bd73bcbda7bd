/*
 * Lists the charging piles of one network, whose id comes from the "id" intent extra, in pages of
 * ten with pull-to-refresh and load-more, and starts charging on a pile after the user enters a
 * password. One Charging_pile_listRequest is kept for the life of the screen, and the list
 * listener changes its page number before each loadPileList call. Responses are merged into
 * available and disabled groups and then flattened into the adapter's list. A successful
 * start-charge response is posted on EventBus and the activity closes.
 */
package com.melveren.yongche.ui.charging;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.R;
import com.melveren.yongche.adapter.PileListAdapter;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.dialog.PilePasswordDialog;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Charging_pile_listRequest;
import com.melveren.yongche.model.request.Start_chargeRequest;
import com.melveren.yongche.model.response.ResponseChargingPileList;
import com.melveren.yongche.model.response.ResponseStartCharge;
import com.melveren.yongche.widgets.XListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 选桩充电界面
 */
public class PileSelectActivity extends BaseActivity {

    /**
     * Created on the first loadPileList call and reused from then on; refresh and load-more change
     * only its page.
     */
    Charging_pile_listRequest pileRequest;
    private int networkId;
    private XListView listView;
    private PileListAdapter pileAdapter;
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place and never
     * replaced.
     */
    private ArrayList<ResponseChargingPileList.Pile> pileList;
    /**
     * Keeps every page loaded so far, split by status, so that later pages can be merged in behind
     * earlier ones.
     */
    private ResponseChargingPileList.PilesByStatus pileGroups;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pile);
        initTitleBar();
        initView();
        // Must run before initEvent: its first load creates pileRequest, which the refresh and
        // load-more listeners dereference.
        initData();
        initEvent();
    }

    private void initTitleBar() {
        addDisposable(RxView.clicks(findViewById(R.id.back)).throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                PileSelectActivity.this.finish();
            }
        }));
        ((TextView) findViewById(R.id.title)).setText("选桩充电");
    }

    public void initView() {
        listView = (XListView) findViewById(R.id.xListView);
    }

    public void initData() {
        // Falls back to 0 when the extra is missing.
        networkId = getIntent().getIntExtra("id",0);

        pileList = new ArrayList<>();
        pileGroups = new ResponseChargingPileList.PilesByStatus();
        pileGroups.available = new ArrayList<>();
        pileGroups.disabled = new ArrayList<>();

        pileAdapter = new PileListAdapter(pileList, PileSelectActivity.this,
                R.layout.item_pile);
        pileAdapter.setPileItemListener(new PileListAdapter.PileItemListener() {
            @Override
            public void onChargeClick(final ResponseChargingPileList.Pile pileInfo) {
                PilePasswordDialog.DissMissable dialogCallBack = new PilePasswordDialog.DissMissable() {
                    @Override
                    public void getPsw(String psw) {
                        Start_chargeRequest request = new Start_chargeRequest();
                        request.setChargeType(2);
                        // The pile's interface id is sent as the connector, with the password from
                        // the dialog as the PIN.
                        request.setConnectorId(pileInfo.charging_equipment_interface_id);
                        request.setUserPin(psw);

                        showLoading();
                        ChargingPileModel.getInstance().startCharge(request, new ModelCallBack() {
                            @Override
                            public void success(Object obj) {
                                handleChargeResponse((String) obj);
                            }

                            private void handleChargeResponse(String response) {
                                dismissLoading();
                                ResponseStartCharge responseStartCharge = JSON.parseObject(response, ResponseStartCharge.class);

                                // Passes the parsed start response to other screens with a what of
                                // -1, then closes this one.
                                EventBus.getDefault().post(new MainDataChangeEvent(-1, responseStartCharge));

                                finish();
                            }

                            @Override
                            public void error(int code, String error) {
                                // On failure only the loading indicator is hidden; the activity
                                // stays open so the user can try again.
                                dismissLoading();

                            }
                        });

                    }
                };
                new PilePasswordDialog(PileSelectActivity.this, dialogCallBack).show();
            }

            @Override
            public void onDetailClick(ResponseChargingPileList.Pile pileInfo) {
                // The intent is built with the application context but started from this activity,
                // passing the tapped pile as the "bean" extra.
                Intent intent = new Intent(MainAppcation.getInstance(), PileDetailsActivity.class);
                intent.putExtra("bean", pileInfo);
                startActivity(intent);
            }
        });

        listView.setAdapter(pileAdapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);

        loadPileList();
    }

    private void loadPileList() {
        if (pileRequest == null) {
            pileRequest = new Charging_pile_listRequest();
            pileRequest.setCharging_pile_network_id(networkId);
            pileRequest.setPagesize(10);
            pileRequest.setPage(1);
        }

        showLoading();

        ChargingPileModel.getInstance().chargingPileList(pileRequest,
                new ModelCallBack() {

                    @Override
                    public void success(Object obj) {
                        handleListResponse((ResponseChargingPileList) obj);
                    }

                    public void handleListResponse(
                            ResponseChargingPileList responseChargingPileList) {
                        dismissLoading();
                        listView.stopRefresh();
                        listView.stopLoadMore();

                        // A first page starts a fresh list, so whatever was merged from earlier
                        // pages is discarded.
                        if (pileRequest.getPage() == 1) {
                            pileGroups.available.clear();
                            pileGroups.disabled.clear();
                        }

                        // Available piles always come before disabled ones across all pages: if
                        // page 1 gives A1, A2 and D1 and page 2 gives A3, the list becomes A1, A2,
                        // A3, D1.
                        pileList.clear();
                        pileGroups.available
                                .addAll(responseChargingPileList.list.available);
                        pileGroups.disabled
                                .addAll(responseChargingPileList.list.disabled);

                        pileList.addAll(pileGroups.available);
                        pileList.addAll(pileGroups.disabled);

                        pileAdapter.notifyDataSetChanged();
                    }

                    public void error(int code, String message) {
                        // Rolls back a failed load-more so the next one asks for the same page
                        // again: a failure on page 3 resets it to 2, and the next load-more
                        // requests 3 again. When page 1 fails, the list already shown is kept as
                        // it is.
                        if (pileRequest.getPage() > 1) {
                            pileRequest.setPage(pileRequest.getPage() - 1);
                        }
                        dismissLoading();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                });
    }

    public void initEvent() {
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response handler clear the accumulated groups
                // before refilling them.
                pileRequest.setPage(1);
                loadPileList();
            }

            @Override
            public void onLoadMore() {
                pileRequest.setPage(pileRequest.getPage() + 1);
                loadPileList();
            }

        });
    }
}
