/*
 * Shows one rented car, looked up by the serial number passed in the intent, with its details and
 * position on an AMap map, and lets the user find, unlock and lock it. Door commands go over
 * Bluetooth when the inner helper's connected flag is set, and otherwise go through CarModel to
 * the server. The Bluetooth button appears only for cars that support it and whose tbox type code
 * is "wzctbox". Its state is kept both as a view tag (0, 1 or 2) and as the helper's flag, and
 * each callback updates the two together. Every activity lifecycle callback is passed on to the
 * MapView.
 */
package com.melveren.yongche.ui.slrent;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.callback.OnEventListener;
import com.melveren.yongche.common.bluetooth.BluetoothBuilder;
import com.melveren.yongche.common.bluetooth.IBluetoothController;
import com.melveren.yongche.common.bluetooth.WZCBluetoothController;
import com.melveren.yongche.common.bluetooth.listener.TaskListener;
import com.melveren.yongche.common.bluetooth.parameters.Param;
import com.melveren.yongche.common.bluetooth.parameters.ParamType;
import com.melveren.yongche.common.bluetooth.parameters.WZC;
import com.melveren.yongche.model.CarModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.StationModel;
import com.melveren.yongche.model.request.GetCarInfoBySnRequest;
import com.melveren.yongche.model.request.NewCarOperationRequest;
import com.melveren.yongche.model.request.Seek_carResponse;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.tools.BitmapUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.widgets.CommonDialog;

import java.util.Locale;

public class OldLongRentActivity extends BaseActivity {
    /**
     * Intent extra keys. carSn is required and is sent in every server request; orderSn is
     * optional and only decides whether the Bluetooth tip has already been shown for this order.
     */
    public static final String INTENT_CAR_SN = "carSn";
    public static final String INTENT_ORDER_SN = "orderSn";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tvBluetooth)
    TextView tvBluetooth;
    @BindView(R.id.actionBar)
    FrameLayout actionBar;
    @BindView(R.id.iv_car_img)
    ImageView iv_car_img;
    @BindView(R.id.tvCarNumber)
    TextView tvCarNumber;
    @BindView(R.id.tvCarGenreName)
    TextView tvCarGenreName;
    @BindView(R.id.tvCarEndurance)
    TextView tvCarEndurance;
    @BindView(R.id.tvDianLiang)
    TextView tvDianLiang;
    @BindView(R.id.mapview)
    MapView mMapView;
    @BindView(R.id.ll_open_car_door)
    LinearLayout llOpenCarDoor;
    @BindView(R.id.ll_find_car)
    LinearLayout llFindCar;
    @BindView(R.id.ll_lock_car_door)
    LinearLayout llLockCarDoor;
    @BindView(R.id.bottomBar)
    LinearLayout bottomBar;
    @BindView(R.id.ivBluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.bluetooth)
    LinearLayout bluetooth;
    private String carSn;
    private AMap aMap;
    /**
     * Holds the marker from the last successful find-car search so that the next search can remove
     * it before adding a new one.
     */
    private Marker carMarker;
    private CarInfo carInfo;
    /**
     * Holds the Bluetooth connection-failure dialog built in connect(); showCarInfo dismisses it
     * if it is still showing.
     */
    private CommonDialog dialog;
    private BluetoothHelper bluetoothHelper = new BluetoothHelper();
    /**
     * Can be overwritten with null by loadCarInfo when the extra is absent; shouldShowBluetoothTip
     * turns null or empty back into "" before comparing.
     */
    private String orderSn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_long_rent);
        // Binding must run before initMap, because mMapView and every other view field are only
        // injected here.
        ButterKnife.bind(this);
        // The map is set up before the request starts so that aMap already exists when showCarInfo
        // adds the car marker.
        initMap(savedInstanceState);
        loadCarInfo();
    }

    private void loadCarInfo() {
        carSn = getIntent().getStringExtra(INTENT_CAR_SN);
        orderSn = getIntent().getStringExtra(INTENT_ORDER_SN);
        // A null or empty serial shows a toast and closes the screen without sending any request.
        if (TextUtils.isEmpty(carSn)) {
            Toast.makeText(this, "参数为空！", Toast.LENGTH_SHORT).show();
            finish();
        } else {

            GetCarInfoBySnRequest request = new GetCarInfoBySnRequest();
            request.setCarSn(carSn);

            // On success the response is cast to CarInfo. On error only a toast is shown, so the
            // text views keep their layout defaults and the Bluetooth button keeps its initial
            // visibility.
            StationModel.getInstance().getCarInfoById(request, new ModelCallBack() {
                @Override
                public void success(Object response) {
                    showCarInfo((CarInfo) response);
                }

                @Override
                public void error(int code, String msg) {
                    Toast.makeText(OldLongRentActivity.this, StringUtil.safeText(msg), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    private void initMap(Bundle savedInstanceState) {

        // MapView needs its own onCreate with the saved state before getMap returns a usable map.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);

            // Centres on the last known user position at zoom 14, or on a fixed coordinate when no
            // position is known yet; showCarInfo later moves the camera to the car.
            LatLng myLatLng = MainAppcation.getInstance().getMyLatLng();
            if (myLatLng != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 14f));
            } else {
                LatLng latLng = new LatLng(Double.parseDouble("34.76"), Double.parseDouble("113.65"));
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));
            }
        }

    }

    private void showCarInfo(CarInfo carInfo) {
        // A failure dialog from an earlier Bluetooth attempt is closed before the car info is
        // applied again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Must be stored before updateBluetoothVisibility, which reads this.carInfo rather than
        // the parameter.
        this.carInfo = carInfo;
        if (carInfo != null) {
            Glide.with(this).load(carInfo.getCar_genre_img()).into(iv_car_img);
            tvCarNumber.setText(StringUtil.safeText(carInfo.getCarNumber()));
            tvCarGenreName.setText(StringUtil.safeText(carInfo.getCar_genre_name()) + "·" + carInfo.getCarSeat() + "座");
            // The cast drops the fraction: an endurance of 123.9 is shown as 123 km. The same
            // holds for charge, where 87.5 becomes 87 and "%" is appended outside format, so the
            // pattern needs no %% escape.
            tvCarEndurance.setText(String.format(Locale.CHINA, "约续航%dkm", (int) carInfo.getEndurance()));
            tvDianLiang.setText(String.format(Locale.CHINA, "电量%d", (int) carInfo.getDianLiang()) + "%");
            // The car icon is decoded from a drawable with the application context and placed at
            // the car's latitude and longitude; this marker is not kept in carMarker.
            aMap.addMarker(new MarkerOptions().position(new LatLng(carInfo.getLatitude(), carInfo.getLongitude())).icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.getBitmap(MainAppcation.getInstance(), R.drawable.car))));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(carInfo.getLatitude(), carInfo.getLongitude()), 14f));
        } else {
            tvCarNumber.setText("");
            tvCarGenreName.setText("");
            tvCarEndurance.setText("");
            tvDianLiang.setText("");
        }
        // A null car, or one without Bluetooth support, hides the button; true only lets
        // updateBluetoothVisibility run its further checks.
        if (carInfo != null && carInfo.isSupportBluetooth()) {
            updateBluetoothVisibility(true);
        } else {
            updateBluetoothVisibility(false);
        }

    }

    @Override
    protected void onResume() {
        // Each lifecycle callback here forwards to the MapView, which the map SDK requires so that
        // the map can pause, resume, save and release its state.
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @OnClick(R.id.back) void back() {
        finish();
    }

    /**
     * Sends a server seek request with type 1; loading stays up until success or error dismisses
     * it.
     */
    @OnClick(R.id.ll_find_car) void findCarEvent() {
        showLoading();
        NewCarOperationRequest request = new NewCarOperationRequest();
        request.setCar_sn(carSn);
        request.setType(1);
        CarModel.getInstance().seekCar(request, new ModelCallBack() {
            @Override
            public void success(Object response) {
                showSeekResult((Seek_carResponse) response);
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
                Toast.makeText(OldLongRentActivity.this, StringUtil.safeText(msg), Toast.LENGTH_SHORT).show();
            }

            public void showSeekResult(Seek_carResponse seek_carResponse) {
                dismissLoading();
                // The previous search marker is removed first, so a null response leaves no search
                // marker at all.
                if (carMarker != null) {
                    carMarker.remove();
                }
                if (seek_carResponse != null) {
                    LatLng carlatlng = new LatLng(seek_carResponse.latitude, seek_carResponse.longitude);
                    MarkerOptions markerOption = new MarkerOptions();
                    // Anchors the icon at its horizontal centre, 80% of the way down, so that
                    // point sits on the car's coordinate.
                    markerOption.anchor(0.5f, 0.8f);
                    markerOption.icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.useingcar_car_icon));
                    markerOption.position(carlatlng);
                    carMarker = aMap.addMarker(markerOption);
                }
            }
        });
    }

    @OnClick(R.id.ll_open_car_door) void openDoor() {
        // Bluetooth is used only when the helper's flag is true, which happens after a connect
        // success or when applyCarInfo finds the controller already connected; otherwise the
        // server path is taken.
        if (bluetoothHelper.isConnected()) {
            // task 1: open the door over bluetooth
            bluetoothHelper.getController().executeTask(WZCBluetoothController.TASK_OPEN, new TaskListener() {
                @Override
                public void onTaskStart() {

                    showLoading();
                }

                @Override
                public void onTaskSuccess(int code, String message) {
                    dismissLoading();
                    new CommonDialog
                            .Builder(OldLongRentActivity.this)
                            .message("开门成功")
                            .bottomText("我知道了", null)
                            .build().show();
                }

                @Override
                public void onTaskError(int code, String message) {
                    dismissLoading();
                    new CommonDialog
                            .Builder(OldLongRentActivity.this)
                            .message("操作失败," + code + ":" + message)
                            .bottomText("稍后再试", null)
                            .build().show();
                }
            });
        } else {
            // Server unlock uses type 1 in handleCarDoor; the returned string is passed to
            // showDoorResult but not displayed.
            showLoading();
        NewCarOperationRequest request = new NewCarOperationRequest();
        request.setCar_sn(carSn);
        request.setType(1);
        CarModel.getInstance().handleCarDoor(request, new ModelCallBack() {
            @Override
            public void success(@NonNull Object response) {
                showDoorResult((String) response);
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
                new CommonDialog.Builder(OldLongRentActivity.this)
                        .message("操作失败")
                        .bottomText("稍后再试", null)
                        .build().show();
            }

            public void showDoorResult(@NonNull String response) {
                dismissLoading();
                new CommonDialog.Builder(OldLongRentActivity.this)
                        .message("开门成功")
                        .bottomText("我知道了", null)
                        .build().show();
            }
        });
        }
    }

    @OnClick(R.id.ll_lock_car_door) void lockCarDoor() {
        if (bluetoothHelper.isConnected()) {
            // task 2: lock the door over bluetooth
            bluetoothHelper.getController().executeTask(WZCBluetoothController.TASK_CLOSE, new TaskListener() {
                @Override
                public void onTaskStart() {
                    showLoading();
                }

                @Override
                public void onTaskSuccess(int code, String message) {
                    dismissLoading();
                    new CommonDialog
                            .Builder(OldLongRentActivity.this)
                            .title("锁门成功")
                            .message("落锁后请再次试拉车门，以保证停车安全")
                            .bottomText("我知道了", null)
                            .build().show();
                }

                @Override
                public void onTaskError(int code, String message) {
                    dismissLoading();
                    new CommonDialog
                            .Builder(OldLongRentActivity.this)
                            .message("锁门失败," + code + ":" + message)
                            .bottomText("稍后再试", null)
                            .build().show();
                }
            });
        } else {
            showLoading();
        NewCarOperationRequest request = new NewCarOperationRequest();
        request.setCar_sn(carSn);
        // Type 0 asks handleCarDoor to lock, while openDoor sends type 1 for the same call.
        request.setType(0);
        CarModel.getInstance().handleCarDoor(request, new ModelCallBack() {
            @Override
            public void success(@NonNull Object response) {
                showLockResult((String) response);
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
                new CommonDialog.Builder(OldLongRentActivity.this)
                        .message("锁门失败")
                        .bottomText("稍后再试", null)
                        .build().show();
            }

            public void showLockResult(@NonNull String response) {
                dismissLoading();
                new CommonDialog.Builder(OldLongRentActivity.this)
                        .message("锁门成功")
                        .bottomText("我知道了", null)
                        .build().show();
            }
        });
        }


    }

    @OnClick(R.id.bluetooth) void bluetooth() {
        // status tag: 0 = not connected, 1 = connecting, 2 = connected
        Object tag = this.bluetooth.getTag(R.id.tag_slrent_bluetooth_status);
        // A button that has never been tagged counts as 0, not connected.
        int type = tag == null ? 0 : (Integer) tag;

        // Tag 1 (connecting) matches no case, so taps are ignored while a connection attempt runs.
        switch (type) {
            case 0:
                // Connects at once when the controller reports open; otherwise it shows the prompt
                // dialog.
                bluetoothHelper.updateConnectionState();
                break;
            case 2:
                new CommonDialog
                        .Builder(this)
                        .message("确定断开连接吗？")
                        .leftText("取消", null)
                        .rightText("断开", new OnEventListener() {
                            @Override
                            public void onEvent() {
                                bluetoothHelper.disconnect();
                            }
                        })
                        .build()
                        .show();
                break;
        }
    }

    /**
     * Even when true is passed, the button shows only for a non-null car with Bluetooth support
     * and tbox code "wzctbox". That branch also hands the car to the helper, which may start
     * connecting.
     */
    private void updateBluetoothVisibility(boolean isVisible) {
        if (!isVisible) {
            bluetooth.setVisibility(View.GONE);
        } else {
            CarInfo carInfo = this.carInfo;
            if (carInfo == null) {
                bluetooth.setVisibility(View.GONE);
            } else if (!carInfo.isSupportBluetooth()) {
                bluetooth.setVisibility(View.GONE);
            } else {
                if ("wzctbox".equals(carInfo.getTboxTypeCode())) {
                    bluetooth.setVisibility(View.VISIBLE);
                    bluetoothHelper.applyCarInfo(carInfo);
                } else {
                    bluetooth.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Owns the single Bluetooth controller and the connected flag that door commands check. It
     * writes the button icon, label and status tag so that they match the flag.
     */
    private class BluetoothHelper {

        private CarInfo carInfo;
        private IBluetoothController controller;
        private boolean connected = false;

        /**
         * Re-initialises the controller with this car's credentials and resets the flag. The first
         * time for an order it runs the connect flow; after that it only reflects whether the
         * controller is already connected.
         */
        private void applyCarInfo(CarInfo carInfo) {
            this.carInfo = carInfo;
            initController();
            connected = false;
            if (shouldShowBluetoothTip()) {
                updateConnectionState();
            } else if (this.controller.isConnect()) {
                ivBluetooth.setImageResource(R.drawable.bluetooth_blue);
                tvBluetooth.setText("已连接");
                bluetooth.setTag(R.id.tag_slrent_bluetooth_status, 2);
                connected = true;
            } else {
                ivBluetooth.setImageResource(R.drawable.bluetooth_gray);
                tvBluetooth.setText("去连接");
                bluetooth.setTag(R.id.tag_slrent_bluetooth_status, 0);
                connected = false;
            }
        }

        private void updateConnectionState() {
            // If the controller is not open the button is reset and a dialog is shown; its right
            // button still calls connect().
            if (getController().isOpen()) {
                ivBluetooth.setImageResource(R.drawable.bluetooth_blue);
                tvBluetooth.setText("连接中");
                bluetooth.setTag(R.id.tag_slrent_bluetooth_status, 1);
                connect();
            } else {
                ivBluetooth.setImageResource(R.drawable.bluetooth_gray);
                tvBluetooth.setText("去连接");
                bluetooth.setTag(R.id.tag_slrent_bluetooth_status, 0);
                new CommonDialog
                        .Builder(OldLongRentActivity.this)
                        .message("蓝牙开关门成功率更高")
                        .leftText("不使用蓝牙", null)
                        .rightText("开启蓝牙", new OnEventListener() {
                            @Override
                            public void onEvent() {
                                connect();
                            }
                        })
                        .build()
                        .show();
            }
        }

        /**
         * The listener drives the button state. Start sets 1 with a pulsing icon, success sets 2
         * and the flag, and error sets 0, clears the flag and offers a retry.
         */
        private void connect() {
            getController().connectedDevice(new TaskListener() {

                @Override
                public void onTaskStart() {
                    ivBluetooth.setImageResource(R.drawable.bluetooth_blue);
                    tvBluetooth.setText("连接中");
                    bluetooth.setTag(R.id.tag_slrent_bluetooth_status, 1);
                    // The icon fades from transparent to opaque over 2000 ms and repeats until a
                    // result callback clears the animation.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1);
                    alphaAnimation.setRepeatCount(Animation.INFINITE);
                    alphaAnimation.setDuration(2000);
                    ivBluetooth.startAnimation(alphaAnimation);
                }

                @Override
                public void onTaskSuccess(int code, String message) {
                    // The icon is not changed here because onTaskStart already set it to blue.
                    ivBluetooth.clearAnimation();
                    tvBluetooth.setText("已连接");
                    bluetooth.setTag(R.id.tag_slrent_bluetooth_status, 2);
                    connected = true;
                }

                @Override
                public void onTaskError(int code, String message) {
                    ivBluetooth.clearAnimation();
                    ivBluetooth.setImageResource(R.drawable.bluetooth_gray);
                    tvBluetooth.setText("去连接");
                    bluetooth.setTag(R.id.tag_slrent_bluetooth_status, 0);
                    connected = false;
                    // The dialog is kept in the activity field so that a later showCarInfo can
                    // dismiss it; "retry" calls connect again with a new listener.
                    dialog = new CommonDialog
                            .Builder(OldLongRentActivity.this)
                            .title("连接失败")
                            .message(message)
                            .leftText("取消", null)
                            .rightText("重新连接", new OnEventListener() {
                                @Override
                                public void onEvent() {
                                    connect();
                                }
                            })
                            .build();
                    dialog.show();
                }
            });
        }

        // True when the tip has not yet been shown for the current order; remembers the order.
        private boolean shouldShowBluetoothTip() {
            boolean isFirst = false;
            // The stored value is the order serial for which the tip last fired. For example,
            // stored "A" and current "B" returns true and stores "B", and a second call with "B"
            // returns false. An empty stored value returns true and saves the current serial, and
            // when that serial is "" the next call returns true again.
            String orderTag = PrefsUtil.loadDecodedString("slrent_open_bluetooth_tip");
            if (TextUtils.isEmpty(orderSn)) {
                orderSn = "";
            }

            if (StringUtil.isEmpty(orderTag)) {
                isFirst = true;
                PrefsUtil.saveEncodedString("slrent_open_bluetooth_tip", orderSn);
            } else {
                if (orderTag.equals(orderSn)) {
                    isFirst = false;
                } else {
                    isFirst = true;
                    PrefsUtil.saveEncodedString("slrent_open_bluetooth_tip", orderSn);
                }
            }

            return isFirst;
        }

        /**
         * Reads the MAC, PIN and password from carInfo, so applyCarInfo must set carInfo before
         * calling this. The activity is passed as owner.
         */
        private void initController() {
            Param param = new Param();
            param.setType(ParamType.WZC);
            WZC data = new WZC();
            param.setData(data);
            data.setMacAdress(carInfo.getBluetoothMac());
            data.setPinCode(carInfo.getBluetoothPin());
            data.setSecurityCode(carInfo.getBluetoothPassword());
            data.setOwner(OldLongRentActivity.this);
            getController().init(param);
        }

        /**
         * Builds the controller on first use and then reuses it for every later car and call in
         * this helper.
         */
        private IBluetoothController getController() {
            if (this.controller == null) {
                controller = new BluetoothBuilder().build(ParamType.WZC);
            }
            return this.controller;
        }

        /**
         * Returns the locally tracked flag without asking the controller.
         */
        private boolean isConnected() {
            return connected;
        }

        /**
         * Cancels the connection and resets the button and flag at once, without waiting for any
         * callback from the controller.
         */
        public void disconnect() {
            getController().cancelConnect();
            ivBluetooth.setImageResource(R.drawable.bluetooth_gray);
            tvBluetooth.setText("去连接");
            bluetooth.setTag(R.id.tag_slrent_bluetooth_status, 0);
            connected = false;
        }
    }

}
