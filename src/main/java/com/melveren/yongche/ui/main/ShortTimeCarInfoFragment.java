/*
 * Shows one short-term rental car in a map bottom panel and turns its buttons into orders,
 * reservations, navigation or a car-delivery request. newInstance packs the car, its network and a
 * distance into fragment arguments; initView unpacks them, initContent binds the views,
 * loadLazyData fills them and refreshButtons decides which actions are offered. The use-car and
 * subscribe clicks first need an approved user: when the cached user is not approved,
 * UseCarPresenter checks the status, and onAuthStatus resumes whichever click the
 * subscribeChecking flag records. submitOrder does not call the server itself but posts a PinEvent
 * on EventBus, and the outcome comes back as a PinShortTimeResultEvent, which is received only
 * between onStart and onStop. Panel heights and successful results are reported to the host
 * through MainDataChangeEvent with code 9.
 */
package com.melveren.yongche.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.dialog.ShortTimeTipDialog;
import com.melveren.yongche.dialog.SongCheDialog;
import com.melveren.yongche.dialog.TipLeftRightDialog;
import com.melveren.yongche.listener.ConfirmListener;
import com.melveren.yongche.listener.DialogButtonListener;
import com.melveren.yongche.map.cluster.ClusterItem;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.message.PinEvent;
import com.melveren.yongche.message.PinShortTimeResultEvent;
import com.melveren.yongche.model.CoordModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.AddUserOrderReq;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.model.response.CoordInfo;
import com.melveren.yongche.model.response.CustomHeightBean;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.SubscribeCarOrderWrapper;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.model.response.UserInfoCheckStatus;
import com.melveren.yongche.base.compat.rom.SettingPermission;
import com.melveren.yongche.presenter.car.UseCarPresenter;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.tools.ImageOptions;
import com.melveren.yongche.tools.LogUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.authority.AuthorizeActivity;
import com.melveren.yongche.ui.authority.AuthorizeVerifyActivity;
import com.melveren.yongche.ui.authority.IdentityAuthorizeActivity;
import com.melveren.yongche.ui.authority.SignInActivity;
import com.melveren.yongche.ui.main.view.SubscribeView;
import com.melveren.yongche.ui.navi.BasicNaviActivity;
import com.melveren.yongche.widgets.MyDialog1;
import com.melveren.yongche.widgets.PermissionDialog;
import com.melveren.yongche.widgets.TipDialog;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener for every button in the panel and SubscribeView, whose callbacks
 * (onAuthStatus, onSubscribeResult, onSubscribeError, onUserError) the presenter calls.
 */
@Deprecated
public class ShortTimeCarInfoFragment extends BaseFragment implements View.OnClickListener, SubscribeView {

    private static final String TAG = "ShortTimeCarInfoFragmen";
    /**
     * Holds the most recent left/right dialog so that its own button callbacks can dismiss it;
     * each call to showLeftRightDialog replaces it.
     */
    private TipLeftRightDialog leftRightDialog;
    private CarInfo carInfo;
    private NetworkInfo networkInfo;
    private TextView carNumberText;
    private TextView distanceText;
    private TextView enduranceText;
    private TextView powerDescText;
    /**
     * Distance from the user to the car in kilometres, already formatted by newInstance, or "0"
     * when no location was known.
     */
    private String distance;
    private LinearLayout useCarLayout;
    private LinearLayout subscribeLayout;
    private LinearLayout bottomLayout;
    private LinearLayout layoutContainer;
    private ImageView goButton;
    private ImageView carImage, songCheButton;
    private TextView statusText;
    private TextView costText;
    private ImageView powerImage;
    private TextView carModelText, seatText;
    //是否租借中
    boolean rentFlag, songCheConfirmed = false;
    /** True while the auth check that the subscribe button started is pending. */
    private boolean subscribeChecking;
    /**
     * Built with this fragment as its view, so auth and subscribe results arrive back here through
     * the SubscribeView callbacks.
     */
    private UseCarPresenter useCarPresenter = new UseCarPresenter(this);

    public ShortTimeCarInfoFragment() {
        // Required empty public constructor
    }

    /**
     * The two ClusterItem arguments are cast to CarInfo and NetworkInfo before being stored, so
     * callers must pass those concrete types. calculateLineDistance returns metres, and dividing
     * by 1000f gives kilometres: for example 2350 m becomes 2.35 before DateUtils.formatDecimal
     * formats it.
     */
    public static ShortTimeCarInfoFragment newInstance(ClusterItem carInfo, ClusterItem item, boolean isRent) {
        LatLng myLatLng = MainAppcation.getInstance().getMyLatLng();
        String distance = "0";
        if (myLatLng != null) {
            distance = "" + DateUtils.formatDecimal(AMapUtils.calculateLineDistance(myLatLng, carInfo.getClusterLatLng()) / 1000f);
        }
        ShortTimeCarInfoFragment mFragment = new ShortTimeCarInfoFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("distance", distance);
        mBundle.putSerializable("carInfo", (CarInfo) carInfo);
        mBundle.putSerializable("item", (NetworkInfo) item);
        mBundle.putBoolean("isRent", isRent);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    protected void initView() {
        // Without arguments the car fields stay null and rentFlag stays false; loadLazyData then
        // reads carInfo, so the fragment is meant to be created through newInstance.
        if (getArguments() != null) {
            distance = getArguments().getString("distance");
            carInfo = (CarInfo) getArguments().getSerializable("carInfo");
            networkInfo = (NetworkInfo) getArguments().getSerializable("item");
            rentFlag = getArguments().getBoolean("isRent", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shorttime_carinfo;
    }

    @Override
    protected void initContent() {
        this.carNumberText = (TextView) rootView.findViewById(R.id.tv_car_number_id);
        this.distanceText = (TextView) rootView.findViewById(R.id.tv_car_distance);
        this.enduranceText = (TextView) rootView.findViewById(R.id.tv_endurance);
        this.powerDescText = (TextView) rootView.findViewById(R.id.tv_power_desc);
        this.useCarLayout = (LinearLayout) rootView.findViewById(R.id.ll_use_car);
        this.subscribeLayout = (LinearLayout) rootView.findViewById(R.id.ll_subscribe);
        this.bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom);
        this.goButton = (ImageView) rootView.findViewById(R.id.go);
        this.carImage = (ImageView) rootView.findViewById(R.id.iv_car_img);
        this.songCheButton = (ImageView) rootView.findViewById(R.id.songche);
        this.statusText = (TextView) rootView.findViewById(R.id.imgstatus);
        this.costText = (TextView) rootView.findViewById(R.id.cost);
        this.layoutContainer = (LinearLayout) rootView.findViewById(R.id.layout);
        this.powerImage = (ImageView) rootView.findViewById(R.id.iv_power);
        this.carModelText = (TextView) rootView.findViewById(R.id.tv_car_model);
        this.seatText = (TextView) rootView.findViewById(R.id.tv_car_seat);

        // Set only after every view is looked up, so the inherited lazy-load logic can tell that
        // the views are ready to fill.
        isInitViewFlag = true;
    }

    @Override
    protected void loadLazyData() {
        this.carNumberText.setText(TextUtils.isEmpty(carInfo.getCarNumber()) ? "" : carInfo.getCarNumber());
        // The formatted distance string is followed by the unit, so "2.35" is shown as "2.35km".
        this.distanceText.setText(String.format(Locale.CHINA, distance + "%s", "km"));
        this.enduranceText.setText(carInfo.getEndurance() + "km");
        this.powerDescText.setText(carInfo.getDianLiang() + "%");
        if (carInfo != null) {
            float dianLiang = carInfo.getDianLiang();
            // Battery icon bands: exactly 100 gets the full icon, 70 up to below 100 the next, 30
            // up to below 70 the third, and anything below 30 the lowest. For example, 65 falls
            // into the 30 band and gets dianliang2.
            if (dianLiang == 100f) {
                powerImage.setImageResource(R.drawable.mandian);
            } else if (dianLiang >= 70) {
                powerImage.setImageResource(R.drawable.dianliang_icon);
            } else if (dianLiang >= 30) {
                powerImage.setImageResource(R.drawable.dianliang2);
            } else {
                powerImage.setImageResource(R.drawable.dianliang3);
            }
        } else {
            LogUtils.error(TAG, "CarInfo为null");
        }
        this.carModelText.setText(TextUtils.isEmpty(carInfo.getCar_genre_name()) ? "" : carInfo.getCar_genre_name());
        this.seatText.setText(String.format(Locale.CHINA, "%d座", carInfo.getCarSeat()));
        this.costText.setText(carInfo.getOff_minute_money() + "元/分钟 ~" + carInfo.getOn_minute_money() + "元/分钟");
        ImageLoader.getInstance().displayImage(carInfo.getCar_genre_img(), this.carImage, ImageOptions.getDisplayOptions(R.drawable.moren));
        // The delivery button appears only when a network is known and it offers send-car service.
        // This also means requestSongChe is only reached with a non-null networkInfo.
        if (networkInfo != null) {
            if (networkInfo.isSendCarService()) {
                songCheButton.setVisibility(View.VISIBLE);
            } else {
                songCheButton.setVisibility(View.GONE);
            }
        } else {
            songCheButton.setVisibility(View.GONE);
        }
        // Runs last so the status text and button visibility reflect the car that was just shown.
        refreshButtons();
    }

    @Override
    protected void initListeners() {
        useCarLayout.setOnClickListener(this);
        goButton.setOnClickListener(this);
        subscribeLayout.setOnClickListener(this);
        costText.setOnClickListener(this);
        songCheButton.setOnClickListener(this);
    }

    /**
     * Registering here and unregistering in onStop means pinResultMessage only gets order results
     * while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reports the current heights of the content container and the bottom bar to the host with
     * flag 0; a successful order or reservation later sends the same event code with flag 2.
     * getHeight is 0 for a view that has not been laid out yet.
     */
    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        CustomHeightBean customHeightBean = new CustomHeightBean();
        customHeightBean.ExitOffset = layoutContainer.getHeight();
        customHeightBean.MaxOffset = bottomLayout.getHeight();
        customHeightBean.flag = 0;
        EventBus.getDefault().post(new MainDataChangeEvent(9, customHeightBean));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The car is treated as unavailable when its rent state is 0 or the fragment was opened with
     * isRent true. In that case both action buttons are hidden and the disabled reason is shown,
     * or a fixed fallback text when the reason is empty.
     */
    private void refreshButtons() {
        if (carInfo.getIsRent() == 0 || rentFlag) {
            statusText.setVisibility(View.VISIBLE);
            useCarLayout.setVisibility(View.GONE);
            subscribeLayout.setVisibility(View.GONE);
            statusText.setText(TextUtils.isEmpty(carInfo.getDisabled_reason()) ? "车辆不可用" : carInfo.getDisabled_reason());
        } else {
            statusText.setVisibility(View.GONE);
            useCarLayout.setVisibility(View.VISIBLE);
            subscribeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows loading, then fetches the network's coordination info by cluster id. Loading is
     * dismissed on both the success path and the error path; errors show nothing else.
     */
    private void requestSongChe(ClusterItem item) {
        showLoading();

        CoordModel.getInstance().getNetworkInfo(item.getClusterId(), new ModelCallBack() {
            @Override
            public void success(@NonNull Object o) {
                showSongCheDialog((CoordInfo) o);
            }

            // Reached only from success. When the current time is inside the network's send-car
            // service hours it opens the delivery dialog, otherwise it shows a notice that
            // contains those hours.
            public void showSongCheDialog(@NonNull CoordInfo coordInfo) {
                dismissLoading();
                if (DateUtils.isNowInTimeRange(coordInfo.getSend_car_service_time())) {
                    final SongCheDialog songCheDialog = new SongCheDialog(getActivity(), coordInfo, new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The delivery dialog's confirm opens a permission prompt for phone
                            // calls; only its first button leads to the system permission
                            // settings, and the second does nothing.
                            final PermissionDialog phoneDialog = new PermissionDialog(getActivity(), "设置权限", "您还没有授权使用拨打电话权限，是否去授权？", new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    SettingPermission navigator = new SettingPermission();
                                    navigator.gotoPermissionSetting(getActivity());
                                }
                            }, new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }
                            });
                            phoneDialog.show();
                        }
                    });
                    songCheDialog.setOnSongCheDialog(new SongCheDialog.OnSongCheDialog() {
                        @Override
                        public void yongche() {
                            // the flag must be set before the click, which may submit the order at once
                            songCheConfirmed = true;
                            // performClick goes through onClick to onUseCarClicked, so a delivery
                            // order passes the same approval check and analytics event as a normal
                            // use-car tap.
                            useCarLayout.performClick();
                        }

                        @Override
                        public void phone() {

                        }
                    });
                    songCheDialog.show();
                } else {
                    // The dialog is shown first and filled afterwards; DateUtils.highlight marks
                    // the service-time part inside the full message.
                    final TipDialog tipDialog = new TipDialog(getActivity(), "温馨提示", "", null);
                    tipDialog.show();
                    final String alertStr = "抱歉，此时段无法为您提供送车服务！\n我们的服务时间为：" + coordInfo.getSend_car_service_time();
                    tipDialog.setContent(DateUtils.highlight(27,coordInfo.getSend_car_service_time(),alertStr));
                    tipDialog.setRightText("我知道了");
                }
            }

            @Override
            public void error(int errCode, String errMsg) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. For the use-car and subscribe buttons the analytics
        // event is logged after the handler runs, whatever its outcome.
        switch (v.getId()) {
            case R.id.cost:
                new ShortTimeTipDialog(getActivity(), carInfo.getOn_minute_money() + "元/分钟", carInfo.getOff_minute_money() + "元/分钟", carInfo.getStarting_fare(), carInfo.getDay_max_money()).show();
                break;
            case R.id.go:
                startNavigation();
                break;
            case R.id.ll_subscribe:
                onSubscribeClicked();
                MobclickAgent.onEvent(getContext(), "android_car_fragment_subscribe");
                break;
            case R.id.ll_use_car:
                onUseCarClicked();
                MobclickAgent.onEvent(getContext(), "android_car_fragment_usecar");
                break;
            case R.id.songche:
                // The checks run in a fixed order of maintenance, then reserved, then fault, so
                // only the first matching reason is shown. Only a car that passes all three leads
                // to a delivery request.
                if (carInfo.getIs_maintain() == 1) {
                    new MyDialog1(getActivity(), "温馨提示", "当前车辆维护中", "我知道了").show();
                } else if (carInfo.getIs_subscribe() == 1) {
                    new MyDialog1(getActivity(), "温馨提示", "当前车辆被预约", "我知道了").show();
                } else if (carInfo.getIs_fault() == 1) {
                    new MyDialog1(getActivity(), "温馨提示", "当前车辆不可用", "我知道了").show();
                } else {
                    requestSongChe(networkInfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Navigation starts at the user's current location and ends at the car's coordinates. When no
     * location is known it shows a toast instead of opening the navigation screen.
     */
    private void startNavigation() {
        if (MainAppcation.getInstance().getMyLatLng() != null) {
            Intent mIntent = new Intent(getContext(), BasicNaviActivity.class);
            NaviLatLng mNaviLatLng = new NaviLatLng(carInfo.getLatitude(), carInfo.getLongitude());
            mIntent.putExtra("mStartLatlng", new NaviLatLng(MainAppcation.getInstance().getMyLatLng().latitude, MainAppcation.getInstance().getMyLatLng().longitude));
            mIntent.putExtra("mEndLatlng", mNaviLatLng);
            startActivity(mIntent);
        } else {
            AppUtils.showToast("导航失败，未获取到您的位置信息!");
        }
    }

    private void onUseCarClicked() {
        final UserInfo userInfo = MainAppcation.getInstance().getCurrentUser();
        // A cached approval status of 1 lets the order go out at once. Otherwise the flag is
        // cleared so that onAuthStatus finishes with submitOrder rather than the subscribe path.
        if (userInfo == null || userInfo.getCheckDataStatus() != 1) {
            subscribeChecking = false;
            useCarPresenter.checkAuthStatus(true);
        } else {
            submitOrder();
        }
    }

    private void onSubscribeClicked() {
        //点击预定之前 先检查认证信息
        final UserInfo userInfo = MainAppcation.getInstance().getCurrentUser();
        // Same gate as onUseCarClicked, but the flag is set so that an approved result returns
        // here. For an approved user the click ends in an informational dialog whose confirm
        // handler is empty.
        if (userInfo == null || userInfo.getCheckDataStatus() != 1) {
            subscribeChecking = true;
            useCarPresenter.checkAuthStatus(true);
        } else {
            TipDialog tipDialog = new TipDialog(getActivity(), "温馨提示", "车辆将为您保留10分钟，逾期将自动取消预约，请尽快前往", new ConfirmListener() {
                @Override
                public void onConfirm() {
                }
            });
            tipDialog.show();
        }
    }

    /**
     * The flag given to the dialog comes back as the title argument of the button callbacks. A
     * right click with flag 0 submits a use-car order; any other flag only closes the dialog.
     */
    private void showLeftRightDialog(String title, String msg, final int flag) {
        leftRightDialog = new TipLeftRightDialog(getActivity(), title, msg, flag);

        leftRightDialog.setDialogInterface("取消", "确定", new DialogButtonListener() {
            @Override
            public void onLeftClick(int title, Object obj) {
                if (leftRightDialog != null)
                    leftRightDialog.dismiss();
            }

            @Override
            public void onRightClick(int title, Object obj) {
                if (leftRightDialog != null)
                    leftRightDialog.dismiss();
                switch (title) {
                    case 0:
                        submitOrder();
                        break;
                    default:
                        break;

                }

            }
        });
        leftRightDialog.show();
    }

    /**
     * The network id comes from networkInfo when present, otherwise from the car's own network id;
     * subscribe_order_id is always 0 here.
     */
    private void submitOrder() {
        AddUserOrderReq addUserOrderReq = new AddUserOrderReq();
        addUserOrderReq.setCar_id(carInfo.getCarId());
        addUserOrderReq.setSubscribe_order_id(0);
        if (networkInfo != null) {
            addUserOrderReq.setNetwork_id(networkInfo.getId());
        } else {
            addUserOrderReq.setNetwork_id(carInfo.getNetwork_id());
        }
        // Type 1 marks an order started from the delivery dialog. songCheConfirmed is cleared once
        // used, so later ordinary orders from this fragment instance are sent as type 0.
        if (songCheConfirmed) {
            addUserOrderReq.setUse_car_type(1);
            songCheConfirmed = false;
        } else {
            addUserOrderReq.setUse_car_type(0);
        }
        // Hands the request off as an EventBus event instead of calling the server; the result
        // returns asynchronously to pinResultMessage.
        PinEvent pinEvent = new PinEvent(1);
        pinEvent.setShortRequest(addUserOrderReq);
        EventBus.getDefault().post(pinEvent);
    }

    /**
     * Runs on the main thread because it touches views. On success it tells the host with flag 2.
     * Error 3001 marks the car as reserved and redraws the buttons, and every other error code is
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pinResultMessage(PinShortTimeResultEvent event) {
        if (event.isOk()) {
            CustomHeightBean customHeightBean = new CustomHeightBean();
            customHeightBean.flag = 2;
            EventBus.getDefault().post(new MainDataChangeEvent(9, customHeightBean));
        } else {
            switch (event.getErrCode()) {
                case 3001:
                    carInfo.setIs_subscribe(1);
                    refreshButtons();
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * Maps the presenter's hideLoading onto the base fragment's dismissLoading.
     */
    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onSubscribeResult(SubscribeCarOrderWrapper subscribeCarOrderWrapper) {
        // A non-zero isFree counts as a successful reservation and is reported with flag 2. Zero
        // opens a dialog with flag 0, so confirming it falls through to submitOrder as a use-car
        // order.
        if (subscribeCarOrderWrapper.getIsFree() != 0) {
            CustomHeightBean customHeightBean = new CustomHeightBean();
            customHeightBean.flag = 2;
            LogUtils.info(TAG, "车辆预约成功，发送事件给MainActivity");
            EventBus.getDefault().post(new MainDataChangeEvent(9, customHeightBean));
        } else {

            showLeftRightDialog("温馨提示", "今天免费预约次数用完,点击确定直接走用车流程", 0);
        }

    }

    @Override
    public void onSubscribeError(int errCode, String errMsg) {
        LogUtils.info(TAG, "车辆预约失败 errCode=" + errCode + "  errMsg=" + errMsg);
        // Error 10002 sends code 7 with no payload to the host, and -1 shows the server's message
        // as a toast. All other codes are only logged.
        switch (errCode) {
            //车辆已被预约
            case 3001:
                carInfo.setIs_subscribe(1);
                refreshButtons();
                break;
            case 10002:
                EventBus.getDefault().post(new MainDataChangeEvent(7, null));
                break;
            case -1:
                AppUtils.showToast(errMsg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAuthStatus(UserInfoCheckStatus fromJson) {
        // Both the use-car and subscribe clicks lead here through checkAuthStatus(true). For
        // status 1 the button that started the check goes on as an approved user's click.
        switch (fromJson.getCheckStatus()) {
            case 1://已认证且审核通过
                // The approved status is written into the cached user and saved first, so the
                // click that is resumed below, and any later click, takes the approved branch
                // instead of checking again. Without a cached user it sends the user to sign in.
                UserInfo userInfo = MainAppcation.getInstance().getCurrentUser();
                if (userInfo != null) {
                    userInfo.setCheckDataStatus(1);
                    MainAppcation.getInstance().saveUser(userInfo);
                    if (subscribeChecking) {
                        onSubscribeClicked();
                    } else {
                        submitOrder();
                    }
                } else {//未登录，去登录
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                }
                break;
            // The not-yet-verified and failed-review cases pass the status bean on to their form
            // screens; the under-review case opens its screen without it. Any other status does
            // nothing.
            case 0://未认证
                Intent mIntent = new Intent(getActivity(), AuthorizeActivity.class);
                mIntent.putExtra("bean", fromJson);
                getActivity().startActivity(mIntent);
                break;
            case 2://已认证审核中
                Intent mIntenta = new Intent(getActivity(), AuthorizeVerifyActivity.class);
                getActivity().startActivity(mIntenta);
                break;
            case -1://认证审核失败 重新跳转到填写认证信息
                Intent mIntent2 = new Intent(getActivity(), IdentityAuthorizeActivity.class);
                mIntent2.putExtra("bean", fromJson);
                getActivity().startActivity(mIntent2);
                break;
            default:
                break;
        }
    }

    /**
     * Every error is logged; only -999 leads to another screen.
     */
    @Override
    public void onUserError(int errCode, String errMsg) {
        LogUtils.info(TAG, errMsg);
        if (errCode == -999) {//未登录错误码
            startActivity(new Intent(getActivity(), SignInActivity.class));
        }
    }
}
