/*
 * Lists the charging piles of one network, 10 per page, and starts charging on a pile after the
 * user enters a password. The network id comes from the "id" extra (default 0). loadPiles reuses a
 * single request object whose page is reset to 1 on pull-to-refresh and incremented on load-more.
 * Results accumulate in pileGroup, and the adapter's list is rebuilt with all available piles
 * before all disabled ones. Tapping a pile opens a password dialog, sends a start-charge request,
 * posts the result on EventBus and closes the screen. The detail action opens PileDetailsActivity.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.melveren.yongche.adapter.PileListAdapter;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.dialog.PilePasswordDialog;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.request.Charging_pile_listRequest;
import com.melveren.yongche.model.request.Start_chargeRequest;
import com.melveren.yongche.model.response.ResponseChargingPileList;
import com.melveren.yongche.model.response.ResponseStartCharge;
import com.melveren.yongche.widgets.XListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PileSelectActivity extends BaseActivity {
    private XListView listView;
    private int  networkId;
    private PileListAdapter pileAdapter;
    /**
     * The list the adapter displays. It is cleared and refilled from pileGroup on every successful
     * load.
     */
    private ArrayList<ResponseChargingPileList.ChargingPileItem> pileList;
    private ResponseChargingPileList.PileGroup pileGroup;
    /**
     * Built lazily by the first loadPiles call, which initData makes before the list listeners can
     * fire, so the listeners can change its page directly.
     */
    Charging_pile_listRequest pileListRequest;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pile);
        initViews(); initData(); bindListeners();
    }

    public void initViews() {
        listView = (XListView) findViewById(R.id.xListView);
    }

    public void initData() {
         networkId = getIntent().getIntExtra("id", 0);
        setTitleText("选桩充电");
        pileList=new ArrayList<>();
        pileGroup = new ResponseChargingPileList.PileGroup();
        pileGroup.available=new ArrayList<>();
        pileGroup.disabled=new ArrayList<>();
        pileAdapter = new PileListAdapter(pileList, this, R.layout.item_pile);
        pileAdapter.setOnPileClickListener(new PileListAdapter.OnPileClickListener() {
            @Override
            public void onPileClick(final ResponseChargingPileList.ChargingPileItem pile) {
                //点击某一个桩，输入密码后开始充电
                PilePasswordDialog.DissMissable dissMissable = new PilePasswordDialog.DissMissable() {
                    @Override
                    public void getPsw(String psw) {
                        // The pile's interface id is sent as the connector and the entered
                        // password as userPin.
                        Start_chargeRequest start_chargeRequest = new Start_chargeRequest();
                        start_chargeRequest.chargeType = 2;
                        start_chargeRequest.connectorId = pile.charging_equipment_interface_id;
                        start_chargeRequest.userPin = psw;
                        loadingDialog.show();
                        ResponseListener<String> responseListener = new ResponseListener<String>() {
                            @Override
                            public void onResponse(String responseBody) {
                                loadingDialog.dismiss();
                                ResponseStartCharge startCharge = JSON.parseObject(responseBody, ResponseStartCharge.class);
                                // The parsed start-charge result is broadcast with code -1 for
                                // EventBus subscribers, then this screen closes.
                                EventBus.getDefault().post(new MainDataChangeEvent(-1,startCharge));
                                finish();

                            }
                        };
                        MainAppcation.getInstance().sendRequest(PileSelectActivity.this, start_chargeRequest, responseListener, new ErrorListener() {
                            @Override
                            public void putError(VolleyError error) {
                                loadingDialog.dismiss();
                            }
                        });
                    }
                };
                new PilePasswordDialog(PileSelectActivity.this, dissMissable).show();
            }

            @Override
            public void onDetailClick(ResponseChargingPileList.ChargingPileItem pile) {
                intent = new Intent(MainAppcation.getInstance(), PileDetailsActivity.class);
                intent.putExtra("bean", pile);
                startActivity(intent);
            }
        });
        listView.setAdapter(pileAdapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        loadPiles();
    }

    private void loadPiles() {
        // Created only once, so the page value persists between refreshes and load-more calls.
        if (pileListRequest == null){
           pileListRequest = new Charging_pile_listRequest();
            pileListRequest.charging_pile_network_id = networkId;
            pileListRequest.pagesize = 10;
            pileListRequest.page = 1;
        }

        loadingDialog.show();
        MainAppcation.getInstance().sendRequest(this, pileListRequest, new ResponseListener<String>()  {
            @Override
            public void onResponse(String response) {
                listView.stopRefresh();
                listView.stopLoadMore();
                loadingDialog.dismiss();
                ResponseChargingPileList pileList1 = JSON.parseObject(response, ResponseChargingPileList.class);
                // Page 1 clears the accumulated groups, and later pages append to them. For
                // example, page 1 with 3 available and 2 disabled piles, then page 2 with 1 and 4,
                // shows 4 available followed by 6 disabled.
                if (pileListRequest.page == 1){
                    pileGroup.available.clear();
                    pileGroup.disabled.clear();
                }
                pileList.clear();
                pileGroup.available.addAll(pileList1.list.available);
                pileGroup.disabled.addAll(pileList1.list.disabled);
                pileList.addAll(pileGroup.available);
                pileList.addAll(pileGroup.disabled);
                pileAdapter.notifyDataSetChanged();
            }
        }, new ErrorListener() {

            @Override
            public void putError(VolleyError error) {
                loadingDialog.dismiss();
                listView.stopRefresh();
                listView.stopLoadMore();
                // Undoes the load-more increment so the next load-more asks for the same page
                // again. Page 1 is never decremented.
                if (pileListRequest.page > 1) {
                    pileListRequest.page--;
                }
            }
        });
    }

    public void bindListeners() {
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1, so the response handler discards everything
                // accumulated so far.
                pileListRequest.page = 1;
                loadPiles();
            }

            @Override
            public void onLoadMore() {
                pileListRequest.page++;
                loadPiles();
            }
        });

    }
}
