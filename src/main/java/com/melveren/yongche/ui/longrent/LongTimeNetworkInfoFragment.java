/*
 * Shows a rental network's name, its distance from the user's position and its opening hours, and
 * lets a signed-in user start a long rental booking there. newInstance measures the distance and
 * passes the bean, the distance text and the coordinate info to setInfo, which keeps them in
 * fields. loadLazyData later writes them into the views that initContent found. A tap on the
 * subscribe row either opens sign-in or requests the network's car genres, and a non-empty list
 * opens LongRentOrderYuyueActivity with that list as JSON. onVisibleToUser posts the content
 * height on the EventBus under code 9.
 */
package com.melveren.yongche.ui.longrent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.map.ClusterItem;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.CarModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Get_network_car_genre_listRequest;
import com.melveren.yongche.model.response.CoordInfo;
import com.melveren.yongche.model.response.CustomHeightBean;
import com.melveren.yongche.model.response.Get_network_car_genre_listResponse;
import com.melveren.yongche.model.response.LongRentBean;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.authority.SignInActivity;

import org.greenrobot.eventbus.EventBus;

public class LongTimeNetworkInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Only checked for null, together with its inner bean field, to decide whether the subscribe
     * row is offered.
     */
    private LongRentBean rentBean;
    private LinearLayout subscribeLayout;
    private TextView addressView;
    private TextView distanceView;
    private TextView businessHoursView;
    private LinearLayout contentLayout;
    /**
     * Display text built in newInstance; it stays "0", with no unit, when the user's position was
     * unknown.
     */
    private String distance;
    private CoordInfo coordInfo;
    UserInfo userInfo;
    Intent intent;

    public static LongTimeNetworkInfoFragment newInstance(LongRentBean bean, ClusterItem clusterItem, CoordInfo coordInfo) {
        LongTimeNetworkInfoFragment fragment = new LongTimeNetworkInfoFragment();
        Bundle args = new Bundle();
        // The arguments bundle stays empty; the bean, distance and coordinates live only in the
        // fields that setInfo fills.
        fragment.setArguments(args);
        String dis = "0";
        if (MainAppcation.getInstance().getMyLatLng() != null) {
            // calculateLineDistance returns metres between the user and the cluster item, so
            // clusterItem must be non-null whenever a position is known.
            float distance = AMapUtils.calculateLineDistance(MainAppcation.getInstance().getMyLatLng(), (clusterItem).getLatLng());
            // Converts to kilometres: 2500 m gives f = 2.5, which formatDecimal turns into text
            // before "km" is appended.
            float f = distance / 1000.0F;
            dis = DateUtils.formatDecimal(f) + "km";
        }
        fragment.setInfo(bean, dis, coordInfo);
        return fragment;
    }

    @Override
    protected void initView() {
    }

    public void setInfo(LongRentBean bean, String distance, CoordInfo coordInfo) {
        this.coordInfo = coordInfo;
        this.rentBean = bean;
        this.distance = distance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_longrent_carinfo;
    }

    @Override
    public void initContent() {
        addressView = (TextView) findView(R.id.address);
        distanceView = (TextView) findView(R.id.text1);
        businessHoursView = (TextView) findView(R.id.tv_endurance);
        subscribeLayout = (LinearLayout) findView(R.id.ll_subscribe);
        contentLayout = (LinearLayout) findView(R.id.layout);

    }

    @Override
    public void loadLazyData() {
        // coordInfo must already have been set through setInfo; it is used here without a null
        // check.
        addressView.setText(coordInfo.getNetwork_name());
        distanceView.setText("距离:" + distance);
        businessHoursView.setText("营业时间:" + coordInfo.getOpening_hours());
        // The subscribe row is offered only when there is no rent bean or the bean has no inner
        // bean; INVISIBLE rather than GONE keeps its space in the layout.
        if (rentBean == null || rentBean.bean == null) {
            subscribeLayout.setVisibility(View.VISIBLE);
        } else {
            subscribeLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        CustomHeightBean heightBean = new CustomHeightBean();
        // Both offsets get the same height, which is 0 if the layout has not been measured yet.
        heightBean.ExitOffset = contentLayout.getHeight();
        heightBean.MaxOffset = contentLayout.getHeight();
        // LongTimeRentCarFragment posts the same event code 9 with flag 4 instead of -1.
        heightBean.flag = -1;
        EventBus.getDefault().post(new MainDataChangeEvent(9, heightBean));
    }

    @Override
    public void initListeners() {
        subscribeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_subscribe:
                // Without a user from getCurrentUser, the tap opens sign-in and sends no request.
                if (MainAppcation.getInstance().getCurrentUser() == null) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    requestGenreList();
                }
                break;
        }
    }

    /**
     * The loading indicator is shown before the request, and both callback paths dismiss it.
     */
    private void requestGenreList() {
        showLoading();
        Get_network_car_genre_listRequest request = new Get_network_car_genre_listRequest();
        request.network_id = coordInfo.getNetwork_id();
        CarModel.getInstance().getLongOrderCarGenreList(request, new ModelCallBack() {
            @Override
            public void success(@NonNull Object response) {
                onGenreListLoaded((Get_network_car_genre_listResponse) response);
            }

            public void onGenreListLoaded(@NonNull Get_network_car_genre_listResponse response) {
                dismissLoading();
                // A null or empty genre list ends with a toast and no navigation.
                if (response.carGenreList == null || response.carGenreList.size() == 0) {
                    AppUtils.showToast("该网点暂无车型");
                } else {
                    // The next screen gets the network's id and name, plus the whole response
                    // serialized by fastjson under "bean".
                    intent = new Intent(MainAppcation.getInstance(), LongRentOrderYuyueActivity.class);
                    intent.putExtra("network_id", coordInfo.getNetwork_id());
                    intent.putExtra("network_name", coordInfo.getNetwork_name());
                    intent.putExtra("bean", JSON.toJSONString(response));
                    startActivity(intent);
                }
            }

            @Override
            public void error(int code, String msg) {
                // A failure only hides the loading indicator; no message is shown.
                dismissLoading();
            }
        });
    }

}
