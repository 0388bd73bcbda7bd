/*
 * Shows a map that leads the user to one rental car. onCreate sets up the map and centres it on
 * the stored user position, or on a fixed fallback point when none is stored, then reads the car's
 * sn from the intent and asks SLRentModel for the car's position. When that result arrives, the
 * car's position and the user's position go to FindCarMapHelper to draw a route. Later location
 * fixes come back through locationReceive, which stores the position and recentres the camera once
 * after each location request. The lifecycle overrides pass each event on to the MapView.
 */
package com.melveren.yongche.ui.slrent;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.amap.api.maps.model.Marker;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.map.cluster.ClusterItem;
import com.melveren.yongche.map.MapEventListener;
import com.melveren.yongche.map.helper.LocationHelper;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.request.SLRentCarOperator;
import com.melveren.yongche.model.response.SLRentFindCar;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.ui.slrent.map.FindCarMapHelper;
import com.melveren.yongche.webview.CommentWebviewActivity;

public class SLRentFindCarActivity extends BaseActivity implements MapEventListener{

    /**
     * Extra key the caller must fill; if the value is missing or empty, the screen shows a toast
     * and closes without sending any request.
     */
    public static final String INTENT_CAR_SN = "car_sn";
    @BindView(R.id.mapview)
    MapView mMapView;

    private AMap aMap;
    private FindCarMapHelper mapHelper;

    private boolean firstLocation = true;
    private LatLng currentLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slrent_find_car);
        ButterKnife.bind(SLRentFindCarActivity.this);
        // The MapView must receive onCreate, with the saved state, before getMap is used below.
        mMapView.onCreate(savedInstanceState);

        // Because of this guard, gesture settings and the first camera move are applied only while
        // no map has been stored yet.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setTiltGesturesEnabled(false);//设置倾斜不可用
            uiSettings.setRotateGesturesEnabled(false);//设置旋转不可用
            uiSettings.setZoomControlsEnabled(false);//隐藏放大缩小图标

            currentLatLng = MainAppcation.getInstance().getMyLatLng();
            if (currentLatLng != null){
                // Zoom 14 is used here, while locationReceive uses 15 for a fresh fix.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 14));
            }
            else
            {
                // Fallback centre used only when no stored position exists.
                double cityLat = Double.parseDouble("34.76");
                double cityLon = Double.parseDouble("113.65");
                LatLng latLng = new LatLng(cityLat, cityLon);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
            }
        }
        // The helper is built after aMap is set, and it registers this activity as its listener so
        // location fixes reach locationReceive.
        mapHelper = new FindCarMapHelper(this, aMap);
        mapHelper.setMapListener(this);
        // The lookup starts only after mapHelper exists, because onCarFound needs it.
        findCar();
    }

    private void findCar(){
        //获取车辆的sn
        String carSn = getIntent().getStringExtra(INTENT_CAR_SN);
        if (TextUtils.isEmpty(carSn)){
            Toast.makeText(this, "参数为空！", Toast.LENGTH_SHORT).show();
            finish();
        }else {
            // The loading indicator is dismissed on both paths: in onCarFound on success and in
            // error on failure.
            showLoading();
            SLRentCarOperator operator = new SLRentCarOperator();
            operator.setCarSn(carSn);
            SLRentModel.getInstance().find(operator, new ModelCallBack() {
                @Override
                public void success(Object result) {
                    // The result is cast to SLRentFindCar; a null result only dismisses the
                    // loading indicator.
                    onCarFound((SLRentFindCar)result);
                }
                @Override
                public void error(int code, String message) {
                    dismissLoading();
                    Toast.makeText(SLRentFindCarActivity.this, StringUtil.toDisplayText(message), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void onCarFound(SLRentFindCar result) {
            dismissLoading();
            if (result != null) {
                LatLng latLng = new LatLng(result.getLatitude(), result.getLongitude());
                // The car's position is passed first and the user's second; currentLatLng may
                // still be null here if no position was stored and no fix has arrived yet.
                mapHelper.showRoute(latLng, currentLatLng);
            }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.ivLocation)
    void location() {
       // Both fine and coarse location permission must be granted; if either one is missing, a
       // dialog asks the user to grant it.
       if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)==
        PackageManager.PERMISSION_GRANTED
                &&ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED){
            // Reset so the next fix from this request recentres the camera again.
            firstLocation = true;
            // The fix for this request comes back asynchronously through locationReceive, not as a
            // return value.
            mapHelper.enqueueRequest(new LocationHelper.LocationRequest(false, 3000L));
        }else{
            showPermissionDialog(this,"设置权限","您没有授权使用定位权限，是否去授权？",null);
        }
    }

    @OnClick(R.id.ivService)
    void service(){
        // Opens the service-centre web page in the in-app web view, passing its address as the
        // "url" extra.
        Intent intent = new Intent(this, CommentWebviewActivity.class);
        intent.putExtra("url", "https://h5.service.example/app/main/#/service-center?from=slrent_find_car_page");
        startActivity(intent);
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state is saved into the same bundle that onCreate later hands back to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMarkerClick(Marker marker) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onInfoWindowClick(ClusterItem model) {

    }

    @Override
    public void onClickVisible(ClusterItem model) {

    }

    @Override
    public void locationReceive(AMapLocation aMapLocation, LatLng currentLatLng) {
        // The fix is stored on each call, but the camera moves only on the first fix after
        // onCreate or after a tap on the location button.
        this.currentLatLng = currentLatLng;
        if (firstLocation) {
            firstLocation = false;
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15));
        }
    }

}
