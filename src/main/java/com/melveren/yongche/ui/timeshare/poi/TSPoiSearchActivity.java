package com.melveren.yongche.ui.timeshare.poi;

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
 * Picks the return station of a time-share car. The time-share stations (of the take station's
 * city when the "take_station" extra knows it) come from StationModel.getList and can be filtered
 * by name or address. The chosen station goes back with RESULT_OK as "station_info".
 */
public class TSPoiSearchActivity extends BaseActivity {

    private final List<NetworkInfo> stations = new ArrayList<>();
    private final List<NetworkInfo> shown = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private EditText keywordInput;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ts_poi_search);
        ((TextView) findViewById(R.id.title)).setText("选择还车网点");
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
                data.putExtra("station_info", (Parcelable) shown.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        loadStations((NetworkInfo) getIntent().getParcelableExtra("take_station"));
    }

    private void loadStations(NetworkInfo takeStation) {
        StationsRequest request = new StationsRequest();
        // Rent type 1 and type "all" are the time-share stations, as the home map asks for them.
        request.setRentType(1);
        request.setType("all");
        if (takeStation != null && takeStation.getOperationCityId() > 0) {
            request.setOperationCityId(takeStation.getOperationCityId());
        }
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
                AppUtils.showToast((Object) errorMsg);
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
