package com.melveren.yongche.ui.slrent.poi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.StationModel;
import com.melveren.yongche.model.request.StationsRequest;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the take (station_type 1) or return (station_type 2) station of a short/long rent. The
 * rent stations come from StationModel.getList and can be filtered by name or address. The
 * chosen station goes back with RESULT_OK as "network_info", with "result_station_type" echoing
 * the station type. TSPoiSearchActivity is this screen with its own layout, title, request and
 * result key.
 */
public class SLRentPoiSearchActivity extends BaseActivity {

    private final List<NetworkInfo> stations = new ArrayList<>();
    private final List<NetworkInfo> shown = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private EditText keywordInput;
    private TextView emptyView;
    private int stationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.tv_empty);
        keywordInput = (EditText) findViewById(R.id.et_keyword);
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_station);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                putResult(data, shown.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        loadStations();
    }

    /** Sets the layout and the title. */
    protected void setUpScreen() {
        setContentView(R.layout.activity_sl_rent_poi_search);
        stationType = getIntent().getIntExtra("station_type", 1);
        ((TextView) findViewById(R.id.title)).setText(stationType == 2 ? "选择还车网点" : "选择取车网点");
    }

    /** Puts the chosen station into the result. */
    protected void putResult(Intent data, NetworkInfo station) {
        data.putExtra("network_info", (Parcelable) station);
        data.putExtra("result_station_type", stationType);
    }

    /** The request for the stations to pick from. */
    protected StationsRequest stationsRequest() {
        StationsRequest request = new StationsRequest();
        // Rent type 3 is the long/short rent stations, as SLRentSuppliesActivity asks for them.
        request.setRentType(3);
        request.setType("all");
        return request;
    }

    private void loadStations() {
        StationsRequest request = stationsRequest();
        showLoading();
        StationModel.getInstance().getList(request, new ModelCallBack<ArrayList<NetworkInfo>>() {
            @Override
            public void success(ArrayList<NetworkInfo> data) {
                dismissLoading();
                stations.clear();
                if (data != null) {
                    stations.addAll(data);
                }
                filter();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismissLoading();
                filter();
                AppUtils.showToast(errorMsg);
            }
        });
    }

    private void filter() {
        String keyword = keywordInput.getText().toString().trim();
        shown.clear();
        rows.clear();
        for (NetworkInfo station : stations) {
            String name = StringUtil.nonNull(station.getName());
            String address = StringUtil.nonNull(station.getAddress());
            if (keyword.isEmpty() || name.contains(keyword) || address.contains(keyword)) {
                shown.add(station);
                Map<String, String> row = new HashMap<>();
                row.put("name", name);
                row.put("address", address);
                rows.add(row);
            }
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
