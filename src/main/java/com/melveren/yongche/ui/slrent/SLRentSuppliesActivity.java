/*
 * Shows a map of stations that hold materiel and, depending on the materiel status passed in the
 * intent, a top banner naming the order's materiel. onCreate sets up the AMap view and its camera,
 * connects a BaseRentMapHelper with this activity as its event listener, adds a hidden
 * SuppliesFragment, and then runs loadSupplies to send the station and materiel requests. Tapping
 * a station marker fetches that station's detail and shows it in the fragment, and tapping the
 * bare map hides the fragment again. Each lifecycle callback passes through to mMapView, which the
 * map view needs in order to render and release correctly.
 */
package com.melveren.yongche.ui.slrent;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.map.cluster.ClusterItem;
import com.melveren.yongche.map.MapEventListener;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.StationModel;
import com.melveren.yongche.model.request.MaterielListRequest;
import com.melveren.yongche.model.request.StationsRequest;
import com.melveren.yongche.model.response.MaterielInfo;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.ui.slrent.map.BaseRentMapHelper;

import java.util.ArrayList;

/**
 * 物料页
 */
public class SLRentSuppliesActivity extends BaseActivity implements MapEventListener {
    /**
     * Expected values are "received", "returned" and "unreceived". Any other non-empty value hides
     * the banner, and an empty or missing value closes the activity.
     */
    public static final String INTENT_MATERIEL_STATUS = "materiel_status";//需要传递的: 已领取 已归还 未领取
    public static final String INTENT_ORDER_SN = "orderSn";

    @BindView(R.id.mapview)
    MapView mMapView;
    @BindView(R.id.tvTopTip)
    TextView tvTopTip;


    /**
     * Taken once from mMapView in onCreate. The same map is shared with mapHelper and is used
     * again for the camera move after the stations load.
     */
    private AMap aMap;
    private BaseRentMapHelper mapHelper;
    /**
     * Kept under the tag "SuppliesFragment" so that a recreated activity can find the instance the
     * FragmentManager restored.
     */
    private SuppliesFragment suppliesFragment;

    private String materielStatus; //物料状态
    private String orderSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slrent_supplies);
        ButterKnife.bind(this);
        // The MapView must get its onCreate call with the saved state before getMap is used below.
        mMapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mMapView.getMap();

            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);

            // 地图到中心点的偏移
            int width = ScreenUtils.getScreenWidth(this);
            int heigth = ScreenUtils.getScreenHeight(this);

            // Only on screens larger than 700 by 1000 pixels, the camera target is drawn one third
            // from the top instead of at the centre. For example, a 1080 by 1920 screen uses the
            // point (540, 640).
            if (width > 700 && heigth > 1000) {
                aMap.setPointToCenter(width / 2, heigth / 3);
            }
            LatLng mylatlng = MainAppcation.getInstance().getMyLatLng();
            if (mylatlng != null) {
                // Zoom level 14 is used here, and the fixed fallback below uses the same zoom.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mylatlng, 14));
            } else {
                // 定位到郑州市区
                LatLng latLng = new LatLng(Double.parseDouble("34.76"), Double.parseDouble("113.65"));
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

            }
        }

        // Created after aMap is ready. The helper draws the station markers and reports map events
        // back through the MapEventListener methods of this class.
        mapHelper = new BaseRentMapHelper(this, aMap);
        mapHelper.setMapListener(this);

        // The fragment is set up before any marker can be tapped, so showSuppliesFor normally
        // finds it already created.
        initSuppliesFragment(savedInstanceState);

        loadSupplies();

    }

    private void loadSupplies() {
        showLoading();
        StationsRequest request = new StationsRequest();
        request.setRentType(3);
        request.setHaveMateriel(true);
        request.setType("contract");

        StationModel.getInstance().getList(request, new ModelCallBack() {
            @Override
            public void success(Object data) {
                showStations((ArrayList<NetworkInfo>) data);
            }

            // A null list leaves the map as it is. An empty list clears nothing and leaves the
            // camera where it is. Otherwise the camera animates to a box around every station's
            // cluster position: with two stations, the box spans both.
            public void showStations(ArrayList<NetworkInfo> data) {
                dismissLoading();
                if (data != null) {
                    mapHelper.showNetworks(data);
                    // 缩放地图以显示所有网点
                    if (!data.isEmpty()) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (NetworkInfo info : data) {
                        builder.include(info.getClusterLatLng());
                    }
                    LatLngBounds bounds = builder.build();
                    // The 400 here is the padding in pixels kept between the box and the edges of
                    // the map.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 400));
                    }
                }
            }

            @Override
            public void error(int status, String errorMessage) {
                dismissLoading();
                AppUtils.showToast(StringUtil.formatMessage(errorMessage));
            }
        });

        materielStatus = getIntent().getStringExtra(INTENT_MATERIEL_STATUS);
        orderSn = getIntent().getStringExtra(INTENT_ORDER_SN);

        // Both extras are required. If either one is empty, a toast is shown, the activity
        // finishes, and no materiel request is made.
        if (TextUtils.isEmpty(materielStatus) || TextUtils.isEmpty(orderSn)) {
            Toast.makeText(SLRentSuppliesActivity.this, "参数为空！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        MaterielListRequest addOrderRequest = null;
        // "received" asks for all of the order's materiel, and "returned" asks only for the
        // returned items. "unreceived" shows a fixed banner and sends no request, and any other
        // value hides the banner.
        switch (materielStatus) {
            case "received":
                addOrderRequest = new MaterielListRequest();
                addOrderRequest.setOrderSn(orderSn);
                addOrderRequest.setType("all");
                break;
            case "returned":
                addOrderRequest = new MaterielListRequest();
                addOrderRequest.setOrderSn(orderSn);
                addOrderRequest.setType("return");

                break;
            case "unreceived":
                tvTopTip.setVisibility(View.VISIBLE);
                tvTopTip.setText("未领取物料");
                break;
            default:
                tvTopTip.setVisibility(View.GONE);
                break;
        }
        // The materiel request is sent only for the two statuses that built one.
        if(addOrderRequest!=null){
            SLRentModel.getInstance().materielList(addOrderRequest,new ModelCallBack() {
                @Override
                public void success(Object data) {
                    handleMateriel((ArrayList<MaterielInfo>) data);
                }

                public void handleMateriel(ArrayList<MaterielInfo> data){
                    showMaterielTip(data);
                }

                @Override
                public void error(int status, String errorMessage) {
                    Toast.makeText(SLRentSuppliesActivity.this, StringUtil.formatMessage(errorMessage), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * Joins the materiel names with "、" and puts no separator after the last name, so [A, B, C]
     * becomes "A、B、C". A null or empty list hides the banner instead.
     */
    private void showMaterielTip(ArrayList<MaterielInfo> data) {
        if(data!=null&&data.size()!=0){
            tvTopTip.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                if(i == data.size()-1){

                    sb.append(data.get(i).getMaterielName());
                }else {
                    sb.append(data.get(i).getMaterielName()).append("、");
                }
            }
            String s = sb.toString();

            // Only "received" and "returned" send a request, so only those two values reach this
            // switch.
            switch (materielStatus) {
                case "received":
                    tvTopTip.setText("已领取物料："+s);
                    break;
                case "returned":
                    tvTopTip.setText("已归还物料："+s);
                    break;
            }
        }else {
            tvTopTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void locationReceive(AMapLocation lastLocation, LatLng lastLatLng) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        hideSuppliesFragment();
    }

    @Override
    public void onInfoWindowClick(ClusterItem item) {

    }

    @Override
    public void onMarkerClick(Marker marker) {
        // Only markers whose attached object is a NetworkInfo respond. The marker's cluster id is
        // used to fetch the full station detail, and a null result shows a failure toast.
        Object obj = marker.getObject();
        if (obj != null && obj instanceof NetworkInfo) {
            NetworkInfo networkInfo = (NetworkInfo) obj;
            showLoading();
            StationModel.getInstance().stationDetail(networkInfo.getClusterId(), new ModelCallBack() {
                @Override
                public void success(Object data) {
                    showStationDetail((NetworkInfo) data);
                }

                public void showStationDetail(NetworkInfo data) {
                    dismissLoading();
                    if (data != null) {
                        showSuppliesFor(data);
                    } else {
                        AppUtils.showToast("获取网点信息失败");
                    }
                }

                @Override
                public void error(int status, String errorMessage) {
                    dismissLoading();
                    AppUtils.showToast(errorMessage);
                }
            });
        }
    }

    @Override
    public void onClickVisible(ClusterItem item) {

    }

    /**
     * On first creation this adds a new fragment and hides it. On recreation it reuses the
     * fragment restored under the tag, and adds a new hidden one only if none was found. Either
     * way, one SuppliesFragment stays in R.id.frame. commitAllowingStateLoss lets the commit go
     * ahead even after the state has been saved.
     */
    private void initSuppliesFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            if (suppliesFragment == null) {
                suppliesFragment = SuppliesFragment.newInstance(null);
            }
            beginTransaction.add(R.id.frame, suppliesFragment, "SuppliesFragment");
            beginTransaction.hide(suppliesFragment);
            beginTransaction.commitAllowingStateLoss();
        } else {
            SuppliesFragment findFragmentByTag = (SuppliesFragment) getSupportFragmentManager().findFragmentByTag("SuppliesFragment");
            if (findFragmentByTag != null) {
                suppliesFragment = findFragmentByTag;
            } else {
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                suppliesFragment = SuppliesFragment.newInstance(null);
                beginTransaction.add(R.id.frame, suppliesFragment, "SuppliesFragment");
                beginTransaction.hide(suppliesFragment);
                beginTransaction.commitAllowingStateLoss();
            }
        }
    }

    private void showSuppliesFor(NetworkInfo netWorkInfo) {
        if (netWorkInfo != null) {
            // The fragment is shown first and then given the station. newInstance runs only in the
            // case where the field is still null.
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            if (suppliesFragment == null) {
                suppliesFragment = SuppliesFragment.newInstance(netWorkInfo);
            }
            beginTransaction.show(suppliesFragment);
            beginTransaction.commitAllowingStateLoss();

            suppliesFragment.setNetworkInfo(netWorkInfo);
        }
    }

    private void hideSuppliesFragment() {
        // If no fragment exists yet, a map click does nothing.
        if (suppliesFragment != null) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.hide(suppliesFragment);
            beginTransaction.commitAllowingStateLoss();
        }
    }

}
