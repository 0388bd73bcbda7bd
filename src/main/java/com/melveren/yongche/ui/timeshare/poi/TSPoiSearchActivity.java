/*
 * These three overrides give the inherited station search its layout, its station query and the
 * extra under which the picked station is returned.
 */
package com.melveren.yongche.ui.timeshare.poi;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.model.request.StationsRequest;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.ui.slrent.poi.SLRentPoiSearchActivity;

/**
 * Picks the return station of a time-share car. The time-share stations (of the take station's
 * city when the "take_station" extra knows it) come from StationModel.getList and can be filtered
 * by name or address. The chosen station goes back with RESULT_OK as "station_info". The list,
 * filter and pick are those of SLRentPoiSearchActivity.
 */
public class TSPoiSearchActivity extends SLRentPoiSearchActivity {

    @Override
    protected void setUpScreen() {
        // The layout has to be set before findViewById, or there is no title view to find.
        setContentView(R.layout.activity_ts_poi_search);
        ((TextView) findViewById(R.id.title)).setText("选择还车网点");
    }

    @Override
    protected void putResult(Intent data, NetworkInfo station) {
        // The cast selects the Parcelable overload of putExtra, which matches how NetworkInfo is
        // read back with getParcelableExtra.
        data.putExtra("station_info", (Parcelable) station);
    }

    @Override
    protected StationsRequest stationsRequest() {
        NetworkInfo takeStation = (NetworkInfo) getIntent().getParcelableExtra("take_station");
        StationsRequest request = new StationsRequest();
        // Rent type 1 and type "all" are the time-share stations, as the home map asks for them.
        request.setRentType(1);
        request.setType("all");
        // With no take station, or a city id of 0 or less, the request's operation city is left
        // unset.
        if (takeStation != null && takeStation.getOperationCityId() > 0) {
            request.setOperationCityId(takeStation.getOperationCityId());
        }
        return request;
    }
}
