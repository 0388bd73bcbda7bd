/*
 * Lets the user search for places by keyword and pick a network point on an AMap map, then hands
 * the chosen point back to the caller, sometimes with a driving distance and duration. Each text
 * change starts an async POI search whose results fill a list; tapping a result drops a search
 * marker and centers the map on it. Network markers come from CoordModel, and tapping one loads
 * its details into a fragment that starts hidden. A CoordInfo posted on the EventBus selects the
 * point. When the "yugucost" extra is set, a drive route search from the intent's start point runs
 * first, and the activity finishes from the route callback.
 */
package com.melveren.yongche.ui.usecar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.R;
import com.melveren.yongche.adapter.PoiResultAdapter;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.map.helper.LocationHelper;
import com.melveren.yongche.map.MapMarkerManager;
import com.melveren.yongche.message.ToNetworkDetailWrapper;
import com.melveren.yongche.model.CoordModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.response.CoordInfo;
import com.melveren.yongche.model.response.MultiCoordInfo;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.common.utils.LinearLayoutManagerWrapper;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.common.NetworkDetailActivity;
import com.melveren.yongche.widgets.ClearEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity implements every listener interface itself, so the text field, the POI and route
 * searches, the result list, the location helper and the marker manager all call back into this
 * one instance.
 */
public class PoiSearchActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener, PoiResultAdapter.OnItemClickListener,
        LocationHelper.LocationReceiver, MapMarkerManager.MapEventListener {
    /**
     * Intent extra key for the start CoordInfo, which onCreate reads and setGiveCarEvent uses as
     * the route origin.
     */
    public static final String QUCHE_NETWORK_BEAN = "quche_network_bean";
    /**
     * Result extra key under which the chosen network CoordInfo is returned to the caller.
     */
    public static final String NETWORK_INFO = "network_info";
    private MapView mapView;
    private AMap aMap;
    private MapMarkerManager markerManager;
    private RecyclerView recyclerView;
    /**
     * The adapter is built on this same list, so search results are copied into it and the adapter
     * is then notified; the list itself is not replaced.
     */
    private ArrayList<PoiItem> poiItems;
    private PoiResultAdapter adapter;
    private ClearEditText searchEditText;
    /**
     * Detail panel for a tapped network marker; initFragment adds it hidden, and showFragment and
     * hideFragment toggle it.
     */
    private GiveCarNetworkFragment giveCarFragment;
    /**
     * 当前城市
     */
    private String cityCode;
    /**
     * 我的位置
     */
    private LatLng myLatLng;
    private RouteSearch routeSearch;
    /**
     * May be null when the caller passes no start point, which blocks the route estimate in
     * setGiveCarEvent.
     */
    private CoordInfo startCoordInfo;
    /**
     * Set in setGiveCarEvent so that onDriveRouteSearched can return it together with the route
     * figures.
     */
    private CoordInfo endCoordInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_search);
        // The start point is read first so it is ready before any network can be chosen.
        startCoordInfo = getIntent().getParcelableExtra(QUCHE_NETWORK_BEAN);
        mapView = (MapView) findViewById(R.id.mapview);
        // MapView needs onCreate with the saved state before getMap; the other lifecycle calls are
        // forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        myLatLng = MainAppcation.getInstance().getMyLatLng();
        if (aMap == null) {
            aMap = mapView.getMap();
            final UiSettings uiSettings = aMap.getUiSettings();
            // Tilt, rotation and the zoom buttons are turned off, so the map stays flat and
            // north-up and zooms by pinch or in code.
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            // Centers on the location the application last stored, at zoom 14; if there is none,
            // it uses a fixed coordinate at the same zoom.
            if (myLatLng != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 14));
            } else {
                double latitude = Double.parseDouble("34.76");
                double longitude = Double.parseDouble("113.65");
                LatLng target = new LatLng(latitude, longitude);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 14));
            }
        }
        markerManager = new MapMarkerManager(aMap);
        markerManager.setMapEventListener(this);
        // The search city comes from preferences and falls back to a fixed city name when empty;
        // onLocationReceive later replaces it with the located city code.
        String city_code = PrefsUtil.getString("city_code");
        if (TextUtils.isEmpty(city_code)) {
            city_code = "郑州市";
        }
        cityCode = city_code;
        // Cancel returns RESULT_OK with an empty intent, so the caller gets no NETWORK_INFO extra,
        // the same as onBackPressed.
        RxView.clicks(findViewById(R.id.tv_cancel)).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object aVoid) throws Exception {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The list is set up before the search field because every text change calls searchPoi,
        // which uses recyclerView and adapter.
        initRecyclerView();
        initSearchView();
        initFragment(savedInstanceState);
        /**
         * 路线搜索
         */
        routeSearch = new RouteSearch(this);
        // Route search is ready before any network can be picked, because setGiveCarEvent starts a
        // drive query on it.
        routeSearch.setRouteSearchListener(this);
        // Markers are drawn only when the response is non-null and getIsUpdate() returns 1;
        // otherwise the map keeps whatever markers it has.
        CoordModel.getInstance().getMultiNetCoordInfo(0, new ModelCallBack() {
            @Override
            public void success(Object o) {
                handleMultiCoordInfo((MultiCoordInfo) o);
            }

            public void handleMultiCoordInfo(MultiCoordInfo multiCoordInfo) {
                if (multiCoordInfo != null && multiCoordInfo.getIsUpdate() == 1) {
                    List<NetworkInfo> nets = multiCoordInfo.getNetworkInfos();
                    ArrayList<NetworkInfo> netList = new ArrayList<>();
                    // Only networks with rent type 0, 1 or 2 are kept. For example, types 0, 3 and
                    // 2 give markers for the first and third networks only.
                    for (NetworkInfo networkBean : nets) {
                        int net_type = networkBean.getRentType();
                        switch (net_type) {
                            case 0:
                                netList.add(networkBean);
                                break;
                            case 1:
                                netList.add(networkBean);
                                break;
                            case 2:
                                netList.add(networkBean);
                                break;
                            default:
                                break;
                        }
                    }
                    markerManager.showNetworkMarkers(netList);
                }
            }

            @Override
            public void error(int code, String msg) {
                AppUtils.showToast(msg);
            }
        });
    }

    /**
     * Makes sure one GiveCarNetworkFragment tagged "GiveCarNetworkFragment" sits hidden in
     * R.id.frame. After recreation the FragmentManager restores the old instance, so it is found
     * by tag rather than added a second time; a new one is added only if the lookup fails.
     */
    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (giveCarFragment == null) {
                giveCarFragment = GiveCarNetworkFragment.newInstance(null);
            }
            transaction.add(R.id.frame, giveCarFragment, "GiveCarNetworkFragment");
            transaction.hide(giveCarFragment);
            // commitAllowingStateLoss lets the transaction go through even after the activity
            // state has been saved.
            transaction.commitAllowingStateLoss();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            GiveCarNetworkFragment fragment = (GiveCarNetworkFragment) fragmentManager.findFragmentByTag("GiveCarNetworkFragment");
            if (fragment != null) {
                giveCarFragment = fragment;
            } else {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                giveCarFragment = GiveCarNetworkFragment.newInstance(null);
                transaction.add(R.id.frame, giveCarFragment, "GiveCarNetworkFragment");
                transaction.hide(giveCarFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        poiItems = new ArrayList<>();
        adapter = new PoiResultAdapter(this, poiItems);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Picking a result puts its title in the search field, hides the list, marks the point and
     * zooms to it; items without coordinates only show a toast.
     */
    @Override
    public void onChildClick(RecyclerView adapter, View view, int position) {
        hideKeyboard();
        PoiItem poiItem = poiItems.get(position);
        if (poiItem != null && poiItem.getLatLonPoint() != null) {
            String title = poiItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                searchEditText.setText(title);
            } else {
                searchEditText.setText("");
            }
            // setText above fires afterTextChanged, and searchPoi makes the list visible again, so
            // the list must be hidden after the text is set to stay hidden.
            recyclerView.setVisibility(View.GONE);
            LatLonPoint latLonPoint = poiItem.getLatLonPoint();
            LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
            markerManager.showSearchMarker(latLng);
            // Zoom 16 is closer than the initial zoom 14, which focuses the map on the picked
            // place.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
            aMap.moveCamera(cameraUpdate);
        } else {
            AppUtils.showToast("所选地点无法查明！");
        }
    }

    private void initSearchView() {
        searchEditText = (ClearEditText) findViewById(R.id.clear_edittext);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
        // Tapping the field closes the network detail panel so the result list is not covered.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFragment();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Every edit starts a search, including clearing the field and text set in code, such as in
     * onChildClick.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String key = s.toString();
        searchPoi(key);
    }

    /**
     * Returns false so the IME's default handling of the action still runs after the search
     * starts.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchPoi(searchEditText.getText().toString());
        }
        return false;
    }

    /**
     * Shows the list and starts an async query for the key in the current cityCode, with an empty
     * type, first page and at most 10 items. A new PoiSearch is made on each call, and its answer
     * comes to onPoiSearched.
     */
    private void searchPoi(String key) {
        recyclerView.setVisibility(View.VISIBLE);
        PoiSearch.Query query = new PoiSearch.Query(key, "", cityCode);
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // The list changes only when the status is 1000; any other status leaves the current
        // results as they are, with no message.
        if (i == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                ArrayList<PoiItem> items = poiResult.getPois();
                // An empty or null result list clears the old items, so results for an earlier key
                // do not stay on screen.
                if (items != null && items.size() > 0) {
                    poiItems.clear();
                    poiItems.addAll(items);
                    adapter.notifyDataSetChanged();
                } else {
                    poiItems.clear();
                    adapter.notifyDataSetChanged();
                }
            } else {
                AppUtils.showToast("poiResult为null");
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Only markers whose attached object is a NetworkInfo react. Their details are fetched by id
     * while a loading indicator shows, and the detail panel then opens at the marker's position.
     */
    @Override
    public void markerClick(final Marker marker) {
        Object object = marker.getObject();
        if (object != null && object instanceof NetworkInfo) {
            NetworkInfo networkBean = (NetworkInfo) object;
            showLoading();
            CoordModel.getInstance().getNetworkInfo(networkBean.getId(), new ModelCallBack() {
                @Override
                public void success(Object o) {
                    handleCoordInfo((CoordInfo) o);
                }

                public void handleCoordInfo(CoordInfo networkBean) {
                    // The loading indicator is dismissed on both success and error, so it never
                    // stays up after the request returns.
                    dismissLoading();
                    if (networkBean != null) {
                        showFragment(networkBean, marker.getPosition());
                    } else {
                        AppUtils.showToast("获取网点信息失败");
                    }
                }

                @Override
                public void error(int code, String msg) {
                    AppUtils.showToast(msg);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * A tap on empty map closes both the result list and the detail panel.
     */
    @Override
    public void mapClick(LatLng latLng) {
        recyclerView.setVisibility(View.GONE);
        hideFragment();
    }

    /**
     * Receives the chosen network on the main thread while registered, between onStart and onStop.
     * A null value only shows a toast and keeps the activity open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setGiveCarEvent(CoordInfo coordInfo) {
        if (coordInfo == null) {
            AppUtils.showToast("网点信息不详，请重新选择！");
        } else {
            endCoordInfo = coordInfo;
            hideFragment();
            // Without "yugucost" the network is returned at once. With it, a drive route from the
            // start point is computed first, and onDriveRouteSearched returns the result.
            boolean yugucost = getIntent().getBooleanExtra("yugucost", false);
            if (yugucost) {
                if (startCoordInfo == null) {
                    AppUtils.showToast("取车网点为空！");
                } else {
                    // The coordinates are strings parsed here. If anything in this block throws,
                    // the chosen network is still returned, without distance or duration.
                    try {
                        showLoading();
                        double startLat = Double.parseDouble(startCoordInfo.getLatitude());
                        double startLon = Double.parseDouble(startCoordInfo.getLongitude());
                        LatLng from = new LatLng(startLat, startLon);
                        double endLat = Double.parseDouble(coordInfo.getLatitude());
                        double endLon = Double.parseDouble(coordInfo.getLongitude());
                        LatLng to = new LatLng(endLat, endLon);
                        final LatLonPoint fromPoint = new LatLonPoint(from.latitude, from.longitude);
                        final LatLonPoint toPoint = new LatLonPoint(to.latitude, to.longitude);
                        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPoint, toPoint);
                        // fromAndTo包含路径规划的起点和终点
                        // drivingMode表示驾车模式
                        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                        // 异步路径规划驾车模式查询
                        routeSearch.calculateDriveRouteAsyn(query);
                    } catch (Exception e) {
                        dismissLoading();
                        Intent intent = new Intent();
                        intent.putExtra(NETWORK_INFO, coordInfo);
                        setResult(RESULT_OK, intent);
                        finish();
                        e.printStackTrace();
                    }
                }
            } else {
                // This plain return carries only NETWORK_INFO, with no route figures.
                Intent intent = new Intent();
                intent.putExtra(NETWORK_INFO, coordInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Opens the detail screen for the network in the event, passing its network id; a wrapper
     * without a CoordInfo only shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toNetworkDetailEvent(ToNetworkDetailWrapper wrapper) {
        CoordInfo coordInfo = wrapper.getCoordInfo();
        if (coordInfo != null) {
            Intent intent = new Intent(this, NetworkDetailActivity.class);
            intent.putExtra(NetworkDetailActivity.INTENT_NETWORK_ID, coordInfo.getNetwork_id());
            startActivity(intent);
        } else {
            AppUtils.showToast("没有获取到网点信息");
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * On status 1000 with at least one path, it returns endCoordInfo plus the first path's
     * distance as a float in meters and duration as a long in seconds. Otherwise it shows a toast
     * and the activity stays open for another choice.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        dismissLoading();
        if (i != 1000) {
            AppUtils.showToast("获取预估路径时间距离出错！errorCide=" + i);
        } else {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {
                DrivePath path = driveRouteResult.getPaths().get(0);
                float distance = path.getDistance();//米
                long time = path.getDuration();//秒
                Intent intent = new Intent();
                intent.putExtra(NETWORK_INFO, endCoordInfo);
                intent.putExtra("distance", distance);
                intent.putExtra("duration", time);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                AppUtils.showToast("没有到达目的地的路径规划方案！");
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Does nothing if the fragment was never created; commits with state loss allowed, as in
     * initFragment.
     */
    private void hideFragment() {
        if (giveCarFragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(giveCarFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows the detail panel with the tapped network's data. When the marker manager's current
     * marker is still on the map, the camera is zoomed to fit both that marker and the tapped
     * point.
     */
    private void showFragment(CoordInfo coordBean, LatLng point) {
        if (coordBean != null && point != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (giveCarFragment == null) {
                giveCarFragment = GiveCarNetworkFragment.newInstance(coordBean);
                transaction.show(giveCarFragment);
                transaction.commitAllowingStateLoss();
            } else {
                transaction.show(giveCarFragment);
                transaction.commitAllowingStateLoss();
            }
            giveCarFragment.setCoordInfo(coordBean);
            Marker currMarker = markerManager.getCurrentMarker();
            if (currMarker != null && !currMarker.isRemoved()) {
                LatLng point2 = currMarker.getPosition();
                markerManager.zoomToInclude(point, point2);
            }
        }
    }

    /**
     * toggleSoftInput flips the keyboard's state, and it runs only while the input method manager
     * reports that it is active.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here is undone in onStop, so bus events and location updates arrive only
        // while the activity is started.
        EventBus.getDefault().register(this);
        LocationHelper.getInstance().addLocationListener(this);
        LocationHelper.getInstance().setLocationEnabled(true);
    }

    /**
     * The parameter is shadowed by a local cityCode, hence this.cityCode. Empty city codes and
     * null positions are ignored, so the last good values stay.
     */
    @Override
    public void onLocationReceive(AMapLocation aMapLocation, LatLng latLng) {
        if (aMapLocation != null) {
            String cityCode = aMapLocation.getCityCode();
            if (!TextUtils.isEmpty(cityCode)) {
                this.cityCode = cityCode;
            }
        }
        if (latLng != null) {
            myLatLng = latLng;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        LocationHelper.getInstance().removeLocationListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
