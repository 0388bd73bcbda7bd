/*
 * Shows one charging station in a panel: newInstance stores the straight-line distance, station
 * data and cluster item before any view exists, and loadLazyData later writes them into the views.
 * updateInfo must therefore run before loadLazyData, which dereferences chargeInfo. When shown,
 * the panel posts its exit and content heights on EventBus with code 9. Clicks open the
 * parking-fee dialog, start navigation from the current location, launch the scanner, or open gun
 * selection for the cluster's network id.
 */
package com.melveren.yongche.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.melveren.yongche.MipcaActivityCapture;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.dialog.PileTipDialog;
import com.melveren.yongche.map.ClusterItem;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.response.BatteryChargeCoordInfo;
import com.melveren.yongche.model.response.CustomHeightBean;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.charging.PileSelectActivity;
import com.melveren.yongche.ui.navi.BasicNaviActivity;

import org.greenrobot.eventbus.EventBus;

public class PileInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used with the activity's startActivityForResult, so the scan result arrives at the host
     * activity.
     */
    public static final int REQUEST_CODE_SCAN = 2;

    private TextView fastText;
    private TextView slowText;
    private TextView powerText;
    private TextView nameText;
    private TextView parkingFeeText;
    private TextView openTimeText;
    private ImageView navigateImage;
    private LinearLayout scanButton;
    private LinearLayout selectButton;
    private String distanceText;
    private BatteryChargeCoordInfo chargeInfo;
    private LinearLayout exitLayout;
    private LinearLayout bottomLayout;
    private TextView addressText;

    /**
     * The Bundle stays empty; all state lives in fields set by updateInfo. item only feeds the
     * distance, while clusterItem supplies the navigation target and network id.
     */
    public static PileInfoFragment newInstance(ClusterItem item, ClusterItem clusterItem, BatteryChargeCoordInfo chargeInfo) {
        Bundle args = new Bundle();
        PileInfoFragment fragment = new PileInfoFragment();
        fragment.setArguments(args);
        fragment.updateInfo(item, clusterItem, chargeInfo);
        return fragment;
    }

    private ClusterItem clusterItem;
    public void updateInfo(ClusterItem item, ClusterItem clusterItem, BatteryChargeCoordInfo chargeInfo) {
        LatLng myLatLng = MainAppcation.getInstance().getMyLatLng();
        if (myLatLng != null) {
            // calculateLineDistance returns metres, so 2500 m becomes 2.5 before formatting; with
            // no known location the text is "0".
            float distance = AMapUtils.calculateLineDistance(myLatLng, item.getLatLng()) / 1000;
            distanceText = DateUtils.formatNumber(distance) + "";
        } else {
            distanceText = "0";
        }
        this.chargeInfo = chargeInfo;
        this.clusterItem = clusterItem;

    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        // Heights come from the laid-out views; getHeight returns 0 if layout has not happened
        // yet.
        CustomHeightBean bean = new CustomHeightBean();
        bean.ExitOffset = exitLayout.getHeight();
        bean.MaxOffset = bottomLayout.getHeight();
        bean.flag = 0;
        EventBus.getDefault().post(new MainDataChangeEvent(9, bean));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pile_info;
    }

    @Override
    public void initContent() {
        //快充充电桩数目
        fastText = (TextView) findView(R.id.fast);
        //慢充
        slowText = (TextView) findView(R.id.slow);
        powerText = (TextView) findView(R.id.tv_dianliang);
        //停车费
        parkingFeeText = (TextView) findView(R.id.text8);
        //开放时间
        openTimeText = (TextView) findView(R.id.text4);
        //名称
        nameText = (TextView) findView(R.id.name);
        //退出区域
        exitLayout = (LinearLayout) findView(R.id.layout);
        //内容区域
        bottomLayout = (LinearLayout) findView(R.id.bottom);

        scanButton = (LinearLayout) findView(R.id.saoma_button);

        selectButton = (LinearLayout) findView(R.id.select_to);
        //去这里
        navigateImage = (ImageView) findView(R.id.go);

        addressText = (TextView) findView(R.id.address);
    }


    @Override
    public void loadLazyData() {
        // Available counts are appended only when getShowSelectCharging() is 1, e.g. 4 piles with
        // 2 free reads "快充: 4个  可用2个".
        String fastInfo = "快充: " + chargeInfo.getFastChargingPileNum() + "个" + (chargeInfo.getShowSelectCharging() == 1 ? "  可用" + chargeInfo.getAvailableFastChargingNum() + "个" : "");
        fastText.setText(fastInfo);

        String slowInfo = "慢充: " + chargeInfo.getSlowChargingPileNum() + "个" + (chargeInfo.getShowSelectCharging() == 1 ? "  可用" + chargeInfo.getAvailableSlowChargingNum() + "个" : "");
        slowText.setText(slowInfo);


        // The distance computed in updateInfo is shown here in km.
        powerText.setText(distanceText + "km");

        nameText.setText(chargeInfo.getName());

        // INVISIBLE rather than GONE keeps the fee row's space in the layout when there is no fee.
        if (chargeInfo.getParkingFee() != null && !chargeInfo.getParkingFee().equals("")) {
            parkingFeeText.setVisibility(View.VISIBLE);
            parkingFeeText.setText(chargeInfo.getParkingFee());
        } else {
            parkingFeeText.setVisibility(View.INVISIBLE);
        }
        openTimeText.setText(TextUtils.isEmpty(chargeInfo.getOpenTime()) ? "" : chargeInfo.getOpenTime());

        addressText.setText(TextUtils.isEmpty(chargeInfo.getAddress()) ? "" : chargeInfo.getAddress());

        // Scan and select are shown or hidden together, both keyed to the same flag as the
        // availability counts.
        if (chargeInfo.getShowSelectCharging() == 1) {
            scanButton.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.VISIBLE);
        } else {
            scanButton.setVisibility(View.GONE);
            selectButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void initListeners() {
        parkingFeeText.setOnClickListener(this);
        navigateImage.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text8:
                PileTipDialog dialog = new PileTipDialog(getActivity(), chargeInfo.getParkingFee());
                dialog.show();
                break;
            case R.id.go:
                // Navigation needs the current position; the endpoint comes from clusterItem, not
                // from the item used for distance.
                LatLng myLatLng = MainAppcation.getInstance().getMyLatLng();
                if (myLatLng != null) {
                    Intent navigate = new Intent(MainAppcation.getInstance(), BasicNaviActivity.class);
                    NaviLatLng endLatLng = new NaviLatLng(clusterItem.getLatLng().latitude, clusterItem.getLatLng().longitude);
                    navigate.putExtra("mStartLatlng", new NaviLatLng(myLatLng.latitude, myLatLng.longitude));
                    navigate.putExtra("mEndLatlng", endLatLng);
                    startActivity(navigate);
                } else {
                    AppUtils.showToast("导航失败，未获取到您的位置信息!");
                }
                break;
            case R.id.saoma_button:
                Intent intent = new Intent(MainAppcation.getInstance(), MipcaActivityCapture.class);
                // Flag 1 tells the scanner this is a charging scan, unlike flag 3 in the feedback
                // screen.
                intent.putExtra("flag", 1);
                getActivity().startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.select_to://选择充电枪
                Intent intent1 = new Intent(getContext(), PileSelectActivity.class);
                intent1.putExtra("id", clusterItem.getNetworkId());
                startActivity(intent1);
                break;
        }
    }
}
