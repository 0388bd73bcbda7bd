/*
 * Shows a reserved car's pickup point, car details and reservation countdown, driven by events on
 * the default EventBus. An incoming SubscribeOrderInfo fills the views, starts the countdown the
 * first time, and triggers a car-info request. The CarInfo reply then overwrites the image, plate,
 * range and battery fields and adds genre and billing text. Four action areas only post
 * OperatingCarEventWrapper codes; the network, billing and guide areas open other screens. The
 * order and car survive recreation through the saved-instance Bundle, and events arrive only after
 * the views exist, because registration happens in onStart.
 */
package com.melveren.yongche.ui.usecar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.yongche.R;
import com.melveren.yongche.message.OperatingCarEventWrapper;
import com.melveren.yongche.message.SubscribeUpdateEvent;
import com.melveren.yongche.model.CoordModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.h5.CarBillingInfo;
import com.melveren.yongche.model.request.NewGetCarInfoByIdRequest;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.model.response.SubscribeOrderInfo;
import com.melveren.yongche.tools.ImageOptions;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.common.NetworkDetailActivity;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.webview.MyWalletWebviewActivity;
import com.melveren.yongche.widgets.CircleProgressView;
import com.melveren.yongche.widgets.LoadingDialog;
import com.melveren.yongche.widgets.MyTimerTextView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "SubscribeFragment";

    private LoadingDialog loadingDialog;

    private TextView coordNameView;
    private TextView coordAddressView;
    private ImageView carImageView;
    private TextView drivingGuideView;
    private TextView carLicensePlateView;
    private TextView carGenreNameView;
    private TextView carEnduranceView;
    private TextView dianliangView;
    private TextView chargesDetailView;
    private MyTimerTextView timerTextView;
    /**
     * Latest car details; null until the by-id request succeeds or a saved state restores it, and
     * checked before use by drawing, clicks and state saving.
     */
    private CarInfo carInfo;
    /**
     * Set by each non-null order event; read by the network-intro click and by state saving.
     */
    private SubscribeOrderInfo subscribeOrderInfo;

    /**
     * Cleared after the first order event, so later order events refresh the views without
     * restarting the countdown.
     */
    private boolean timerPending = true;
    /**
     * Turned off by a SubscribeUpdateEvent of type 1, and nothing in this class turns it back on
     * for the same instance, so the end of the timer then no longer opens MainActivity.
     */
    private boolean autoReturnEnabled = true;

    /**
     * Codes carried by OperatingCarEventWrapper for the find-car, progress-circle, cancel and
     * navigation clicks; EVENT_RESERVED is not posted by this class.
     */
    public static final int EVENT_FIND_CAR = 0x12D;
    public static final int EVENT_CIRCLE_PROGRESS = 0x12E;
    public static final int EVENT_CANCEL_ORDER = 0x12F;
    public static final int EVENT_NAVI = 0x130;
    public static final int EVENT_RESERVED = 0x131;


    /**
     * Preferences key for the stop time that onResume compares with the current time in seconds.
     */
    public static final String FENSHI_STOP_TIME_KEY = "FENSHI_STOP_TIME";

    public static SubscribeFragment newInstance() {
        return new SubscribeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored Bundle brings back the order and car from before recreation; an absent key
        // reads as null, the same as the fresh-start branch.
        if (savedInstanceState != null) {
            subscribeOrderInfo = savedInstanceState.getParcelable("SubscribeOrderInfo");
            carInfo = (CarInfo) savedInstanceState.getSerializable("CarInfo");
        } else {
            subscribeOrderInfo = null;
            carInfo = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null values are written, so onCreate reads null for anything that was never
        // loaded.
        if(subscribeOrderInfo != null) {
            outState.putParcelable("SubscribeOrderInfo", subscribeOrderInfo);
        }
        if (carInfo != null) {
            outState.putSerializable("CarInfo", carInfo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subscribe, container, false);
        LinearLayout naivLayout = (LinearLayout) rootView.findViewById(R.id.ll_naiv);
        naivLayout.setOnClickListener(this);
        LinearLayout coordIntroLayout = (LinearLayout) rootView.findViewById(R.id.ll_network_intro);
        coordIntroLayout.setOnClickListener(this);

        coordNameView = (TextView) rootView.findViewById(R.id.tv_coord_name);
        coordAddressView = (TextView) rootView.findViewById(R.id.tv_coord_address);
        carImageView = (ImageView) rootView.findViewById(R.id.iv_car_img);
        drivingGuideView = (TextView) rootView.findViewById(R.id.tv_driving_guide);
        drivingGuideView.setOnClickListener(this);
        carLicensePlateView = (TextView) rootView.findViewById(R.id.tv_car_license_plate);
        carGenreNameView = (TextView) rootView.findViewById(R.id.tv_car_genre_name);
        carEnduranceView = (TextView) rootView.findViewById(R.id.tv_car_endurance);
        dianliangView = (TextView) rootView.findViewById(R.id.tv_dianliang);

        LinearLayout billingLayout = (LinearLayout) rootView.findViewById(R.id.ll_billing_layout);
        billingLayout.setOnClickListener(this);
        chargesDetailView = (TextView) rootView.findViewById(R.id.tv_charges_detail);
        LinearLayout findCarLayout = (LinearLayout) rootView.findViewById(R.id.ll_find_car);
        findCarLayout.setOnClickListener(this);

        final CircleProgressView circleProgressView = (CircleProgressView) rootView.findViewById(R.id.circle_progress_view);
        circleProgressView.setOnClickListener(this);
        LinearLayout cancelLayout = (LinearLayout) rootView.findViewById(R.id.ll_cancel_order);
        cancelLayout.setOnClickListener(this);
        timerTextView = (MyTimerTextView) rootView.findViewById(R.id.tt_tv_time);
        timerTextView.setTimerListener(new MyTimerTextView.TimerListener() {
            @Override
            public void start() {

            }

            // When the reservation timer ends, return to the main screen unless disabled
            @Override
            public void stop() {
                if(!autoReturnEnabled) {
                    return;
                }
                Intent intent = new Intent(getContext(), MainActivity.class);
                startActivity(intent);
            }

            @Override
            public void onTimer(int progress) {
                // Passes each tick's progress to the circle view, captured as a final local.
                circleProgressView.setProgress(progress);
            }
        });
        // After recreation the restored car is drawn at once instead of waiting for a new order
        // event and request.
        if (carInfo != null) {
            showCarInfo();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        // Registered here and unregistered in onStop, so order and update events reach the
        // fragment only while it is started and its views exist.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stop the timer if the saved stop time (in seconds) has passed by more than 5 seconds
        long currentMills = System.currentTimeMillis() / 1000;
        long stopTime = PrefsUtil.getLong(FENSHI_STOP_TIME_KEY);
        // Example: with a stored stop time of 1000, the timer is stopped when the current second
        // is 1006 or later, but not at 1005; a stored 0 skips the check, and the null check covers
        // the reference cleared in onDestroy.
        if(stopTime != 0 && currentMills > stopTime + 5) {
            if(timerTextView != null) {
                timerTextView.stopTimer();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeOrderEvent(SubscribeOrderInfo orderInfo) {
        // A null order only raises a toast and leaves the earlier state and views untouched.
        if (orderInfo == null) {
            AppUtils.showToast("没有找到预约订单信息！");
        } else {
            this.subscribeOrderInfo = orderInfo;
            if (timerPending) {
                // The order's expire and total values drive the countdown; this is the only
                // startTimer call in the class.
                timerTextView.startTimer(orderInfo.getSubscribeOrderExpire(), orderInfo.getSubscribeOrderTotal());
                timerPending = false;
            }
            String networkName = orderInfo.getNetworkName();
            if (!TextUtils.isEmpty(networkName)) {
                coordNameView.setText(networkName);
            } else {
                // Empty fields clear the view, so text from a previous order does not linger.
                coordNameView.setText("");
            }

            String networkAddress = orderInfo.getNetworkAddress();
            if (!TextUtils.isEmpty(networkAddress)) {
                coordAddressView.setText(networkAddress);
            } else {
                coordAddressView.setText("");
            }

            String carImgUrl = orderInfo.getCarGenreImg();
            ImageLoader.getInstance().displayImage(carImgUrl, carImageView, ImageOptions.getDisplayOptions(R.drawable.car_placeholder));

            String licensePlate = orderInfo.getCarNumber();
            if (!TextUtils.isEmpty(licensePlate)) {
                carLicensePlateView.setText(licensePlate);
            } else {
                carLicensePlateView.setText("");
            }

            // The range is truncated to whole kilometres, so 123.7 shows as 续航123km.
            int endurance = (int) orderInfo.getEndurance();
            carEnduranceView.setText(String.format(Locale.CHINA, "续航%dkm", endurance));
            int dianliang = orderInfo.getDianLiang();
            // The percent sign is appended outside the format string, where a lone % would have to
            // be written as %%; a battery value of 80 shows 电量80%.
            dianliangView.setText(String.format(Locale.CHINA, "电量%d", dianliang) + "%");

            // The order values drawn above are provisional; a successful car reply replaces the
            // image, plate, range and battery.
            requestCarInfo(orderInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(SubscribeUpdateEvent event) {
        // Only type 1 is acted on; any other type is ignored.
        switch (event.getType()) {
            case 1:
                autoReturnEnabled = false;
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog, then asks CoordModel for the car matching the order's car id. Both
     * the success and error paths hide the dialog, and an error adds no message.
     */
    private void requestCarInfo(final SubscribeOrderInfo orderInfo) {
        showLoading();
        NewGetCarInfoByIdRequest carInfoByIdRequest = new NewGetCarInfoByIdRequest();
        carInfoByIdRequest.setCarId(orderInfo.getCarId());
        CoordModel.getInstance().getCarInfoById(
            carInfoByIdRequest,
            new ModelCallBack() {
                @Override
                public void success(Object object) {
                    // The success payload is cast to CarInfo; a null payload takes the toast
                    // branch in onCarInfoResult.
                    onCarInfoResult((CarInfo) object);
                }

                @Override
                public void error(int errorCode, String errorMessage) {
                    hideLoading();
                }

                public void onCarInfoResult(CarInfo carInfo) {
                    hideLoading();
                    if (carInfo != null) {
                        // Stored on the fragment so that the billing and guide clicks and state
                        // saving can use it.
                        SubscribeFragment.this.carInfo = carInfo;
                        showCarInfo();
                    } else {
                        AppUtils.showToast("获取车辆信息失败！");
                    }
                }

            }
        );
    }

    /**
     * Redraws every car-related view from carInfo and does nothing while it is null.
     */
    private void showCarInfo() {
        if (carInfo != null) {
            String carImgUrl = carInfo.getCar_genre_img();
            ImageLoader.getInstance().displayImage(carImgUrl, carImageView, ImageOptions.getDisplayOptions(R.drawable.car_placeholder));
            String licensePlate = carInfo.getCarNumber();
            if (!TextUtils.isEmpty(licensePlate)) {
                carLicensePlateView.setText(licensePlate);
            } else {
                carLicensePlateView.setText("");
            }
            String carGenreName = carInfo.getCar_genre_name();
            if (!TextUtils.isEmpty(carGenreName)) {
                // Genre name A with 5 seats shows A·5座; without a name the text starts with the
                // dot, as ·5座.
                carGenreNameView.setText(carGenreName + "·" + carInfo.getCarSeat() + "座");
            } else {
                carGenreNameView.setText("·" + carInfo.getCarSeat() + "座");
            }

            int endurance = (int) carInfo.getEndurance();
            carEnduranceView.setText(String.format(Locale.CHINA, "续航%dkm", endurance));
            int dianliang = (int) carInfo.getDianLiang();
            dianliangView.setText(String.format(Locale.CHINA, "电量%d", dianliang) + "%");
            String carBillingText = carInfo.getCar_billing_text();
            if (!TextUtils.isEmpty(carBillingText)) {
                chargesDetailView.setText(carBillingText);
            } else {
                chargesDetailView.setText("");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_find_car:
                EventBus.getDefault().post(new OperatingCarEventWrapper(EVENT_FIND_CAR));
                break;
            case R.id.ll_naiv:
                EventBus.getDefault().post(new OperatingCarEventWrapper(EVENT_NAVI));
                break;
            case R.id.circle_progress_view:
                EventBus.getDefault().post(new OperatingCarEventWrapper(EVENT_CIRCLE_PROGRESS));
                break;
            case R.id.ll_cancel_order:
                EventBus.getDefault().post(new OperatingCarEventWrapper(EVENT_CANCEL_ORDER));
                break;
            case R.id.ll_network_intro:
                if (subscribeOrderInfo != null) {
                    Intent intent = new Intent(getContext(), NetworkDetailActivity.class);
                    // The order holds the network id as a string, which is parsed to an int for
                    // the extra.
                    intent.putExtra(NetworkDetailActivity.INTENT_NETWORK_ID, Integer.parseInt(subscribeOrderInfo.getNetworkId()));
                    startActivity(intent);
                } else {
                    AppUtils.showToast("获取订单失败！");
                }
                break;
            case R.id.ll_billing_layout:
                if (carInfo != null) {
                    // Built from the car's genre id and the stored city code, then passed as JSON
                    // next to the fixed price-page address.
                    CarBillingInfo info = new CarBillingInfo();
                    info.setCarId(carInfo.getCar_genre_id());
                    info.setAreaCode(PrefsUtil.getString("city_code"));
                    Intent intent = new Intent(getContext(), MyWalletWebviewActivity.class);
                    intent.putExtra("url", "https://h5.app.example/app/price/?from=user_car");
                    intent.putExtra("car_billing_info", JsonUtils.getInstance().toJson(info));
                    startActivity(intent);
                } else {
                    AppUtils.showToast("车辆信息为空");
                }
                break;
            case R.id.tv_driving_guide:
                // Unlike the other clicks that need loaded data, a missing car here does nothing
                // and shows no toast.
                if (carInfo != null) {
                    String carGuideWeb = carInfo.getCar_guide_web();
                    Intent intent = new Intent(getContext(), MyWalletWebviewActivity.class);
                    intent.putExtra("url", carGuideWeb);
                    intent.putExtra("title", "驾驶指南");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reuses one dialog per fragment, dismissing it first if it is already showing, then shows it
     * again.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    /**
     * Safe to call before any dialog exists, for example when an error arrives for a request made
     * by another instance.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(timerTextView != null) {
            // Stops the countdown with a false argument, unlike the no-argument call in onResume,
            // then drops the reference so that onResume's null check skips it.
            timerTextView.stopTimer(false);
        }
        timerTextView = null;
    }
}
