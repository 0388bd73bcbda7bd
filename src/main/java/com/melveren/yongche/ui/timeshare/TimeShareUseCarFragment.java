/*
 * Shows a running time-share rental order (the car, the running fee and the chosen return station)
 * and lets the user find, lock and unlock the car, change the return station and return the car.
 * The order arrives through the fragment arguments or saved state. renderOrderInfo fills the views
 * and requests the fee, and a timer started in onStart polls the car location while stopRequest is
 * false. Returning runs a server pre-check, an optional photo step in ReturnCheckActivity, then a
 * submit whose error codes choose between dialogs, a retry counter kept in preferences and an
 * abnormal-return screen. Results that change the order are posted as TimeShareOrderCommand events
 * for subscribers elsewhere.
 */
package com.melveren.yongche.ui.timeshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.melveren.yongche.R;
import com.melveren.yongche.analytics.TimeShareTracker;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.callback.ErrorCallback;
import com.melveren.yongche.callback.EventCallback;
import com.melveren.yongche.callback.ResultCallback2;
import com.melveren.yongche.message.TimeShareOrderCommand;
import com.melveren.yongche.message.VoiceEvent;
import com.melveren.yongche.model.BaseCallback;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.h5.ParkParam;
import com.melveren.yongche.model.request.PresetReturnStationRequest;
import com.melveren.yongche.model.request.TSHandCarRequest;
import com.melveren.yongche.model.request.TimeShareOrderSnRequest;
import com.melveren.yongche.model.request.TimeShareReturnRequest;
import com.melveren.yongche.model.response.CarNowLocation;
import com.melveren.yongche.model.response.CarPin;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.TimeShareOrderFee;
import com.melveren.yongche.model.response.TimeShareOrderInfo;
import com.melveren.yongche.model.response.TimeShareReturnCarCheck;
import com.melveren.yongche.model.response.TimeShareReturnResponse;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.CountDownHelper;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.tools.MoneyUtil;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.ui.common.NetworkDetailActivity;
import com.melveren.yongche.ui.timeshare.poi.TSPoiSearchActivity;
import com.melveren.yongche.ui.usecar.AbnormalReturnCarActivity;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.LoadingAnimDialog;
import com.melveren.yongche.widgets.ZhidouD1Dialog;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Relies on inherited helpers for toasts, loading indicators and the navigation dialog;
 * renderOrderInfo is public and overrides a parent method, so callers outside this class can push
 * a newer order into an existing instance.
 */
public class TimeShareUseCarFragment extends TSBaseFragment {

    public static final String TAG = "TimeShareUseCarFragment";
    @BindView(R.id.tvCarNumber)
    TextView tvCarNumber;
    @BindView(R.id.tvCarModel)
    TextView tvCarModel;
    @BindView(R.id.tvSocAndRemainMileage)
    TextView tvSocAndRemainMileage;
    @BindView(R.id.tvReturnStation)
    TextView tvReturnStation;
    @BindView(R.id.tvChange)
    TextView tvChange;
    @BindView(R.id.tvCurrentDays)
    TextView tvCurrentDays;
    @BindView(R.id.tvDaysUnit)
    TextView tvDaysUnit;
    @BindView(R.id.tvCurrentMinute)
    TextView tvCurrentMinute;
    @BindView(R.id.tvCurrentPrice)
    TextView tvCurrentPrice;
    @BindView(R.id.findCar)
    LinearLayout findCar;
    @BindView(R.id.lock)
    LinearLayout lock;
    @BindView(R.id.unlock)
    LinearLayout unlock;
    @BindView(R.id.tvReturnCar)
    TextView tvReturnCar;
    @BindView(R.id.flParking)
    FrameLayout flParking;
    @BindView(R.id.stationOpea)
    FrameLayout stationOpea;
    @BindView(R.id.stationLine2)
    View stationLine2;
    @BindView(R.id.ivStationCasual)
    ImageView ivStationCasual;
    /**
     * Created in onCreateView, started in onStart and cancelled in onStop, so location polling
     * only runs between those two callbacks.
     */
    CountDownHelper countDownTimer;

    public static final String KEY_STOP_REQUEST = "key_stop_request";
    /**
     * Request codes matched in onActivityResult: the station picker, the photo return check and
     * the abnormal return screen.
     */
    public static final int REQUEST_SELECT_STATION = 125;
    public static final int REQUEST_RETURN_CHECK = 126;
    public static final int REQUEST_ABNORMAL_RETURN = 329;
    /**
     * Current order; null until arguments or saved state supply one, and most click handlers check
     * it before using it.
     */
    private TimeShareOrderInfo orderInfo;
    /**
     * When true, timer ticks skip location polling; set after a successful or abnormal return,
     * cleared by renderOrderInfo and kept across recreation through the saved state.
     */
    boolean stopRequest = false;

    /**
     * Stores the order under "key_bean", the same key onCreate and onSaveInstanceState read and
     * write.
     */
    public static TimeShareUseCarFragment newInstance(TimeShareOrderInfo response) {
        TimeShareUseCarFragment fragment = new TimeShareUseCarFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_bean", response);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so a recreated fragment keeps the latest order and
        // stopRequest rather than the order it was first built with.
        if (savedInstanceState != null) {
            orderInfo = savedInstanceState.getParcelable("key_bean");
            stopRequest = savedInstanceState.getBoolean(KEY_STOP_REQUEST);
        } else if (getArguments() != null) {
            orderInfo = getArguments().getParcelable("key_bean");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are written only when an order exists; with no order, onCreate falls back to
        // the arguments and stopRequest stays false.
        if (this.orderInfo != null) {
            outState.putParcelable("key_bean", orderInfo);
            outState.putBoolean(KEY_STOP_REQUEST, stopRequest);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_share_use_car, container, false);
        ButterKnife.bind(this, view);
        // Views must be bound before rendering, since renderOrderInfo writes straight into the
        // bound fields.
        if (this.orderInfo != null) {
            renderOrderInfo(orderInfo);
        }
        // Built here so the listener is attached before onStart starts it; onFinish does nothing
        // and all work happens in onTick.
        countDownTimer = new CountDownHelper(1 * 60 * 1000, 30 * 1000);
        countDownTimer.setListener(new CountDownHelper.Listener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onTick() {
                // Each tick polls the car position unless there is no order or polling was stopped
                // after a return.
                if (orderInfo != null && !stopRequest) {
                    loadCarLocation();
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void renderOrderInfo(TimeShareOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        // A newly rendered order re-enables polling even if an earlier return had set stopRequest.
        stopRequest = false;
        NetworkInfo returnStation = orderInfo.getReturnStation();
        if (returnStation != null) {
            // The parking entry and its divider appear only when existParking is exactly 1.
            if (orderInfo.getExistParking() == 1) {
                flParking.setVisibility(View.VISIBLE);
                stationLine2.setVisibility(View.VISIBLE);
            } else {
                flParking.setVisibility(View.GONE);
                stationLine2.setVisibility(View.GONE);
            }
            // A null open flag counts as closed. The Boolean tag on tvReturnStation records
            // whether a usable station is shown: selectStation acts only when it is false,
            // returnStationDetail only when it is true.
            Boolean isOpen = returnStation.getOpen();
            if (isOpen != null && isOpen) {
                tvChange.setVisibility(View.VISIBLE);
                // Open station: its name is shown without an arrow, and the change link and
                // station operations become visible.
                tvReturnStation.setText(StringUtil.emptyIfNull(returnStation.getName()));
                tvReturnStation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvReturnStation.setTag(true);
                stationOpea.setVisibility(View.VISIBLE);
            } else {
                tvChange.setVisibility(View.GONE);
                // Closed station: the change link and operations are hidden, and the false tag
                // sends taps to the picker path in selectStation.
                tvReturnStation.setText("所选还车点已关闭，请选择其他还车点");
                tvReturnStation.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right_into), null);
                tvReturnStation.setTag(false);
                stationOpea.setVisibility(View.GONE);
            }
            // Only a typeCode of exactly "casual" shows the icon whose tap opens the rules page.
            if ("casual".equals(returnStation.getTypeCode())) {
                ivStationCasual.setVisibility(View.VISIBLE);
            } else {
                ivStationCasual.setVisibility(View.GONE);
            }
        } else {
            // No station set: same view state as a closed station, tag false, with a prompt to
            // choose one.
            tvChange.setVisibility(View.GONE);
            tvReturnStation.setText("请设置还车网点，可查看还车点更多信息");
            tvReturnStation.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right_into), null);
            tvReturnStation.setTag(false);
            stationOpea.setVisibility(View.GONE);
        }

        tvCarNumber.setText(StringUtil.emptyIfNull(orderInfo.getCarNumber()));
        // Joins genre name and seat count with a middle dot; mileage and battery come from the
        // order object, not from the location polling.
        tvCarModel.setText(StringUtil.emptyIfNull(orderInfo.getCarGenreName()) + "·" + orderInfo.getCarSeat() + "座");
        tvSocAndRemainMileage.setText(MoneyUtil.format(orderInfo.getRemainMileage()) + "km" + MoneyUtil.format(orderInfo.getSoc()) + "%电量");
        // Day fields are cleared until the fee response arrives, so a day count from an earlier
        // order is not left on screen.
        tvDaysUnit.setVisibility(View.GONE);
        tvCurrentDays.setText("");

        // The fee is fetched on every render; if the request fails, the cleared day fields stay as
        // they are.
        loadOrderFee();
    }

    /**
     * Asks the model for the running fee of this order number and writes the total and duration
     * into the views.
     */
    final void loadOrderFee() {
        if (orderInfo != null) {
            TimeShareOrderSnRequest request = new TimeShareOrderSnRequest();
            request.setOrderSn(orderInfo.getOrderSn());
            TimeShareModel.getInstance().userOrderFee(request, new ModelCallBack<TimeShareOrderFee>() {
                @Override
                public void success(TimeShareOrderFee response) {
                    if (response != null) {
                        // The total is printed with two decimals, e.g. 12.5 becomes "12.50";
                        // Locale.CHINA fixes the decimal separator as a point.
                        tvCurrentPrice.setText(String.format(Locale.CHINA, "%.2f", response.getTotalAmount()));
                        int days = response.getDays();
                        // Zero or fewer days hide the unit and blank the day count: days 0,
                        // minutes 45 shows only 45, while days 1, minutes 20 shows 1 with its
                        // unit, then 20.
                        if (days <= 0) {
                            tvDaysUnit.setVisibility(View.GONE);
                            tvCurrentDays.setText("");
                            tvCurrentMinute.setText(String.valueOf(response.getMinutes()));
                        } else {
                            tvDaysUnit.setVisibility(View.VISIBLE);
                            tvCurrentDays.setText(String.valueOf(response.getDays()));
                            tvCurrentMinute.setText(String.valueOf(response.getMinutes()));
                        }
                    }
                }

                // Failures are ignored and the previous fee stays displayed.
                @Override
                public void error(int code, String error) {
                }
            });
        }
    }

    /**
     * Fetches the car's current position and posts it on the default EventBus for CarNowLocation
     * subscribers; this fragment draws nothing from it itself.
     */
    final void loadCarLocation() {
        if (orderInfo != null) {
            TimeShareOrderSnRequest request = new TimeShareOrderSnRequest();
            request.setOrderSn(orderInfo.getOrderSn());
            TimeShareModel.getInstance().carLocation(request, new ModelCallBack<CarNowLocation>() {
                @Override
                public void success(CarNowLocation response) {
                    if (response != null) {
                        EventBus.getDefault().post(response);
                    }
                }

                // Errors are dropped; the next timer tick tries again.
                @Override
                public void error(int code, String error) {
                }
            });
        }
    }

    @OnClick(R.id.ivStationCasual)
    void ivStationCasual() {
        // Opens the casual-station rules page in the web view and records the visit with the
        // tracker.
        Intent intent = new Intent(getContext(), CommentWebviewActivity.class);
        intent.putExtra("url", "https://h5.carshare.example/app/static/casual-rule/");
        startActivity(intent);
        TimeShareTracker.trackTimeShareOpenCasualStationRulePage(getContext());
    }

    // 更换还车点
    @OnClick(2131231576)
    void selectStation() {
        // Opens the picker only when the tag set in renderOrderInfo is false, meaning no station
        // or a closed one; with an open station this tap does nothing, and tvChange is the way to
        // switch.
        if (orderInfo == null) {
            showToast("订单详情为空！");
        } else if (!(Boolean) tvReturnStation.getTag()) {
            Intent intent = new Intent(getContext(), TSPoiSearchActivity.class);
            intent.putExtra("take_station", (Parcelable) orderInfo.getTakeStation());
            intent.putExtra("carSn", orderInfo.getCarSn());
            startActivityForResult(intent, REQUEST_SELECT_STATION);
        }
    }

    // 查看还车网点详情
    @OnClick(2131231448)
    void returnStationDetail() {
        // Acts only when the tag is true, meaning an open station, and opens its detail screen by
        // station id.
        if (orderInfo == null) {
            showToast("订单详情为空！");
        } else if ((Boolean) tvReturnStation.getTag()) {
            NetworkInfo returnStation = orderInfo.getReturnStation();
            if (returnStation == null) {
                showToast("订单还车网点为空！");
            } else {
                Intent intent = new Intent(getContext(), NetworkDetailActivity.class);
                intent.putExtra(NetworkDetailActivity.INTENT_NETWORK_ID, returnStation.getId());
                startActivity(intent);
            }
        }
    }

    @OnClick(2131231336)
    void navi() {
        // Needs an order, a return station, the position stored in the application singleton and
        // the station coordinates; each missing piece shows its own toast and stops the flow.
        if (orderInfo == null) {
            showToast("订单详情为空！");
        } else {
            NetworkInfo returnStation = orderInfo.getReturnStation();
            if (returnStation == null) {
                showToast("订单网点id为空！");
            } else {
                LatLng myLatLng = MainAppcation.getInstance().getMyLatLng();
                if (myLatLng == null) {
                    showToast("获取我的位置失败！");
                } else {
                    double[] location = returnStation.getLocation();
                    if (location == null) {
                        showToast("获取取车网点坐标为空！");
                    } else {
                        // The station's location array is read with index 1 passed beside the
                        // user's latitude and index 0 beside the longitude, so the array holds
                        // longitude first.
                        showMapNavigationDialog(String.valueOf(myLatLng.latitude), String.valueOf(myLatLng.longitude), "我的位置", String.valueOf(location[1]), String.valueOf(location[0]), returnStation.getName(), false);
                        // 神策
                        JSONArray startLonLat = new JSONArray();
                        // Tracking payload: the start is the user's latitude then longitude, and
                        // the end is the car's coordinates taken from the order.
                        startLonLat.put(String.valueOf(myLatLng.latitude));
                        startLonLat.put(String.valueOf(myLatLng.longitude));
                        JSONArray endLonLat = new JSONArray();
                        endLonLat.put(String.valueOf(orderInfo.getCarLat()));
                        endLonLat.put(String.valueOf(orderInfo.getCarLng()));
                        TimeShareTracker.trackTimeShareNaviReturnStation(getContext(), startLonLat, endLonLat, 0L, returnStation.getSn(), returnStation.getName(),
                                String.valueOf(returnStation.getOperationCityId()), returnStation.getOperationCityName(),
                                String.valueOf(returnStation.getDistrictId()), returnStation.getDistrictName(), null,
                                orderInfo.getCarSn(), orderInfo.getCarNumber(), orderInfo.getOrderSn());
                    }
                }
            }
        }
    }

    @OnClick(R.id.flParking)
    void parking() {
        // Sends parking type 0 and the station number as JSON in the "park_param" extra to the web
        // page.
        NetworkInfo returnStation = orderInfo.getReturnStation();
        if (returnStation == null) {
            AppUtils.showToast("还车网点为空！");
        } else {
            ParkParam param = new ParkParam();
            param.setParkingType(0);
            param.setStationSn(returnStation.getSn());

            Intent intent = new Intent(getContext(), CommentWebviewActivity.class);
            intent.putExtra("url", "https://h5.carshare.example/app/main/#/lock");
            intent.putExtra("park_param", JsonUtils.getInstance().toJson(param));
            startActivity(intent);
        }
    }

    @OnClick(R.id.tvChange)
    void change() {
        // Unlike selectStation, this opens the picker regardless of the tag; the choice comes back
        // to onActivityResult under REQUEST_SELECT_STATION.
        if (orderInfo == null) {
            showToast("订单详情为空！");
        } else {
            Intent intent = new Intent(getContext(), TSPoiSearchActivity.class);
            intent.putExtra("take_station", (Parcelable) orderInfo.getTakeStation());
            intent.putExtra("carSn", orderInfo.getCarSn());
            startActivityForResult(intent, REQUEST_SELECT_STATION);
        }
    }

    @OnClick(2131230925)
    void drivingGuide() {
        if (orderInfo == null) {
            showToast("订单详情为空！");
        } else {
            // Loads the driving-guide URL carried by the order into the web view.
            Intent intent = new Intent(getContext(), CommentWebviewActivity.class);
            intent.putExtra("url", orderInfo.getDriverGuide());
            startActivity(intent);
        }
    }

    @OnClick(R.id.findCar)
    void findCar() {
        if (orderInfo == null) {
            showToast("订单详情为空！");
        } else {
            // Sends the car number to the find request. Success shows a confirmation dialog and
            // failure a toast with the server message; both close the loading indicator.
            showLoading();
            TSHandCarRequest request = new TSHandCarRequest();
            request.setCarSn(orderInfo.getCarSn());
            TimeShareModel.getInstance().carOperatorFind(request, new BaseCallback() {
                @Override
                public void success() {
                    new CommonDialog.Builder(getActivity())
                            .message("寻车成功")
                            .bottomText("我知道了", null)
                            .build()
                            .show();
                    dismissLoading();
                }

                @Override
                public void error(int code, String error) {
                    dismissLoading();
                    showToast(error);
                }
            });
        }
    }

    @OnClick(R.id.lock)
    void lock() {
        if (orderInfo == null) {
            showToast("订单详情为空！");
        } else {
            // On failure the user gets three cues: a dialog, a 200 ms vibration and a VoiceEvent
            // posted for subscribers elsewhere.
            showLoading();
            TSHandCarRequest request = new TSHandCarRequest();
            request.setCarSn(orderInfo.getCarSn());
            TimeShareModel.getInstance().carOperatorLock(request, new BaseCallback() {
                @Override
                public void success() {
                    dismissLoading();
                    new CommonDialog.Builder(getActivity())
                            .title("锁门成功")
                            .message("落锁后请再次试拉车门，以保证停车安全")
                            .bottomText("我知道了", null)
                            .build()
                            .show();
                }

                @Override
                public void error(int code, String error) {
                    dismissLoading();
                    new CommonDialog.Builder(getActivity())
                            .message("锁门失败，请稍后重试")
                            .bottomText("我知道了", null)
                            .build()
                            .show();
                    vibrate();
                    EventBus.getDefault().post(new VoiceEvent("锁门失败"));
                }
            });
        }
    }

    // 振动
    private void vibrate() {
        // Uses the activity's vibrator service; a null service skips the vibration.
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200); // 振动200毫秒
        }
    }

    @OnClick(R.id.unlock)
    void unlock() {
        if (orderInfo == null) {
            showToast("订单详情为空！");
        } else {
            showLoading();
            TSHandCarRequest request = new TSHandCarRequest();
            request.setCarSn(orderInfo.getCarSn());
            TimeShareModel.getInstance().carOperatorUnlock(request, new ModelCallBack<CarPin>() {
                @Override
                public void success(CarPin response) {
                    dismissLoading();
                    // The PIN dialog appears only when the order needs a user PIN and the response
                    // carries a non-empty one; otherwise a plain success dialog is shown.
                    if (orderInfo.isNeedUserPin() && response != null && !TextUtils.isEmpty(response.getUserPin())) {
                        new ZhidouD1Dialog(getContext(), response.getUserPin(), null).show();
                    } else {
                        new CommonDialog.Builder(getActivity())
                                .message("开门成功")
                                .bottomText("我知道了", null)
                                .build()
                                .show();
                    }
                }

                @Override
                public void error(int code, String error) {
                    dismissLoading();
                    new CommonDialog.Builder(getActivity())
                            .message("开门失败，请稍后重试")
                            .bottomText("我知道了", null)
                            .build()
                            .show();
                }
            });
        }
    }

    @OnClick(2131230957)
    void feeDetail() {
        // Passes the order number, car genre id and order status code to the fee detail screen.
        Intent intent = new Intent(getContext(), FeeDetailActivity.class);
        intent.putExtra("orderSn", orderInfo.getOrderSn());
        intent.putExtra("carGenreId", orderInfo.getCarGenreId());
        intent.putExtra("orderStatus", orderInfo.getOrderStatusCode());
        startActivity(intent);
    }

    @OnClick(R.id.tvReturnCar)
    void returnCar() {
        if (orderInfo == null) {
            showToast("订单详情为空！");
        } else {
            // 请求检测
            TimeShareOrderSnRequest returnCheckRequest = new TimeShareOrderSnRequest();
            returnCheckRequest.setOrderSn(orderInfo.getOrderSn());
            // First step of returning the car: a server pre-check whose imgFeedbackStatus picks
            // the next step.
            showLoading();
            TimeShareModel.getInstance().returnCarPreCheck(returnCheckRequest, new ModelCallBack<TimeShareReturnCarCheck>() {
                @Override
                public void success(TimeShareReturnCarCheck checkResult) {
                    dismissLoading();
                    String imgFeedbackStatus = checkResult.getImgFeedbackStatus();
                    // "none" opens the photo check with the seat count and whether photos may be
                    // skipped; "expire" does the same plus the error tip; "taked" submits at once.
                    // Any other status only closes the loading indicator.
                    if ("none".equals(imgFeedbackStatus)) {
                        Intent intent = new Intent(getContext(), ReturnCheckActivity.class);
                        intent.putExtra("orderSn", orderInfo.getOrderSn());
                        intent.putExtra("seatNum", orderInfo.getCarSeat());
                        intent.putExtra("isCasual", checkResult.isCanSkipImgFeedback());
                        // The check screen's OK result reaches onActivityResult, which then calls
                        // submitReturn.
                        startActivityForResult(intent, REQUEST_RETURN_CHECK);
                    } else if ("expire".equals(imgFeedbackStatus)) {
                        Intent intent = new Intent(getContext(), ReturnCheckActivity.class);
                        intent.putExtra("orderSn", orderInfo.getOrderSn());
                        intent.putExtra("showTip", checkResult.getImgFeedbackErrorTip());
                        intent.putExtra("seatNum", orderInfo.getCarSeat());
                        intent.putExtra("isCasual", checkResult.isCanSkipImgFeedback());
                        startActivityForResult(intent, REQUEST_RETURN_CHECK);
                    } else if ("taked".equals(imgFeedbackStatus)) {
                        submitReturn();
                    }
                }

                @Override
                public void error(int code, String error) {
                    dismissLoading();
                    showToast(error);
                }
            });
        }
    }

    // 请求还车
    private void submitReturn() {
        // Builds the return request and hands it to LoadingAnimDialog with a success callback to
        // onReturnSucceeded and an error callback to handleOperationError. It is reached from the
        // "taked" pre-check, from the photo check's OK result and from the no-response retry
        // button.
        TimeShareReturnRequest returnRequest = new TimeShareReturnRequest();
        returnRequest.setOrderSn(orderInfo.getOrderSn());
        // Reads the "after_take_picture" flag, which onReturnSucceeded sets to true after a
        // return.
        returnRequest.setNeedImgFeedback(PrefsUtil.getBoolean2("after_take_picture"));
        returnRequest.setWithCasualStation(true);
        new LoadingAnimDialog(getActivity(), returnRequest, new ResultCallback2<TimeShareReturnResponse>() {
            @Override
            public void onResult(TimeShareReturnResponse o) {
                onReturnSucceeded(o);
            }
        }, new ErrorCallback<Integer, String>() {
            @Override
            public void onError(final Integer errorCode, final String error) {
                handleOperationError(errorCode, error);
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked station is sent as the preset return station; on success a
        // TimeShareOrderCommand for this order is posted for subscribers.
        if (requestCode == REQUEST_SELECT_STATION && resultCode == Activity.RESULT_OK) {
            NetworkInfo returnStation = data.getParcelableExtra("station_info");
            // The tracking call below runs right after the request is sent, without waiting for
            // its outcome, and its last argument depends on whether the station's typeCode is
            // "casual".
            if (returnStation != null) {
                showLoading();
                PresetReturnStationRequest request = new PresetReturnStationRequest();
                request.setStationId(returnStation.getId());
                TimeShareModel.getInstance().presetReturnStation(request, new ModelCallBack<String>() {
                    @Override
                    public void success(String response) {
                        dismissLoading();
                        EventBus.getDefault().post(new TimeShareOrderCommand(orderInfo.getOrderSn(), null));
                    }

                    @Override
                    public void error(int code, String error) {
                        dismissLoading();
                        showToast(error);
                    }
                });
                // 神策
                TimeShareTracker.trackTimeShareChangeReturnStation(getContext(), null, 0L,
                        returnStation.getSn(), returnStation.getName(),
                        String.valueOf(returnStation.getOperationCityId()), returnStation.getOperationCityName(),
                        String.valueOf(returnStation.getDistrictId()), returnStation.getDistrictName(), null,
                        orderInfo.getCarSn(), orderInfo.getCarNumber(), String.valueOf(orderInfo.getCarGenreId()),
                        orderInfo.getCarGenreName(), null, orderInfo.getOrderSn(),
                        "casual".equals(returnStation.getTypeCode()) ? "百步亭" : "合作网点");
            }
        } else if (requestCode == REQUEST_RETURN_CHECK && resultCode == Activity.RESULT_OK) {
            // Photo check finished with OK, so continue to the actual return request.
            submitReturn();
        } else if (requestCode == REQUEST_ABNORMAL_RETURN && resultCode == Activity.RESULT_OK) {
            // Abnormal return accepted: stop polling the car and post the order command, as after
            // a normal return.
            stopRequest = true;
            EventBus.getDefault().post(new TimeShareOrderCommand(orderInfo.getOrderSn(), null));
        }
    }

    /**
     * Stops location polling, marks photos as taken for later submits, and posts an order command
     * using the order number from the response.
     */
    private void onReturnSucceeded(TimeShareReturnResponse response) {
        stopRequest = true;
        PrefsUtil.saveBoolean("after_take_picture", true);
        EventBus.getDefault().post(new TimeShareOrderCommand(response.getOrderSn(), null));
    }

    /**
     * Maps submit error codes to a reaction. Codes 510011 to 510019 show the server message as the
     * dialog title. 3003 offers abnormal return with reason type "location". The no-response group
     * goes through the retry counter. Any other code becomes a toast.
     */
    private void handleOperationError(int errorCode, String error) {
        switch (errorCode) {
            case 510011:
            case 510012:
            case 510013:
            case 510014:
            case 510015:
            case 510016:
            case 510017:
            case 510018:
            case 510019:
                new CommonDialog.Builder(getActivity())
                        .title(error)
                        .message("系统检测到以上问题，请调整好之后，稍后重试还车即可")
                        .bottomText("我知道了", null)
                        .build()
                        .show();
                break;
            case 3003:
                new CommonDialog.Builder(getActivity())
                        .icon(R.drawable.clearing_popup_icon)
                        .message("车辆需还至网点区域内\n" +
                                "若已停进网点内，可进行异常还车")
                        .leftText("异常还车", new EventCallback() {
                            @Override
                            public void onEvent() {
                                // The screen's OK result comes back through
                                // REQUEST_ABNORMAL_RETURN in onActivityResult.
                                Intent intent = new Intent(getContext(), AbnormalReturnCarActivity.class);
                                intent.putExtra("reasonType", "location");
                                intent.putExtra("orderSn", orderInfo.getOrderSn());
                                startActivityForResult(intent, REQUEST_ABNORMAL_RETURN);
                                // Tracking uses the station name when a return station exists, and
                                // null otherwise.
                                if (orderInfo != null) {
                                    NetworkInfo returnStation = orderInfo.getReturnStation();
                                    String stationName = null;
                                    if (returnStation != null) {
                                        stationName = returnStation.getName();
                                    }
                                    TimeShareTracker.trackReturnCarException(getContext(), 0, null, stationName,
                                            0, orderInfo.getCarNumber(), orderInfo.getCarGenreName());
                                }
                            }
                        })
                        .rightText("我知道了", null)
                        .build()
                        .show();
                break;
            // 无响应情况
            case 510001:
            case 510002:
            case 510003:
            case 510004:
            case 510005:
            case 510006:
            case 510500:
            case 601003:
                // 无响应弹框
                showNoResponseDialog(errorCode);
                break;
            default:
                showToast(error);
                break;
        }
    }

    /**
     * Lets outside code pause or resume the polling done on timer ticks.
     */
    public void setStopRequest(boolean stopRequest) {
        this.stopRequest = stopRequest;
    }

    private void showNoResponseDialog(final int errorCode) {
        // Each call bumps the per-order counter first. Counts 1 and 2 offer only a retry that
        // calls submitReturn again; from the third failure on the same order it offers abnormal
        // return with reason type "car" and the error code as reason, so failures one, two and
        // three give retry, retry, abnormal.
        int count = getNotResponseCount();
        if (count <= 2) {
            new CommonDialog.Builder(getActivity())
                    .message("车辆未响应，重启车辆后试试吧\n" +
                            "若重试2次后仍无法还车，可进行异常还车")
                    .bottomText("重试", new EventCallback() {
                        @Override
                        public void onEvent() {
                            submitReturn();
                        }
                    })
                    .build()
                    .show();
        } else {
            new CommonDialog.Builder(getActivity())
                    .message("车辆未响应，重启车辆后试试吧\n" +
                            "或进行异常还车")
                    .leftText("异常还车", new EventCallback() {
                        @Override
                        public void onEvent() {
                            Intent intent = new Intent(getContext(), AbnormalReturnCarActivity.class);
                            intent.putExtra("reasonType", "car");
                            intent.putExtra("reason", String.valueOf(errorCode));
                            intent.putExtra("orderSn", orderInfo.getOrderSn());
                            startActivityForResult(intent, REQUEST_ABNORMAL_RETURN);
                            if (orderInfo != null) {
                                NetworkInfo returnStation = orderInfo.getReturnStation();
                                String stationName = null;
                                if (returnStation != null) {
                                    stationName = returnStation.getName();
                                }
                                TimeShareTracker.trackReturnCarException(getContext(), 0, null, stationName,
                                        0, orderInfo.getCarNumber(), orderInfo.getCarGenreName());
                            }
                        }
                    })
                    .rightText("稍后再试", null)
                    .build()
                    .show();
        }
    }

    // 记录并返回当前订单还车无响应的次数
    private int getNotResponseCount() {
        // With no order it returns 0 without writing. Otherwise the counter lives in preferences
        // as JSON with orderSn and times, and it holds one order at a time: no cache, or a cache
        // for another order, restarts at 1.
        if (orderInfo == null) {
            return 0;
        }
        int times = 1;
        String cache = PrefsUtil.loadDecodedString("timeshare_return_car_not_response");
        if (!StringUtil.isEmpty(cache)) {
            HashMap<String, String> notResponse = JsonUtils.getInstance().fromJson(cache, HashMap.class);
            if (notResponse != null) {
                String orderSn = notResponse.get("orderSn");
                // Matching order: stored times plus one, e.g. a stored "2" gives 3.
                if (orderInfo.getOrderSn().equals(orderSn)) {
                    times = Integer.parseInt(notResponse.get("times")) + 1;
                }
            }
        }
        // Writing a fresh map replaces any counter kept for an earlier order, and the new count is
        // saved before it is returned.
        HashMap<String, String> notResponse = new HashMap<>();
        notResponse.put("orderSn", orderInfo.getOrderSn());
        notResponse.put("times", String.valueOf(times));
        PrefsUtil.saveEncodedString("timeshare_return_car_not_response", JsonUtils.getInstance().toJson(notResponse));
        return times;
    }

}
