/*
 * Shows the detail screen for one time-share car rental order: a map, a rotating tip bar and a
 * bottom panel fragment chosen by the order's status code. An order either comes in as a
 * parcelable extra or is fetched by order number through the presenter, which reports back through
 * loadOrderSuccess. That method stores the order, swaps the bottom fragment in showFragmentFor,
 * and then sets the title, buttons and map overlays through one of the six state methods. EventBus
 * events and push messages trigger reloads, pay-panel switches, car position updates and
 * parking-fee tips; pushes that arrive while the app is in the background are held in a flag until
 * onStart. A weak-referenced Handler runs delayed work: voice setup after 2 s, and zooming to
 * route points or arming the one-shot location route after 1 s.
 */
package com.melveren.yongche.ui.timeshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.amap.api.maps.model.Marker;
import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.R;
import com.melveren.yongche.analytics.TimeShareTracker;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.base.lifecycle.AppLifecycleMonitor;
import com.melveren.yongche.common.marqueeview.DefaultComplexViewMF;
import com.melveren.yongche.common.marqueeview.DefaultItemEntity;
import com.melveren.yongche.common.marqueeview.MarqueeFactory;
import com.melveren.yongche.common.marqueeview.MarqueeView;
import com.melveren.yongche.map.MapEventListener;
import com.melveren.yongche.map.cluster.ClusterItem;
import com.melveren.yongche.map.helper.LocationHelper;
import com.melveren.yongche.message.JPushShortRentOperation;
import com.melveren.yongche.message.ShowCasualMessage;
import com.melveren.yongche.message.TimeShareOrderCommand;
import com.melveren.yongche.message.TimeSharePayPageChangeEvent;
import com.melveren.yongche.message.VoiceEvent;
import com.melveren.yongche.model.response.CarNowLocation;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.TimeShareOrderInfo;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.timeshare.view.TimeShareOrderView;
import com.melveren.yongche.ui.timeshare.map.TimeShareOrderDetailMapHelper;
import com.melveren.yongche.ui.timeshare.presenter.TimeShareOrderDetailPresenter;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分时租赁订单详情页
 */
public class TimeShareOrderDetailActivity extends BaseActivity implements MapEventListener, TimeShareOrderView {

    /**
     * Bound by ButterKnife; onCreate, onResume, onPause, onSaveInstanceState and onDestroy each
     * forward to this view's matching method.
     */
    @BindView(R.id.mapView)
    MapView mMapView;

    /**
     * Fetched from mMapView once in onCreate; location() also uses it directly to move the camera.
     */
    private AMap aMap;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tvMenuRight)
    TextView tvMenuRight;
    @BindView(R.id.ivLocation)
    ImageView ivLocation;
    @BindView(R.id.ivService)
    ImageView ivService;
    @BindView(R.id.carParkingPriceTipView)
    LinearLayout carParkingPriceTipView;
    @BindView(R.id.tvCarParkingPriceTip)
    TextView tvCarParkingPriceTip;
    /**
     * Top tip bar; its content comes only from renderTip, through marqueeFactory.
     */
    private MarqueeView<RelativeLayout, DefaultItemEntity> marqueeView;
    private MarqueeFactory<RelativeLayout, DefaultItemEntity> marqueeFactory;
    /**
     * Loads the order and its tips, and calls back into this activity through the
     * TimeShareOrderView methods.
     */
    private TimeShareOrderDetailPresenter orderPresenter;

    /**
     * Owns every marker, route, polygon and zoom call on aMap; the state methods pass null to
     * clear an overlay.
     */
    private TimeShareOrderDetailMapHelper mapHelper;
    /**
     * Current order; null until the first loadOrderSuccess. menuRight and refreshOrder check for
     * null, but the state methods and locationReceive read it directly.
     */
    private TimeShareOrderInfo orderInfo;
    /**
     * Delayed work is posted here so that it runs on the main thread after the current layout
     * pass.
     */
    private DetailHandler handler = new DetailHandler(this);

    /**
     * Set by a type-1 TimeShareOrderCommand; makes onBackPressed return RESULT_OK to the caller.
     */
    private boolean orderChanged = false;
    /**
     * Armed by MSG_ENABLE_LOCATION 1 s after the subscribed state is shown. locationReceive then
     * draws one route from the user to the car and clears it, so each arming yields a single
     * route.
     */
    private boolean waitingLocation = false;
    /**
     * Keeps the first-use driving guide dialog to one showing per activity instance, even when the
     * renting state is rendered again.
     */
    private boolean showFirstUseTip = true;
    /**
     * Set when a push asks for a refresh while the app is in the background; onStart consumes it
     * and reloads.
     */
    private boolean pendingRefresh = false;
    /**
     * Chooses the pay info panel over the returned panel for a "returned" order; showFragmentFor
     * resets it each time it renders that status.
     */
    private boolean payReturned = false;

    /**
     * The bottom panels are created lazily, added to flBottomFrame once, and after that only shown
     * or hidden.
     */
    private TimeShareSubscribeFragment subscribeFragment;
    private TimeShareCancelFragment cancelFragment;
    private TimeShareLockOrderFragment lockOrderFragment;
    private TimeShareUseCarFragment useCarFragment;
    private TimeShareReturnedFragment returnedFragment;
    private TimeSharePayInfoFragment payInfoFragment;
    private TimeShareFinishedFragment finishedFragment;

    /**
     * Checked before INTENT_ORDER_SN; when present, the order renders at once with no network
     * load.
     */
    public static final String INTENT_ORDER_INFO = "orderInfo";
    public static final String INTENT_ORDER_SN = "orderSn";
    /**
     * When true, back navigation starts MainActivity instead of finishing this screen.
     */
    public static final String INTENT_MAIN_INTO = "main_into";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_share_order_detail);
        ButterKnife.bind(this);

        // Registering the presenter as a lifecycle observer lets it follow this activity's
        // lifecycle without explicit calls.
        orderPresenter = new TimeShareOrderDetailPresenter(this);
        getLifecycle().addObserver(orderPresenter);

        // The isRegistered guard avoids EventBus's exception on registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Voice setup waits 2000 ms; the handler drops it if the activity has been
        // garbage-collected by then.
        handler.sendEmptyMessageDelayed(DetailHandler.MSG_INIT_VOICE, 2000);

        // The MapView gets onCreate with the saved state before getMap, so the map is set up
        // before the UI settings and camera are touched.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            // Tilt, rotation and on-screen zoom buttons are all turned off; pinch zoom and panning
            // stay at the library defaults.
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
        }
        // The camera starts on the last known user position at zoom 14; with no position yet, the
        // map keeps its default view.
        LatLng myLatLng = MainAppcation.getInstance().getMyLatLng();
        if (myLatLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 14));
        }

        // The helper draws on the same aMap, and its location and click events come back to this
        // activity through MapEventListener.
        mapHelper = new TimeShareOrderDetailMapHelper(this, aMap);
        mapHelper.setMapEventListener(this);

        marqueeView = findViewById(R.id.mqv_top);
        marqueeFactory = new DefaultComplexViewMF(this);
        // Each tip stays for 6000 ms before the next one slides in from the bottom.
        marqueeView.setFlipInterval(6000);// 轮播间隔
        marqueeView.setInAndOutAnim(R.anim.in_bottom, R.anim.out_top);// 进出动画
        marqueeView.setMarqueeFactory(marqueeFactory);

        // Runs last because loadOrderSuccess may be called right here and needs mapHelper,
        // marqueeView and the bound views to exist.
        loadOrderFromIntent();
    }

    /**
     * Resolves the order from the intent: a full order object renders at once, an order number
     * starts a load, and with neither the screen shows a toast and closes.
     */
    private void loadOrderFromIntent() {
        Intent intent = getIntent();
        TimeShareOrderInfo orderInfo = intent.getParcelableExtra(INTENT_ORDER_INFO);
        if (orderInfo != null) {
            loadOrderSuccess(orderInfo);
        } else {
            String orderSn = intent.getStringExtra(INTENT_ORDER_SN);
            if (TextUtils.isEmpty(orderSn)) {
                Toast.makeText(this, "获取参数为空！", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // The presenter reports later through loadOrderSuccess or loadOrderError; the
                // latter also closes the screen.
                orderPresenter.loadOrder(orderSn, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveData2Render(TimeShareOrderCommand command) {
        int type = command.getType();
        if (type == 0) {
            if (command.getOrderInfo() != null) {
                loadOrderSuccess(command.getOrderInfo());
            } else if (!TextUtils.isEmpty(command.getOrderSn())) {
                payReturned = true;
                orderPresenter.loadOrder(command.getOrderSn(), true);
            }
        } else if (type == 1) {
            orderChanged = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void voice(VoiceEvent event) {
        // Spoken through the application's voice engine, which MSG_INIT_VOICE sets up 2 s after
        // creation.
        MainAppcation.getInstance().speak(event.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void carLocationEvent(CarNowLocation location) {
        LatLng latLng = new LatLng(location.getLat(), location.getLng());
        mapHelper.updateCarLocation(latLng);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePayPage(TimeSharePayPageChangeEvent event) {
        if (event.isPayInfo()) {
            payReturned = true;
            showFragmentFor(orderInfo);
        } else {
            showFragmentFor(orderInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCasualTip(ShowCasualMessage message) {
        String casualTip = message.getTip();
        if (!TextUtils.isEmpty(casualTip)) {
            carParkingPriceTipView.setVisibility(View.VISIBLE);
            tvCarParkingPriceTip.setText(Html.fromHtml(casualTip));
        } else {
            carParkingPriceTipView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tvCarParkingPriceTipDetail)
    void clickCarParkingDetail() {
        Intent intent = new Intent(this, CommentWebviewActivity.class);
        intent.putExtra("url", "https://h5.rideshare.example/app/static/casual-parking-rule/");
        startActivity(intent);
        TimeShareTracker.trackTimeShareOpenParkingPriceRulePage(this);
    }

    /**
     * POSTING mode with priority 12 lets this run before lower-priority subscribers, and EventBus
     * only allows cancelEventDelivery from a POSTING subscriber. Types 2002 and 2004 only refresh.
     * Types 2003 and 2006 also set the use-car panel's stop request to true, and 2007 sets it to
     * false. Any other type causes no refresh, but its delivery is still cancelled.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 12)
    public void backStageEvent(JPushShortRentOperation operation) {
        switch (operation.getType()) {
            case 2002:
            case 2004:
                if (AppLifecycleMonitor.getInstance().isBackground()) {
                    // Deferred while the app is in the background; onStart sees pendingRefresh and
                    // reloads.
                    pendingRefresh = true;
                } else {
                    refreshOrder();
                }
                break;
            case 2003:
            case 2006:
                if (AppLifecycleMonitor.getInstance().isBackground()) {
                    pendingRefresh = true;
                } else {
                    refreshOrder();
                }
                // useCarFragment is null until the order has been shown in the "rent" status, in
                // which case the stop request is skipped.
                if (useCarFragment != null) {
                    useCarFragment.setStopRequest(true);
                }
                break;
            case 2007:
                if (AppLifecycleMonitor.getInstance().isBackground()) {
                    pendingRefresh = true;
                } else {
                    refreshOrder();
                }
                if (useCarFragment != null) {
                    useCarFragment.setStopRequest(false);
                }
                break;
        }
        // Stops delivery to lower-priority subscribers for every operation type, including ones
        // the switch does not handle.
        EventBus.getDefault().cancelEventDelivery(operation);
    }

    /**
     * Reloads the current order by its number; does nothing before the first order has loaded.
     */
    private void refreshOrder() {
        if (orderInfo != null) {
            orderPresenter.loadOrder(orderInfo.getOrderSn(), true);
        }
    }

    /**
     * "subscribed" status: shows the cancel-reservation menu, locate and service buttons, the car
     * marker and a one-shot route from the user to the car.
     */
    private void showSubscribedState() {
        title.setText("预定中");
        tvMenuRight.setText("取消预定");
        ivLocation.setVisibility(View.VISIBLE);
        ivService.setVisibility(View.VISIBLE);

        orderPresenter.loadTips(orderInfo.getOrderSn());

        // Stop time in epoch seconds is now plus the order's expiry offset; for example, 1,000,000
        // s now plus 900 stores 1,000,900 under FENSHI_STOP_TIME.
        long endTime = System.currentTimeMillis() / 1000 + orderInfo.getSubscribeOrderExpire();
        PrefsUtil.put("FENSHI_STOP_TIME", Long.valueOf(endTime));
        mapHelper.setMyLocationEnabled(true);
        LatLng carLatLng = new LatLng(orderInfo.getCarLat(), orderInfo.getCarLng());
        mapHelper.showCarMarker(carLatLng, true);
        // Clears pickup and return station markers that a cancelled, paid or finished render may
        // have left.
        mapHelper.showStationMarkers(null, null);
        // After 1 s waitingLocation is armed, so the next location fix draws the route from the
        // user to the car in locationReceive.
        handler.sendEmptyMessageDelayed(DetailHandler.MSG_ENABLE_LOCATION, 1000);
    }

    /**
     * "rent" status: shows the car and the return station, zooms to fit both, and may show the
     * first-use guide dialog.
     */
    private void showRentingState() {
        title.setText("用车中");
        tvMenuRight.setText("");
        ivLocation.setVisibility(View.GONE);
        ivService.setVisibility(View.VISIBLE);

        orderPresenter.loadTips(orderInfo.getOrderSn());

        mapHelper.setMyLocationEnabled(false);
        LatLng carLatLng = new LatLng(orderInfo.getCarLat(), orderInfo.getCarLng());
        mapHelper.showCarMarker(carLatLng, false);
        boolean stationOpen = false;
        NetworkInfo networkInfo = orderInfo.getReturnStation();
        if (networkInfo != null) {
            double[] location = networkInfo.getLocation();
            if (location != null) {
                ArrayList<LatLng> points = new ArrayList<>();
                // The station location array holds longitude at index 0 and latitude at index 1,
                // so the values are swapped into LatLng(lat, lng).
                LatLng station = new LatLng(location[1], location[0]);
                points.add(station);
                points.add(carLatLng);
                // Zooms to fit the station and the car 1 s later through the handler.
                Message message = handler.obtainMessage(DetailHandler.MSG_ROUTE_POINTS);
                message.obj = points;
                handler.sendMessageDelayed(message, 1000);
                // getOpen is a Boolean, so null counts as closed; a closed station hides both its
                // marker and its return polygon.
                stationOpen = networkInfo.getOpen() != null && networkInfo.getOpen();
                if (stationOpen) {
                    mapHelper.showReturnStation(station, networkInfo.getTypeCode());
                } else {
                    mapHelper.showReturnStation(null, null);
                }
            }
            // Runs even when the location array is null; stationOpen then stays false and the
            // polygon is cleared. With no return station at all, the station marker and polygon
            // are left untouched.
            if (stationOpen) {
                mapHelper.showReturnPolygon(networkInfo.getReturnCarPolygon());
            } else {
                mapHelper.showReturnPolygon((List) null);
            }
        }
        mapHelper.showStationMarkers(null, null);
        // Clears any user-to-car route left from the subscribed state.
        mapHelper.showRoute((LatLng) null, (LatLng) null);
        // Shown only when the order flags first use of this car model, and at most once while this
        // activity lives.
        if (orderInfo.isFirstUseCarGenreIdentify() && showFirstUseTip) {
            showFirstUseTip = false;
            new CommonDialog.Builder(this)
                    .icon(R.drawable.timeshare_icon_fristtime)
                    .message("没开过这款车？\n点击来看驾驶指南")
                    .leftText("稍后再看", null)
                    .rightText("点击查看", new EventCallback() {
                        @Override
                        public void onEvent() {
                            Intent intent = new Intent(TimeShareOrderDetailActivity.this, CommentWebviewActivity.class);
                            // The guide page address comes from the order object.
                            intent.putExtra("url", orderInfo.getDriverGuide());
                            startActivity(intent);
                        }
                    })
                    .build().show();
        }
    }

    /**
     * "cancel" status: hides tips and buttons and keeps only the pickup and return station markers
     * and a zoom to fit them.
     */
    private void showCancelledState() {
        title.setText("已取消");
        tvMenuRight.setText("");
        ivLocation.setVisibility(View.GONE);
        ivService.setVisibility(View.GONE);

        renderTip(null);
        mapHelper.setMyLocationEnabled(false);
        NetworkInfo pickup = orderInfo.getTakeStation();
        NetworkInfo returned = orderInfo.getReturnStation();
        // Markers and zoom are drawn only when both stations and both location arrays exist;
        // otherwise no station markers are set here, and earlier ones stay.
        if (pickup != null && returned != null) {
            double[] pickupLoc = pickup.getLocation();
            double[] returnedLoc = returned.getLocation();
            if (pickupLoc != null && returnedLoc != null) {
                mapHelper.showStationMarkers(new LatLng(pickupLoc[1], pickupLoc[0]), new LatLng(returnedLoc[1], returnedLoc[0]));
                ArrayList<LatLng> points = new ArrayList<>();
                points.add(new LatLng(pickupLoc[1], pickupLoc[0]));
                points.add(new LatLng(returnedLoc[1], returnedLoc[0]));
                Message message = handler.obtainMessage(DetailHandler.MSG_ROUTE_POINTS);
                message.obj = points;
                handler.sendMessageDelayed(message, 1000);
            }
        }
        // Clears the car marker, return station and polygon left from an active state.
        mapHelper.showCarMarker(null, false);
        mapHelper.showReturnStation(null, null);
        mapHelper.showReturnPolygon((List) null);
    }

    /**
     * "locked" status: the same map handling as the renting state, without the first-use guide
     * dialog.
     */
    private void showLockedState() {
        title.setText("锁单中");
        tvMenuRight.setText("");
        ivLocation.setVisibility(View.GONE);
        ivService.setVisibility(View.VISIBLE);

        orderPresenter.loadTips(orderInfo.getOrderSn());

        mapHelper.setMyLocationEnabled(false);
        LatLng carLatLng = new LatLng(orderInfo.getCarLat(), orderInfo.getCarLng());
        mapHelper.showCarMarker(carLatLng, false);
        boolean stationOpen = false;
        NetworkInfo networkInfo = orderInfo.getReturnStation();
        if (networkInfo != null) {
            double[] location = networkInfo.getLocation();
            if (location != null) {
                ArrayList<LatLng> points = new ArrayList<>();
                LatLng station = new LatLng(location[1], location[0]);
                mapHelper.showReturnStation(station, networkInfo.getTypeCode());
                points.add(station);
                points.add(carLatLng);
                Message message = handler.obtainMessage(DetailHandler.MSG_ROUTE_POINTS);
                message.obj = points;
                handler.sendMessageDelayed(message, 1000);
                stationOpen = networkInfo.getOpen() != null && networkInfo.getOpen();
                if (stationOpen) {
                    mapHelper.showReturnStation(station, networkInfo.getTypeCode());
                } else {
                    mapHelper.showReturnStation(null, null);
                }
            }
            if (stationOpen) {
                mapHelper.showReturnPolygon(networkInfo.getReturnCarPolygon());
            } else {
                mapHelper.showReturnPolygon((List) null);
            }
        }
        mapHelper.showStationMarkers(null, null);
        mapHelper.showRoute((LatLng) null, (LatLng) null);
    }

    /**
     * "returned" status, titled as awaiting payment: the same map handling as the cancelled and
     * finished states.
     */
    private void showPendingPayState() {
        title.setText("待支付");
        tvMenuRight.setText("");
        ivLocation.setVisibility(View.GONE);
        ivService.setVisibility(View.GONE);

        renderTip(null);
        mapHelper.setMyLocationEnabled(false);
        NetworkInfo pickup = orderInfo.getTakeStation();
        NetworkInfo returned = orderInfo.getReturnStation();
        if (pickup != null && returned != null) {
            double[] pickupLoc = pickup.getLocation();
            double[] returnedLoc = returned.getLocation();
            if (pickupLoc != null && returnedLoc != null) {
                mapHelper.showStationMarkers(new LatLng(pickupLoc[1], pickupLoc[0]), new LatLng(returnedLoc[1], returnedLoc[0]));
                ArrayList<LatLng> points = new ArrayList<>();
                points.add(new LatLng(pickupLoc[1], pickupLoc[0]));
                points.add(new LatLng(returnedLoc[1], returnedLoc[0]));
                Message message = handler.obtainMessage(DetailHandler.MSG_ROUTE_POINTS);
                message.obj = points;
                handler.sendMessageDelayed(message, 1000);
            }
        }
        mapHelper.showCarMarker(null, false);
        mapHelper.showReturnStation(null, null);
        mapHelper.showReturnPolygon((List) null);
    }

    /**
     * "finished" status: station markers and zoom only, with tips and buttons hidden.
     */
    private void showFinishedState() {
        title.setText("已完成");
        tvMenuRight.setText("");
        ivLocation.setVisibility(View.GONE);
        ivService.setVisibility(View.GONE);

        renderTip(null);
        mapHelper.setMyLocationEnabled(false);
        NetworkInfo pickup = orderInfo.getTakeStation();
        NetworkInfo returned = orderInfo.getReturnStation();
        if (pickup != null && returned != null) {
            double[] pickupLoc = pickup.getLocation();
            double[] returnedLoc = returned.getLocation();
            if (pickupLoc != null && returnedLoc != null) {
                mapHelper.showStationMarkers(new LatLng(pickupLoc[1], pickupLoc[0]), new LatLng(returnedLoc[1], returnedLoc[0]));
                ArrayList<LatLng> points = new ArrayList<>();
                points.add(new LatLng(pickupLoc[1], pickupLoc[0]));
                points.add(new LatLng(returnedLoc[1], returnedLoc[0]));
                Message message = handler.obtainMessage(DetailHandler.MSG_ROUTE_POINTS);
                message.obj = points;
                handler.sendMessageDelayed(message, 1000);
            }
        }
        mapHelper.showCarMarker(null, false);
        mapHelper.showReturnStation(null, null);
        mapHelper.showReturnPolygon((List) null);
    }

    @Override
    public void loadOrderSuccess(TimeShareOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        carParkingPriceTipView.setVisibility(View.GONE);
        showFragmentFor(orderInfo);
        switch (orderInfo.getOrderStatusCode()) {
            case "subscribed":
                showSubscribedState();
                break;
            case "rent":
                showRentingState();
                break;
            case "cancel":
                showCancelledState();
                break;
            case "locked":
                showLockedState();
                break;
            case "finished":
                showFinishedState();
                break;
            case "returned":
                showPendingPayState();
                break;
        }
    }

    @Override
    public void loadOrderError(int errorCode, String errorMessage) {
        // Every load failure closes the screen after the toast, including failures of reloads
        // after the order was shown.
        Toast.makeText(this, StringUtil.toDisplayText(errorMessage), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void renderTip(ArrayList<String> tips) {
        if (tips != null && tips.size() > 0) {
            marqueeView.setVisibility(View.VISIBLE);
            ArrayList<DefaultItemEntity> itemEntities = new ArrayList<>();
            for (String tip : tips) {
                DefaultItemEntity entity = new DefaultItemEntity();
                entity.setText(tip);
                itemEntities.add(entity);
            }
            marqueeFactory.setData(itemEntities);
            marqueeFactory.notifyDataChanged();
            if (tips.size() == 1) {
                marqueeView.stopFlipping();
            } else {
                marqueeView.startFlipping();
            }
        } else {
            marqueeView.stopFlipping();
            marqueeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingDialog() {
        showLoading();
    }

    @Override
    public void dismissLoadingDialog() {
        dismissLoading();
    }

    @Override
    public void showToast(String message) {
        AppUtils.showToast(message);
    }

    /**
     * Hides every panel that has been created, then shows the one for the status. On first use a
     * panel is created with newInstance and added under a tag; after that it is shown and
     * refreshed with renderOrderInfo.
     */
    private void showFragmentFor(TimeShareOrderInfo orderInfo) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(fragmentTransaction);
        switch (orderInfo.getOrderStatusCode()) {
            case "subscribed":
                if (subscribeFragment == null) {
                    subscribeFragment = TimeShareSubscribeFragment.newInstance(orderInfo);
                    fragmentTransaction.add(R.id.flBottomFrame, subscribeFragment, "TimeShareSubscribeFragm");
                    fragmentTransaction.show(subscribeFragment);
                    // commitAllowingStateLoss lets the change go through even after
                    // onSaveInstanceState, where a plain commit would throw IllegalStateException.
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    fragmentTransaction.show(subscribeFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    subscribeFragment.renderOrderInfo(orderInfo);
                }
                break;
            case "cancel":
                if (cancelFragment == null) {
                    cancelFragment = TimeShareCancelFragment.newInstance(orderInfo);
                    fragmentTransaction.add(R.id.flBottomFrame, cancelFragment, "TimeShareCancelFragment");
                    fragmentTransaction.show(cancelFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    fragmentTransaction.show(cancelFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    cancelFragment.renderOrderInfo(orderInfo);
                }
                break;
            case "rent":
                if (useCarFragment == null) {
                    useCarFragment = TimeShareUseCarFragment.newInstance(orderInfo);
                    fragmentTransaction.add(R.id.flBottomFrame, useCarFragment, "TimeShareUseCarFragment");
                    fragmentTransaction.show(useCarFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    fragmentTransaction.show(useCarFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    useCarFragment.renderOrderInfo(orderInfo);
                }
                break;
            case "returned":
                // payReturned is set by a type-0 command with an order number or by a pay-page
                // event; it picks the pay info panel.
                if (payReturned) {
                    if (payInfoFragment == null) {
                        payInfoFragment = TimeSharePayInfoFragment.newInstance(orderInfo);
                        fragmentTransaction.add(R.id.flBottomFrame, payInfoFragment, "TimeSharePayInfoFragmen");
                        fragmentTransaction.show(payInfoFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    } else {
                        fragmentTransaction.show(payInfoFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                        payInfoFragment.renderOrderInfo(orderInfo);
                    }
                } else {
                    if (returnedFragment == null) {
                        returnedFragment = TimeShareReturnedFragment.newInstance(orderInfo);
                        fragmentTransaction.add(R.id.flBottomFrame, returnedFragment, "TimeShareReturnedFragment");
                        fragmentTransaction.show(returnedFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    } else {
                        fragmentTransaction.show(returnedFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                        returnedFragment.renderOrderInfo(orderInfo);
                    }
                }
                // Reset after either branch, so the next "returned" render falls back to the
                // returned panel unless the flag is set again.
                payReturned = false;
                break;
            case "finished":
                if (finishedFragment == null) {
                    finishedFragment = TimeShareFinishedFragment.newInstance(orderInfo);
                    fragmentTransaction.add(R.id.flBottomFrame, finishedFragment, "TimeShareFinishedFragme");
                    fragmentTransaction.show(finishedFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    fragmentTransaction.show(finishedFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    finishedFragment.renderOrderInfo(orderInfo);
                }
                break;
            case "locked":
                if (lockOrderFragment == null) {
                    lockOrderFragment = TimeShareLockOrderFragment.newInstance(orderInfo);
                    fragmentTransaction.add(R.id.flBottomFrame, lockOrderFragment, "TimeShareLockOrderFragm");
                    fragmentTransaction.show(lockOrderFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    fragmentTransaction.show(lockOrderFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    lockOrderFragment.renderOrderInfo(orderInfo);
                }
                break;
            // Unknown status: commits only the hides, which leaves the bottom frame empty.
            default:
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Adds a hide for each panel created so far; panels that were never created are skipped.
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        if (subscribeFragment != null) {
            fragmentTransaction.hide(subscribeFragment);
        }
        if (useCarFragment != null) {
            fragmentTransaction.hide(useCarFragment);
        }
        if (cancelFragment != null) {
            fragmentTransaction.hide(cancelFragment);
        }
        if (lockOrderFragment != null) {
            fragmentTransaction.hide(lockOrderFragment);
        }
        if (returnedFragment != null) {
            fragmentTransaction.hide(returnedFragment);
        }
        if (payInfoFragment != null) {
            fragmentTransaction.hide(payInfoFragment);
        }
        if (finishedFragment != null) {
            fragmentTransaction.hide(finishedFragment);
        }
    }

    @OnClick(R.id.ivBack)
    void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (orderChanged) {
            setResult(Activity.RESULT_OK);
        }
        Intent intent = getIntent();
        boolean isMainInto = intent.getBooleanExtra(INTENT_MAIN_INTO, false);
        if (isMainInto) {
            Intent intentBack = new Intent(this, MainActivity.class);
            startActivity(intentBack);
        } else {
            finish();
        }
    }

    /**
     * Request code for CancelReserveActivity; onActivityResult matches it to go to MainActivity
     * after a successful cancel.
     */
    public static final int cancelReqCode = 201;

    @OnClick(R.id.tvMenuRight)
    void menuRight() {
        if (this.orderInfo == null) {
            this.loadOrderFromIntent();
            Toast.makeText(this, "订单详情为空，正在重新获取！", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (orderInfo.getOrderStatusCode()) {
            case "subscribed":
                // 取消预定
                Intent intent = new Intent(this, CancelReserveActivity.class);
                intent.putExtra("orderSn", orderInfo.getOrderSn());
                startActivityForResult(intent, cancelReqCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == cancelReqCode && resultCode == Activity.RESULT_OK) {
            Intent intentBack = new Intent(this, MainActivity.class);
            startActivity(intentBack);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void locationReceive(AMapLocation location, LatLng latLng) {
        if (waitingLocation) {
            waitingLocation = false;
            mapHelper.showRoute(latLng, new LatLng(orderInfo.getCarLat(), orderInfo.getCarLng()));
        }
    }

    @OnClick(R.id.ivLocation)
    void location() {
        LocationHelper.getInstance().requestPeriodicLocation();
        LatLng myLatLng = MainAppcation.getInstance().getMyLatLng();
        if (myLatLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 14));
        }
    }

    @OnClick(R.id.ivService)
    void service() {
        Intent intent = new Intent(this, CommentWebviewActivity.class);
        intent.putExtra("url", "https://h5.rideshare.example/app/main/#/service-center?from=timeshare_order_detail");
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's own state is saved together with the activity's state.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshOrder();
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus so that later events are not delivered to this destroyed
        // activity, then releases the map view.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mMapView.onDestroy();
    }

    @Override
    public void onMarkerClick(Marker marker) {

    }

    /**
     * Holds the activity through a WeakReference so that queued delayed messages do not keep it
     * alive; a message that arrives after it is collected is dropped.
     */
    private static class DetailHandler extends Handler {
        /**
         * Message codes need only be distinct within this handler; every message it handles is
         * posted by this activity.
         */
        public static final int MSG_INIT_VOICE = 62;
        public static final int MSG_ROUTE_POINTS = 69;
        public static final int MSG_ENABLE_LOCATION = 71;

        WeakReference<TimeShareOrderDetailActivity> activityRef;

        DetailHandler(TimeShareOrderDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TimeShareOrderDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ArrayList<LatLng> points;
            switch (msg.what) {
                // Sets up the application's voice engine, which voice() later speaks through.
                case MSG_INIT_VOICE:
                    MainAppcation.getInstance().initVoice();
                    break;
                case MSG_ROUTE_POINTS:
                    if (msg.obj != null) {
                        // The unchecked cast holds because only the state methods post
                        // MSG_ROUTE_POINTS, always with an ArrayList of LatLng.
                        points = (ArrayList<LatLng>) msg.obj;
                        if (points != null && points.size() > 0) {
                            // Fits the camera to every point, such as the return station and car,
                            // or the pickup and return stations.
                            activity.mapHelper.zoomToPoints(points);
                        }
                    }
                    break;
                case MSG_ENABLE_LOCATION:
                    // Arms the one-shot route from the user to the car drawn in locationReceive.
                    activity.waitingLocation = true;
                    break;
            }
        }
    }

    @Override
    public void onClickVisible(ClusterItem clusterItem) {
    }

    @Override
    public void onInfoWindowClick(ClusterItem clusterItem) {

    }
}
