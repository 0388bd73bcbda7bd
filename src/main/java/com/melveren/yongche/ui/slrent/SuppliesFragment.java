/*
 * Shows a NetworkInfo's name, address, opening hours and phone in four TextViews. The station
 * arrives either through the argument bundle from newInstance or through setNetworkInfo, which
 * also writes it back to the bundle. render() fills the views only once both the views and a
 * station exist, so it is called from onCreateView and from setNetworkInfo, and whichever comes
 * last does the work.
 */
package com.melveren.yongche.ui.slrent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.tools.StringUtil;

/**
 * Panel of SLRentSuppliesActivity for the station tapped on the map: where the rental supplies are
 * picked up or returned, with its address, opening hours and phone. The station comes with
 * newInstance or, later, with setNetworkInfo.
 */
public class SuppliesFragment extends Fragment {

    /**
     * One key serves the writes in newInstance and setNetworkInfo and the read in onCreate.
     */
    private static final String KEY_NETWORK_INFO = "network_info";

    private NetworkInfo networkInfo;
    private TextView nameView, addressView, openingHoursView, phoneView;

    /**
     * The station is kept in the arguments, so a fragment the system recreates gets it back.
     */
    public static SuppliesFragment newInstance(NetworkInfo networkInfo) {
        SuppliesFragment fragment = new SuppliesFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_NETWORK_INFO, networkInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A station set through setNetworkInfo before onCreate is kept in place of the one in the
        // arguments.
        if (networkInfo == null && getArguments() != null) {
            networkInfo = getArguments().getParcelable(KEY_NETWORK_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplies, container, false);
        nameView = (TextView) view.findViewById(R.id.tv_station_name);
        addressView = (TextView) view.findViewById(R.id.tv_station_address);
        openingHoursView = (TextView) view.findViewById(R.id.tv_opening_hours);
        phoneView = (TextView) view.findViewById(R.id.tv_station_phone);
        render();
        return view;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
        // Writes into the existing bundle rather than calling setArguments, which is not allowed
        // once the fragment is added. A fragment created without arguments keeps the station only
        // in the field.
        if (getArguments() != null) {
            getArguments().putParcelable(KEY_NETWORK_INFO, networkInfo);
        }
        render();
    }

    private void render() {
        // Checking nameView covers all four views, because onCreateView sets them together;
        // nameView stays null until then.
        if (nameView == null || networkInfo == null) {
            return;
        }
        // nonNull is applied to each field, since any of them may be null.
        nameView.setText(StringUtil.nonNull(networkInfo.getName()));
        addressView.setText("地址：" + StringUtil.nonNull(networkInfo.getAddress()));
        openingHoursView.setText("营业时间：" + StringUtil.nonNull(networkInfo.getOpeningHours()));
        phoneView.setText("电话：" + StringUtil.nonNull(networkInfo.getPhone()));
    }
}
