/*
 * Drives the screen for the user's current car rental order: a map with car and location markers,
 * plus a bottom panel that is either a reservation fragment or an in-use fragment. Every time the
 * screen is created or re-launched it asks the presenter for the current order, and
 * getNowCarOrderResult picks the mode from the order type and posts the parsed order over
 * EventBus. The fragments send OperatingCarEventWrapper codes 301–308 back, which become presenter
 * calls, dialogs or navigation. Location fixes arrive between onStart and onStop. Car info that
 * cannot be placed yet is re-requested through UseCarHandler every 3 seconds.
 */
package com.melveren.yongche.ui.usecar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.route.WalkPath;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.listener.ConfirmListener;
import com.melveren.yongche.callback.EventCallback;
import com.melveren.yongche.callback.PairCallback;
import com.melveren.yongche.presenter.usecar.UseCarPresenter;
import com.melveren.yongche.map.CarMarkerManager;
import com.melveren.yongche.map.helper.LocationHelper;
import com.melveren.yongche.map.navigation.MapNavigator;
import com.melveren.yongche.map.MapOverlayHelper;
import com.melveren.yongche.message.JPushShortRentOperation;
import com.melveren.yongche.message.OperatingCarEventWrapper;
import com.melveren.yongche.message.PinEvent;
import com.melveren.yongche.message.SubscribeUpdateEvent;
import com.melveren.yongche.message.UseCarUpdateEvent;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.request.AddUserOrderReq;
import com.melveren.yongche.model.request.NewGetCarInfoByIdRequest;
import com.melveren.yongche.model.request.ReturnCarNetRequest;
import com.melveren.yongche.model.request.Seek_carRequest;
import com.melveren.yongche.model.request.Seek_carResponse;
import com.melveren.yongche.model.response.AppConfig;
import com.melveren.yongche.model.response.BaseResp;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.model.response.CoordInfo;
import com.melveren.yongche.model.response.CurrentOrder;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.NearestNetworkInfo;
import com.melveren.yongche.model.response.NowOrderStatusDTO;
import com.melveren.yongche.model.response.StandardOrderInfo;
import com.melveren.yongche.model.response.SubscribeOrderInfo;
import com.melveren.yongche.tools.StatusBarUtils;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.common.NetworkDetailActivity;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.usecar.view.UseCarView;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.MapNaivDialog;
import com.melveren.yongche.widgets.PinDialog;
import com.melveren.yongche.widgets.UserProblemDialog;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the UseCarView for UseCarPresenter, so every presenter result comes back through the
 * *Result methods below. It also receives location fixes from LocationHelper as a
 * LocationReceiver.
 */
public class UseCarActivity extends BaseActivity implements View.OnClickListener, LocationHelper.LocationReceiver, UseCarView {

    private static final String TAG = "UseCarActivity";

    /**
     * These view fields are null until ButterKnife.bind(this) runs in onCreate, so nothing may
     * touch them before then.
     */
    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.iv_location)
    ImageView mLocation;
    @BindView(R.id.over_use_car)
    ImageView mOverUseCar;
    @BindView(R.id.iv_service)
    ImageView mService;
    @BindView(R.id.tv_subscribe_tab)
    TextView mSubscribeTab;

    /**
     * The map view must get each lifecycle call forwarded to it, including onCreate, onResume,
     * onPause, onDestroy and onSaveInstanceState, or the AMap map stops working.
     */
    private MapView mapView;
    private AMap aMap;
    /**
     * Owns the car, location, walk-route and return-area markers drawn on aMap. It is created in
     * onCreate once aMap exists.
     */
    private CarMarkerManager carMarkerManager;
    /**
     * Created lazily in the first onResume, started and stopped with resume and pause, and given
     * the my-location marker whenever that marker is known.
     */
    private MapOverlayHelper mapOverlayHelper;
    private SubscribeFragment subscribeFragment;
    private UseCarFragment useCarFragment;

    /**
     * Set only by the order-type-1 (reservation) branch of getNowCarOrderResult. Events 301, 302
     * and 303 and requestCarInfo read it.
     */
    private SubscribeOrderInfo subscribeOrderInfo;
    /**
     * Set only by the order-type-2 (in use) branch. It decides the finish button's action, the
     * return-network coordinates and whether the walking label is hidden.
     */
    private StandardOrderInfo standardOrderInfo;
    /**
     * Filled by getCarInfoResult and read by event 304 to navigate from the user to the car.
     */
    private CarInfo carInfo;
    /**
     * Latest live status received on EventBus. It is assigned even when its coordinates fail to
     * parse, so event 307 can still use it.
     */
    private NowOrderStatusDTO nowOrderStatus;

    private UseCarPresenter presenter = new UseCarPresenter(this);
    /**
     * One-shot flag. The location button sets it, and the next location fix clears it after moving
     * the camera, so routine fixes do not keep re-centring the map.
     */
    private boolean isLocateRequested = false;
    /**
     * Schedules delayed car-info retries and holds only a weak reference to this activity.
     */
    private UseCarHandler handler = new UseCarHandler(this);

    /**
     * Shared by event 308 and the 5008 dialog. onActivityResult treats both the same way, by
     * sending the chosen return network to the server.
     */
    private static final int REQUEST_CODE_NETWORK = 333;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_car);
        StatusBarUtils.setTransparent(this);
        ButterKnife.bind(this);
        mapView = (MapView) findViewById(R.id.mapview);
        // The saved bundle must reach the map view so it can restore its own state after
        // recreation.
        mapView.onCreate(savedInstanceState);
        // Tilt, rotation and zoom buttons are turned off, so the map can only be panned and
        // pinch-zoomed.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
        }

        // Needs aMap, so it must be created after the map is obtained.
        carMarkerManager = new CarMarkerManager(aMap);

        // Pushes the back button, the finish button and the walking label below the status bar,
        // which StatusBarUtils.setTransparent lets the layout draw under. A height of 0 leaves the XML
        // margins unchanged.
        int top = StatusBarUtils.getStatusBarHeight((Context) this);
        if (top > 0) {
            int margin = AppUtils.dpToPx(15.0F);
            RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) mBack.getLayoutParams();
            backParams.setMargins(margin, top, 0, 0);
            mBack.setLayoutParams(backParams);

            RelativeLayout.LayoutParams overUseParams = (RelativeLayout.LayoutParams) mOverUseCar.getLayoutParams();
            overUseParams.setMargins(0, top, margin, 0);
            mOverUseCar.setLayoutParams(overUseParams);

            RelativeLayout.LayoutParams tabParams = (RelativeLayout.LayoutParams) mSubscribeTab.getLayoutParams();
            tabParams.setMargins(0, top, 0, 0);
            mSubscribeTab.setLayoutParams(tabParams);
        }
        // The check keeps a second register call on the same instance from being made, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mBack.setOnClickListener(this);
        mOverUseCar.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mService.setOnClickListener(this);

        // Both fragments must exist before the order result arrives, because showSubscribeFragment
        // and showUseCarFragment only show them and never create them.
        initFragments(savedInstanceState);

        // Uses the app-wide cached position at zoom 14 so the map has a sensible start before a
        // fresh fix arrives.
        LatLng myLatLng = MainAppcation.getInstance().getMyLatLng();
        if (null != myLatLng) {
            carMarkerManager.updateMyLocation(myLatLng);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 14));
        }

        presenter.loadCurrentOrder(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        presenter.loadCurrentOrder(true);
    }

    /**
     * Intentionally empty: status bar setup for this screen is done by StatusBarUtils.setTransparent in
     * onCreate.
     */
    @Override
    public void setStatusBar() {
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                startActivity(new Intent(this, MainActivity.class));
                break;
            // Registers for fixes and requests a location. The flag makes onLocationReceive
            // re-centre the camera on the next fix only.
            case R.id.iv_location:
                isLocateRequested = true;
                LocationHelper.getInstance().addLocationListener(this);
                LocationHelper.getInstance().startLocation(false);
                break;
            case R.id.iv_service:
                new UserProblemDialog(this, 1, "?from=user_car").show();
                break;
            // Returning the car needs the in-use order id. Without it the order is reloaded and
            // the user is asked to wait, rather than sending a request with no id.
            case R.id.over_use_car:
                if (standardOrderInfo != null) {
                    presenter.checkInNearestNetwork(standardOrderInfo.getId(), true);
                } else {
                    AppUtils.showToast("正在重新获取订单信息!");
                    presenter.loadCurrentOrder(true);
                }
                break;
        }
    }

    /**
     * On a fresh start both fragments are added hidden with fixed tags in one transaction. After
     * recreation the fragment manager has already restored them, so they are looked up by tag, and
     * only a missing one is re-added, which avoids duplicates in fl_bottom_frame.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (subscribeFragment == null) {
                subscribeFragment = SubscribeFragment.newInstance();

                transaction.add(R.id.fl_bottom_frame, subscribeFragment, "SubscribeFragment");
                transaction.hide(subscribeFragment);
            }
            if (useCarFragment == null) {
                useCarFragment = UseCarFragment.newInstance();
                transaction.add(R.id.fl_bottom_frame, useCarFragment, "UseCarFragment");
                transaction.hide(useCarFragment);
            }
            transaction.commitAllowingStateLoss();
        } else {
            subscribeFragment = (SubscribeFragment) getSupportFragmentManager().findFragmentByTag("SubscribeFragment");
            useCarFragment = (UseCarFragment) getSupportFragmentManager().findFragmentByTag("UseCarFragment");
            if (subscribeFragment == null || useCarFragment == null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (subscribeFragment == null) {
                    subscribeFragment = SubscribeFragment.newInstance();

                    transaction.add(R.id.fl_bottom_frame, subscribeFragment, "SubscribeFragment");
                    transaction.hide(subscribeFragment);
                }
                if (useCarFragment == null) {
                    useCarFragment = UseCarFragment.newInstance();
                    transaction.add(R.id.fl_bottom_frame, useCarFragment, "UseCarFragment");
                    transaction.hide(useCarFragment);
                }
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 预约订单详情
     */
    private void showSubscribeFragment(SubscribeOrderInfo subscribeOrderInfo) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (subscribeFragment != null) {
            transaction.hide(subscribeFragment);
        }
        if (useCarFragment != null) {
            transaction.hide(useCarFragment);
        }
        transaction.show(subscribeFragment);
        transaction.commitAllowingStateLoss();
        EventBus.getDefault().post(subscribeOrderInfo);
    }

    /**
     * 用车详情
     */
    private void showUseCarFragment(StandardOrderInfo standardOrderInfo) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (subscribeFragment != null) {
            transaction.hide(subscribeFragment);
        }
        if (useCarFragment != null) {
            transaction.hide(useCarFragment);
        }
        transaction.show(useCarFragment);
        transaction.commitAllowingStateLoss();
        EventBus.getDefault().post(standardOrderInfo);
    }

    /**
     * Builds a request to turn the current reservation into an order from its car, reservation id
     * and network, with use_car_type 0, and hands it to the PIN dialog. subscribeOrderInfo must be
     * non-null; event 302 checks this before calling.
     */
    private void showPinDialog() {
        PinEvent pinEvent = new PinEvent(1);
        AddUserOrderReq addUserOrderReq = new AddUserOrderReq();
        addUserOrderReq.setCar_id(subscribeOrderInfo.getCarId());
        addUserOrderReq.setSubscribe_order_id(subscribeOrderInfo.getId());
        addUserOrderReq.setNetwork_id(subscribeOrderInfo.getNetworkId());
        addUserOrderReq.setUse_car_type(0);
        pinEvent.setShortRequest(addUserOrderReq);

        new PinDialog(this, pinEvent, new PairCallback<Integer, Object>() {
            @Override
            public void onCallback(Integer type, Object data) {
                // On success it posts SubscribeUpdateEvent(1) and reloads the current order. The
                // reload is what moves the screen into in-use mode once the server reports order
                // type 2.
                if (type == 1) {
                    EventBus.getDefault().post(new SubscribeUpdateEvent(1));
                    presenter.loadCurrentOrder(true);
                }
            }
        }, new PairCallback<Integer, BaseResp>() {
            @Override
            public void onCallback(Integer type, BaseResp error) {
                if (type == 1) {
                    AppUtils.showToast(error.getErrMsg());
                }
            }
        }).show();
    }

    /**
     * Offers two navigation apps. Choice 1 opens the Gaode app and choice 2 opens the Baidu app;
     * if the chosen app is missing, the app market opens for its package. The last argument passed
     * is 2 for a reservation and 1 otherwise. Any other choice does nothing. All coordinates
     * travel as strings.
     */
    private void showNavigationDialog(final String startLat, final String startLng, final String startName,
                                      final String endLat, final String endLng, final String endName, final boolean isSubscribe) {
        new MapNaivDialog(this, new EventCallback() {
            @Override
            public void onEvent(Object obj) {
                onChoice((Integer) obj);
            }

            public void onChoice(Integer chooseValue) {
                if (chooseValue == 1) {
                    if (MapNavigator.getInstance().isGaodeInstalled()) {
                        if (isSubscribe) {
                            MapNavigator.getInstance().openGaodeNavigation(UseCarActivity.this, startLat, startLng, startName, endLat,
                                    endLng, endName, 2);
                        } else {
                            MapNavigator.getInstance().openGaodeNavigation(UseCarActivity.this, startLat, startLng, startName, endLat,
                                    endLng, endName, 1);
                        }
                    } else {
                        MapNavigator.getInstance().openAppMarket(UseCarActivity.this, "com.autonavi.minimap");
                    }
                } else if (chooseValue == 2) {
                    if (MapNavigator.getInstance().isBaiduInstalled()) {
                        if (isSubscribe) {
                            MapNavigator.getInstance().openBaiduNavigation(UseCarActivity.this, startLat, startLng, startName, endLat,
                                    endLng, endName, 2);
                        } else {
                            MapNavigator.getInstance().openBaiduNavigation(UseCarActivity.this, startLat, startLng, startName, endLat,
                                    endLng, endName, 1);
                        }
                    } else {
                        MapNavigator.getInstance().openAppMarket(UseCarActivity.this, "com.baidu.BaiduMap");
                    }
                }
            }
        }).show();
    }

    /**
     * Handles action codes from the bottom fragments. 301–305 belong to reservation mode: seek
     * car, start using with a PIN, cancel, navigate to car, expired. 306–308 belong to in-use
     * mode: seek car, navigate to return network, pick return network. Each case first checks the
     * order it needs and shows a toast if that order is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fragmentEvent(OperatingCarEventWrapper wrapper) {
        switch (wrapper.getEventType()) {
            case 301:
                if (subscribeOrderInfo != null) {
                    Seek_carRequest seekCarRequest = new Seek_carRequest();
                    seekCarRequest.car_id = subscribeOrderInfo.getCarId();
                    seekCarRequest.type = 1;
                    presenter.seekCar(301, seekCarRequest, true);
                } else {
                    AppUtils.showToast("预约订单不存在！");
                }
                break;
            case 302:
                if (subscribeOrderInfo != null) {
                    showPinDialog();
                } else {
                    AppUtils.showToast("预约订单不存在,不能用车！");
                }
                break;
            case 303:
                // With no app config the text states a limit of 3. With a config the configured
                // count is used instead, so a value of 5 gives "每日最多可取消预定5次…".
                String title = "每日最多可取消预定3次，用完后本日不可用车,确定取消预定吗？";
                AppConfig appConfig = MainAppcation.getInstance().getAppConfig();
                if (appConfig != null) {
                    int subscribeNumber = appConfig.getSubscribeNumber();
                    title = String.format(Locale.CHINA, "每日最多可取消预定%d次，用完后本日不可用车,确定取消预定吗？", subscribeNumber);
                }
                new CommonDialog(this, title, "取消", "确定", null, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Checked again at confirm time because the order field may be replaced
                        // while the dialog is open.
                        if (subscribeOrderInfo != null) {
                            presenter.cancelSubscribe(subscribeOrderInfo.getId(), true);
                        } else {
                            AppUtils.showToast("预约订单不存在！");
                        }
                    }
                }).show();

                break;
            case 304:
                // carInfo is only filled in reservation mode by getCarInfoResult, so this route
                // goes from the user's cached position to the car.
                LatLng myLatLng = MainAppcation.getInstance().getMyLatLng();
                if (carInfo != null && myLatLng != null) {
                    showNavigationDialog(
                        String.valueOf(myLatLng.latitude),
                        String.valueOf(myLatLng.longitude),
                        "我的位置",
                        String.valueOf(carInfo.getLatitude()),
                        String.valueOf(carInfo.getLongitude()),
                        "车辆位置",
                        true
                    );
                } else {
                    AppUtils.showToast("订单不存在或没有搜索到我的位置！");
                }
                break;
            case 305:
                AppUtils.showToast("预约时间已超时！");
                finish();
                break;
            case 306:
                if (standardOrderInfo != null) {
                    Seek_carRequest seekCarRequest = new Seek_carRequest();
                    seekCarRequest.type = 1;
                    seekCarRequest.car_id = standardOrderInfo.getCarId();
                    presenter.seekCar(306, seekCarRequest, true);
                } else {
                    AppUtils.showToast("用车订单不存在！");
                }
                break;
            case 307:
                if (standardOrderInfo != null) {
                    if (nowOrderStatus != null) {
                        // Routes from the car's live position, taken from the last
                        // NowOrderStatusDTO, to the return network stored on the order.
                        showNavigationDialog(
                            nowOrderStatus.getLatitude(),
                            nowOrderStatus.getLongitude(),
                            "车辆位置",
                            standardOrderInfo.getReturnCarNetworkLatitude(),
                            standardOrderInfo.getReturnCarNetworkLongitude(),
                            standardOrderInfo.getReturnCarNetworkName(),
                            false
                        );
                    } else {
                        AppUtils.showToast("没有获取到车辆实时信息，请稍后再试！");
                        EventBus.getDefault().post(new UseCarUpdateEvent(1));
                    }
                } else {
                    AppUtils.showToast("订单为空，正在重新获取");
                    presenter.loadCurrentOrder(true);
                }
                break;
            case 308:
                if (standardOrderInfo != null) {
                    // With a return network already set, its id is parsed as an int and its detail
                    // page opens. Otherwise a POI search opens. Both return through
                    // onActivityResult with REQUEST_CODE_NETWORK.
                    if (!TextUtils.isEmpty(standardOrderInfo.getReturnCarNetworkId())) {
                        Intent intent = new Intent(this, NetworkDetailActivity.class);
                        intent.putExtra(NetworkDetailActivity.INTENT_NETWORK_ID, Integer.parseInt(standardOrderInfo.getReturnCarNetworkId()));
                        intent.putExtra(NetworkDetailActivity.INTENT_TYPE, 1);
                        startActivityForResult(intent, REQUEST_CODE_NETWORK);
                    } else {
                        Intent intent = new Intent(this, PoiSearchActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_NETWORK);
                    }
                } else {
                    AppUtils.showToast("获取网点详情失败！");
                }
                break;
        }
    }

    /**
     * Shows walking distance and time to the car only while no in-use order is loaded. Distance is
     * truncated to whole metres, and duration is treated as seconds: 45 s gives "步行约1分钟"; 1500 s
     * and 1200 m give "1.2千米" and 25 minutes; 4000 s gives 66 minutes, shown as 1 hour 6 minutes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWalkRoutPlanEvent(WalkPath walkPath) {
        if (walkPath != null) {
            if (standardOrderInfo != null) {
                mSubscribeTab.setVisibility(View.GONE);
            } else {
                mSubscribeTab.setVisibility(View.VISIBLE);
                float distance = walkPath.getDistance();
                long duration = walkPath.getDuration();
                if (duration < 60) {
                    mSubscribeTab.setText(String.format(Locale.CHINA, "距离%d米,步行约1分钟", (int) distance));
                } else if (duration < 3600) {
                    long minutes = duration / 60;
                    if (distance >= 1000) {
                        mSubscribeTab.setText(String.format(Locale.CHINA, "距离%.1f千米,步行约%d分钟", distance / 1000, minutes));
                    } else {
                        mSubscribeTab.setText(String.format(Locale.CHINA, "距离%d米,步行约%d分钟", (int) distance, minutes));
                    }
                } else {
                    long minutes = duration / 60;
                    long hours = minutes / 60;
                    minutes = minutes % 60;
                    if (distance >= 1000) {
                        mSubscribeTab.setText(String.format(Locale.CHINA, "距离%.1f千米,步行约%d小时%d分钟",
                                distance / 1000, hours, minutes));
                    } else {
                        mSubscribeTab.setText(String.format(Locale.CHINA, "距离%d米,步行约%d小时%d分钟",
                                (int) distance, hours, minutes));
                    }
                }
            }
        }
    }

    /**
     * Stores the live status first, then tries to draw the car and, when the in-use order has a
     * return network, that network too. A null status or unparsable coordinates throws inside the
     * try, so the stack trace is printed and the markers stay as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCarOrderDetail(NowOrderStatusDTO detail) {
        this.nowOrderStatus = detail;
        try {
            LatLng carLatLng = new LatLng(Double.parseDouble(detail.getLatitude()), Double.parseDouble(detail.getLongitude()));
            LatLng returnCarNetwork = null;
            if (standardOrderInfo != null && !TextUtils.isEmpty(standardOrderInfo.getReturnCarNetworkId())) {
                returnCarNetwork = new LatLng(Double.parseDouble(standardOrderInfo.getReturnCarNetworkLatitude())
                        , Double.parseDouble(standardOrderInfo.getReturnCarNetworkLongitude()));
            }
            carMarkerManager.showCarMarker(carLatLng, returnCarNetwork, R.drawable.useingcar_car_icon);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the posting thread at priority 12, ahead of lower-priority subscribers. It then
     * cancels delivery for every type, handled or not, so subscribers further down never see these
     * push events while this screen is registered. EventBus allows cancelling only from a
     * POSTING-mode handler.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 12)
    public void backStageEvent(JPushShortRentOperation jPushRentOperation) {
        switch (jPushRentOperation.getType()) {
            case 2002:
                presenter.loadCurrentOrder(true);
                break;
            case 2003:
            case 2004:
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
        EventBus.getDefault().cancelEventDelivery(jPushRentOperation);
    }

    /**
     * Gets the chosen network as a CoordInfo under "network_info". The loading UI is shown before
     * the request and dismissed in both callbacks. The order id is attached only when an in-use
     * order is loaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NETWORK && resultCode == RESULT_OK) {
            CoordInfo networkInfo = data.getParcelableExtra("network_info");
            if (networkInfo != null) {
                showLoadingUI();
                ReturnCarNetRequest request = new ReturnCarNetRequest();
                request.setReturn_network_id(networkInfo.getNetwork_id());
                if (standardOrderInfo != null) {
                    request.setOrder_id(standardOrderInfo.getId());
                }
                OrderModel.getInstance().setReturnCarNetwork(request, new ModelCallBack() {
                    @Override
                    public void success(Object o) {
                        handleReturnResult((String) o);
                    }

                    public void handleReturnResult(String result) {
                        dismissLoadingUI();
                        // The server answer arrives as a string, and only the exact text "true"
                        // counts as success, which triggers an order reload to pick up the new
                        // return network.
                        if ("true".equals(result)) {
                            presenter.loadCurrentOrder(true);
                        } else {
                            AppUtils.showToast("设置还车网点失败！");
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        dismissLoadingUI();
                        AppUtils.showToast(msg);
                    }
                });
            }
        }
    }

    /**
     * Entry point for loading the reserved car's position, used both after a reservation loads and
     * by each UseCarHandler retry.
     */
    private void requestCarInfo() {
        if (subscribeOrderInfo != null) {
            NewGetCarInfoByIdRequest newGetCarInfoByIdRequest = new NewGetCarInfoByIdRequest();
            newGetCarInfoByIdRequest.setCarId(subscribeOrderInfo.getCarId());
            presenter.getCarInfo(false, newGetCarInfoByIdRequest);
        } else {
            AppUtils.showToast("预约订单不存在！");
        }
    }

    /**
     * Presenter callback for the current order. A non-zero code, a null order, type 0 (no order)
     * or an unparsable payload all show a message and finish the screen. Type 1 uses JsonUtils to
     * parse the payload and type 2 uses fastjson; any other type changes nothing.
     */
    @Override
    public void getNowCarOrderResult(int code, String msg, CurrentOrder currentOrder) {
        if (code != 0) {
            AppUtils.showToast(msg);
            finish();
        } else {
            if (currentOrder == null) {
                AppUtils.showToast("暂时没有数据，请您稍后再试！");
                finish();
            } else {
                if (currentOrder.getOrderType() == 0) {
                    AppUtils.showToast("您没有正在使用的订单！");
                    PrefsUtil.remove("FENSHI_STOP_TIME");
                    finish();
                } else if (currentOrder.getOrderType() == 1) {
                    subscribeOrderInfo = JsonUtils.getInstance().fromJson(currentOrder.getShortTimeOrderString(), SubscribeOrderInfo.class);
                    if (subscribeOrderInfo == null) {
                        AppUtils.showToast("暂时没有预约订单数据，请稍后再试！");
                        finish();
                    } else {
                        carMarkerManager.setSubscribeMode(true);
                        requestCarInfo();
                        // Stores the reservation deadline in epoch seconds: current seconds plus
                        // the order's expiry. For example, 1,000,000 plus 900 gives 1,000,900.
                        // Type 0 and type 2 remove this key.
                        PrefsUtil.put("FENSHI_STOP_TIME", System.currentTimeMillis() / 1000 + subscribeOrderInfo.getSubscribeOrderExpire());
                        showSubscribeFragment(subscribeOrderInfo);
                        mOverUseCar.setVisibility(View.GONE);
                        mLocation.setVisibility(View.VISIBLE);
                    }
                } else if (currentOrder.getOrderType() == 2) {
                    standardOrderInfo = JSON.parseObject(currentOrder.getShortTimeOrderString(), StandardOrderInfo.class);
                    if (standardOrderInfo == null) {
                        AppUtils.showToast("暂时没有订单数据，请稍后再试！");
                        finish();
                    } else {
                        carMarkerManager.setSubscribeMode(false);
                        // In-use mode stops location updates and replaces all markers. The return
                        // area is drawn only when the order names a return network, with the
                        // radius taken from the order.
                        LocationHelper.getInstance().stopLocation();
                        PrefsUtil.remove("FENSHI_STOP_TIME");
                        mOverUseCar.setVisibility(View.VISIBLE);
                        mLocation.setVisibility(View.GONE);
                        mSubscribeTab.setVisibility(View.GONE);
                        showUseCarFragment(standardOrderInfo);

                        carMarkerManager.clear();
                        carMarkerManager.showCarMarker(null, null, R.drawable.useingcar_car_icon);
                        if (!TextUtils.isEmpty(standardOrderInfo.getReturnCarNetworkId())) {
                            String networkLat = standardOrderInfo.getReturnCarNetworkLatitude();
                            String networkLng = standardOrderInfo.getReturnCarNetworkLongitude();
                            LatLng networkLatLng = new LatLng(
                                    Double.parseDouble(networkLat),
                                    Double.parseDouble(networkLng)
                            );
                            double radius = standardOrderInfo.getReturnCarNetworkRadious();
                            carMarkerManager.showReturnNetworkArea(networkLatLng, radius);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the reserved car with the user's cached position and searches a walking route from the
     * user to the car. A failure code, a null result or either position missing schedules
     * requestCarInfo again after 3000 ms, and this repeats until both positions are known or the
     * activity is gone.
     */
    @Override
    public void getCarInfoResult(int resultCode, String msg, CarInfo result) {
        if (resultCode == 0) {
            if (result != null) {
                this.carInfo = result;
                LatLng carLatLng = result.getClusterLatLng();
                LatLng fromLatLng = MainAppcation.getInstance().getMyLatLng();
                if (carLatLng != null && fromLatLng != null) {
                    carMarkerManager.showCarMarker(carLatLng, fromLatLng, R.drawable.useingcar_car_icon);
                    carMarkerManager.searchWalkRoute(fromLatLng, carLatLng);
                } else {
                    handler.sendEmptyMessageDelayed(UseCarHandler.MSG_REQUEST_CAR_INFO, 3000);
                }
            } else {
                handler.sendEmptyMessageDelayed(UseCarHandler.MSG_REQUEST_CAR_INFO, 3000);
            }
        } else {
            handler.sendEmptyMessageDelayed(UseCarHandler.MSG_REQUEST_CAR_INFO, 3000);
        }
    }

    /**
     * Success is silent; only the failure message is shown.
     */
    @Override
    public void seekCarResult(boolean success, Seek_carResponse data, int errorCode, String msg) {
        if (!success) {
            AppUtils.showToast(msg);
        }
    }

    /**
     * A successful cancel leaves for MainActivity because the reservation no longer exists.
     */
    @Override
    public void cancelSubscribeResult(boolean isSuccess, String msg) {
        if (!isSuccess) {
            AppUtils.showToast(msg);
        } else {
            AppUtils.showToast("取消预约成功！");
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Code 0 parses the nearest network and opens ReturnCarRemindActivity with its name and the
     * in-use order. Code 5008 means the car is outside a return area: with no network set the user
     * is offered a search, otherwise they are only told. This relies on standardOrderInfo being
     * set, as it is when the finish button sends the check.
     */
    @Override
    public void checkInNearestNetworkResult(DataResp<String> dataResp) {
        switch (dataResp.getErrCode()) {
            case 0:
                NearestNetworkInfo networkInfo = JsonUtils.getInstance().fromJson(dataResp.getData(), NearestNetworkInfo.class);
                if (networkInfo != null) {
                    Intent intent = new Intent(this, ReturnCarRemindActivity.class);
                    intent.putExtra("network_name", networkInfo.getNetwork_name());
                    intent.putExtra("standard_order_info", (Parcelable) standardOrderInfo);
                    startActivity(intent);
                } else {
                    AppUtils.showToast("获取最近网点信息为空！");
                }
                break;
            case 5008:
                if (TextUtils.isEmpty(standardOrderInfo.getReturnCarNetworkId())) {
                    new CommonDialog(this, "车辆需还至网点区域内", "取消", "去设置", null, new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(UseCarActivity.this, PoiSearchActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_NETWORK);
                        }
                    }).show();
                } else {
                    new CommonDialog(this, "车辆此时的位置不在还车区域内", "我知道了", null).show();
                }
                break;
            default:
                AppUtils.showToast(dataResp.getErrMsg());
                break;
        }
    }

    @Override
    public void showLoadingUI() {
        showLoading();
    }

    @Override
    public void dismissLoadingUI() {
        dismissLoading();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The location listener is attached for the visible lifetime only and is removed again in
     * onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LocationHelper.getInstance().addLocationListener(this);
        LocationHelper.getInstance().startLocation(false);
    }

    /**
     * Moves the my-location marker and hands the possibly new marker to the overlay helper. The
     * camera moves only when the location button asked for it.
     */
    @Override
    public void onLocationReceive(AMapLocation location, LatLng myLocation) {
        carMarkerManager.updateMyLocation(myLocation);
        if(mapOverlayHelper != null){
            mapOverlayHelper.setMarker(carMarkerManager.getMyLocationMarker());
        }
        if (isLocateRequested) {
            isLocateRequested = false;
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 14));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocationHelper.getInstance().removeLocationListener(this);
    }

    /**
     * The overlay helper is built on the first resume. At that point it is given the my-location
     * marker if one was already drawn; later fixes keep it updated.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mapOverlayHelper != null) {
            mapOverlayHelper.start();
        } else {
            mapOverlayHelper = new MapOverlayHelper(this);
            mapOverlayHelper.start();
            if (mapOverlayHelper.getMarker() == null && carMarkerManager != null && carMarkerManager.getMyLocationMarker() != null) {
                mapOverlayHelper.setMarker(carMarkerManager.getMyLocationMarker());
            }
        }
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapOverlayHelper != null) {
            mapOverlayHelper.stop();
        }
        mapView.onPause();
    }

    /**
     * Detaches the marker from the overlay helper and unregisters from EventBus, so no further
     * events reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (mapOverlayHelper != null) {
            mapOverlayHelper.setMarker((Marker) null);
            mapOverlayHelper = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Static with a weak reference, so a delayed retry message does not keep a finished activity
     * alive. If the activity has been collected, the message is dropped.
     */
    public static class UseCarHandler extends Handler {

        public static final int MSG_REQUEST_CAR_INFO = 11;
        WeakReference<UseCarActivity> activityRef;

        UseCarHandler(UseCarActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UseCarActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_REQUEST_CAR_INFO:
                        activity.requestCarInfo();
                        break;
                }
            }
        }
    }
}
