/*
 * Shows a long-rent network's info card, with the network name, the distance from the user and the
 * opening hours, and lets the user look up the car genres at that network. newInstance works out
 * the distance text from the app's current location. loadLazyData fills the views from the fields.
 * onVisibleToUser posts the card's height as a MainDataChangeEvent with code 9. A click on lin
 * requests the network's genre list and, if it is not empty, opens the booking activity with that
 * list.
 */
package com.melveren.yongche.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.android.volley.VolleyError;
import com.melveren.yongche.ui.longrent.LongRentOrderYuyueActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.map.ClusterItem;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.request.Get_network_car_genre_listRequest;
import com.melveren.yongche.model.response.CustomHeightBean;
import com.melveren.yongche.model.response.Get_network_car_genre_listResponse;
import com.melveren.yongche.model.response.LongRentBean;
import com.melveren.yongche.model.response.SingleCoordInfo;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.util.DistanceFormatter;
import com.melveren.yongche.tools.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class LongTimeCarInfoFragment extends BaseFragment implements View.OnClickListener{

    private LinearLayout layout;
    private LinearLayout lin;
    private TextView titleText;
    private TextView addressText;
    UserInfo userInfo;
    private TextView tvEndurance;
    private LongRentBean rentBean;
    /**
     * Preformatted text such as a formatted number followed by "km", or "0" with no unit when no
     * location is known.
     */
    private String distance;
    private SingleCoordInfo coordInfo;
    Intent intent;

    @Override
    protected void initView() {

    }

    /**
     * The arguments bundle holds only the network, as JSON. Rent bean and distance live only in fields
     * set through setData, so they are not restored if the fragment is recreated.
     */
    public static LongTimeCarInfoFragment newInstance(LongRentBean rentBean, ClusterItem item, SingleCoordInfo coordInfo) {
        LongTimeCarInfoFragment fragment = new LongTimeCarInfoFragment();
        Bundle args = new Bundle();
        args.putString("coordInfo", JSON.toJSONString(coordInfo));
        fragment.setArguments(args);
        String distance;
        if (MainAppcation.getInstance().getMyLatLng()!=null) {
            // calculateLineDistance gives metres, so dividing by 1000f turns, for example, 2350 m
            // into 2.35 before formatting; "km" is appended after the formatter.
            distance = DistanceFormatter.format(AMapUtils.calculateLineDistance(MainAppcation.getInstance().getMyLatLng(), item.getLatLng()) / 1000f)+"km";
        }else {
            // Without a known location the title shows "距离:0", with no unit.
            distance="0";
        }
        fragment.setData(rentBean,distance,coordInfo);
        return fragment;
    }

    public void setData(LongRentBean rentBean, String dis, SingleCoordInfo coordInfo) {
        this.coordInfo=coordInfo;
        this.rentBean = rentBean;
        this.distance=dis;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_longrent_carinfo;
    }

    @Override
    public void initContent() {
        addressText = (TextView) findView(R.id.address);
        titleText = (TextView) findView(R.id.text1);

        tvEndurance = (TextView) findView(R.id.tv_endurance);
        lin = (LinearLayout) findView(R.id.lin);
        layout = (LinearLayout) findView(R.id.layout);
    }

    @Override
    public void loadLazyData() {
        // Fills coordInfo from the JSON in the arguments when setData never ran, such as after
        // recreation; the lines below dereference coordInfo, so one of the two sources must supply
        // it.
        if (coordInfo == null && getArguments() != null)
            coordInfo = JSON.parseObject(getArguments().getString("coordInfo"), SingleCoordInfo.class);
        addressText.setText(coordInfo.getNetwork_name());
        titleText.setText("距离:" + distance);
        tvEndurance.setText("营业时间:" + coordInfo.getOpening_hours());
        // The genre-query button is shown only when there is no rent bean or its inner bean is
        // null; INVISIBLE keeps its space in the layout.
        if (rentBean==null||rentBean.bean==null)
            lin.setVisibility(View.VISIBLE);
        else
            lin.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();

        CustomHeightBean bean = new CustomHeightBean();
        // Exit and max offsets both use the layout height, and flag is -1; getHeight returns 0 if
        // the layout has not been measured yet.
        bean.ExitOffset = layout.getHeight();
        bean.MaxOffset = layout.getHeight();
        bean.flag = -1;
        EventBus.getDefault().post(new MainDataChangeEvent(9, bean));
    }

    @Override
    public void initListeners() {
        lin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin:
                queryCarGenres();
                break;
        }
    }

    private void queryCarGenres() {
        // The dialog is dismissed in both the response and the error callback, so every path
        // closes it.
        loadingDialog.show();
        Get_network_car_genre_listRequest request = new Get_network_car_genre_listRequest();
        request.network_id = coordInfo.getNetwork_id();
        MainAppcation.getInstance().sendRequest(getActivity(), request, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                parseCarGenreResponse((String) response);
            }

            public void parseCarGenreResponse(String response) {
                loadingDialog.dismiss();
                Get_network_car_genre_listResponse bean = JSON.parseObject(response, Get_network_car_genre_listResponse.class);
                // A null or empty genre list shows a toast instead of opening the booking screen.
                if (bean.carGenreList != null && bean.carGenreList.size() != 0) {
                    intent = new Intent(MainAppcation.getInstance(), LongRentOrderYuyueActivity.class);
                    intent.putExtra("network_id", coordInfo.getNetwork_id());
                    intent.putExtra("network_name", coordInfo.getNetwork_name());
                    // The whole parsed response is serialized back to JSON, together with the
                    // network id and name, for the booking activity.
                    intent.putExtra("bean", JSON.toJSONString(bean));
                    startActivity(intent);
                } else {
                    AppUtils.showToast("该网点暂无车型");
                }

            }
        }, new ErrorListener() {
            @Override
            public void putError(VolleyError error) {
                loadingDialog.dismiss();
            }
        });
    }
}
