/*
 * Shows one network's name, address and route distance, and turns taps into EventBus posts. The
 * CoordInfo arrives through the newInstance arguments under the key "bean". When the fragment is
 * recreated, it is reloaded from saved state first. setCoordInfo writes it to the screen once
 * onCreateView has found the text views. The distance arrives separately in PoiRoutePlanEvent
 * posts, which are received only between onStart and onStop. Tapping the intro area posts a
 * ToNetworkDetailWrapper, while tapping the set button posts the CoordInfo itself, so listeners
 * tell the two apart by event type.
 */
package com.melveren.yongche.ui.usecar;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.message.PoiRoutePlanEvent;
import com.melveren.yongche.message.ToNetworkDetailWrapper;
import com.melveren.yongche.model.response.CoordInfo;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiveCarNetworkFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "GiveCarNetworkFragment";

    private TextView nameText;
    private TextView distanceText;
    private TextView addressText;
    private TextView setNetworkButton;
    /**
     * The current network. setCoordInfo can replace it, and onSaveInstanceState saves it, so the
     * latest choice survives recreation.
     */
    private CoordInfo coordInfo;

    public static GiveCarNetworkFragment newInstance(CoordInfo coordInfo) {

        GiveCarNetworkFragment fragment = new GiveCarNetworkFragment();
        Bundle args = new Bundle();
        args.putParcelable("bean", coordInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a network set through setCoordInfo after
        // creation is not reset to the one first passed to newInstance.
        if (savedInstanceState != null) {
            Parcelable coord = savedInstanceState.getParcelable("bean");
            coordInfo = (CoordInfo) coord;
        } else {
            if (getArguments() != null) {
                Parcelable coord = getArguments().getParcelable("bean");
                coordInfo = (CoordInfo) coord;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when null, so a later restore finds no "bean" and leaves coordInfo null.
        if (coordInfo != null) {
            outState.putParcelable("bean", coordInfo);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_give_car_coord, container, false);
        ImageView leftIcon = view.findViewById(R.id.iv_icon_left);
        leftIcon.setImageResource(R.drawable.coord_huan_icon);
        LinearLayout networkIntro = view.findViewById(R.id.ll_network_intro);
        networkIntro.setOnClickListener(this);
        nameText = view.findViewById(R.id.tv_coord_name);
        addressText = view.findViewById(R.id.tv_coord_address);
        distanceText = view.findViewById(R.id.tv_naiv_text);
        setNetworkButton = view.findViewById(R.id.tv_set_give_car_network);
        setNetworkButton.setOnClickListener(this);
        // Called only after the lookups above, because setCoordInfo writes to these text views.
        setCoordInfo(coordInfo);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so route events update the distance only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRoutePlan(PoiRoutePlanEvent event) {
        double distance = event.getDistance();
        // For example, 2300 gives "2.3km", and 856.7 gives "856m" because the int cast drops the
        // fraction. Zero or a negative value clears the text. Locale.CHINA keeps the decimal
        // separator a dot.
        if (distance >= 1000) {
            distanceText.setText(String.format(Locale.CHINA, "%.1fkm", distance / 1000));
        } else if (distance > 0) {
            distanceText.setText(String.format(Locale.CHINA, "%dm", (int) distance));
        } else {
            distanceText.setText("");
        }
    }

    public void setCoordInfo(CoordInfo coordInfo) {
        this.coordInfo = coordInfo;
        // Missing or empty fields and a null CoordInfo all clear the text, so values from a
        // previously shown network never linger.
        if (this.coordInfo != null) {

            String name = this.coordInfo.getNetwork_name();
            if (!TextUtils.isEmpty(name)) {
                nameText.setText(name);
            } else {
                nameText.setText("");
            }

            String address = this.coordInfo.getAddress();
            if (!TextUtils.isEmpty(address)) {
                addressText.setText(address);
            } else {
                addressText.setText("");
            }
        } else {
            nameText.setText("");
            addressText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_network_intro:
                // Wrapping the network in its own event type lets subscribers handle a request for
                // details apart from the selection posted below.
                EventBus.getDefault().post(new ToNetworkDetailWrapper(coordInfo));
                break;
            case R.id.tv_set_give_car_network:
                // Posts the bare CoordInfo, unlike the intro tap, which wraps it.
                EventBus.getDefault().post(coordInfo);
                break;
            default:
                break;
        }
    }
}
