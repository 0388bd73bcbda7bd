/*
 * Shows the car, order and return-point details for a trip in progress, and sends the door and
 * money requests for it. A StandardOrderInfo arriving over EventBus on the main thread fills the
 * views, restarts the fare timer and starts loadCarInfo, whose CarInfo result overwrites the same
 * views through showCarInfo. The timer polls getUserNowOrderStatus and rewrites the charges text.
 * Events arrive only between onStart and onStop, which register and unregister the fragment.
 * onCreateView must run before any event or onStart, because it builds the timer they use.
 */
package com.melveren.yongche.ui.usecar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.yongche.R;
import com.melveren.yongche.message.OperatingCarEventWrapper;
import com.melveren.yongche.message.UseCarUpdateEvent;
import com.melveren.yongche.model.CarModel;
import com.melveren.yongche.model.CoordModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.request.GetUserOrderMoneyRequest;
import com.melveren.yongche.model.request.Handle_car_doorRequest;
import com.melveren.yongche.model.request.NewGetCarInfoByIdRequest;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.model.response.NowOrderStatusDTO;
import com.melveren.yongche.model.response.ResponseUserOrderMoney;
import com.melveren.yongche.model.response.StandardOrderInfo;
import com.melveren.yongche.tools.CountDownTimer;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.ImageOptions;
import com.melveren.yongche.webview.MyWalletWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.CurrentCarOrderDialog;
import com.melveren.yongche.widgets.LoadingDialog;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UseCarFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "UseCarFragment";

    // 表示查找车辆意图
    public static final int FIND_CAR_CODE = 306;
    // 表示导航至还车网点意图
    public static final int RETURN_CAR_CODE = 307;
    // 表示网点详情页意图
    public static final int NETWORK_INTRO_CODE = 308;

    /**
     * Stays null until the first StandardOrderInfo event. It decides whether the timer runs, and
     * whether the money-detail and door actions go ahead. It is not written to the saved-state
     * bundle, so after re-creation it is null again until another event arrives.
     */
    private StandardOrderInfo orderInfo;
    /**
     * Set only when loadCarInfo succeeds, and kept across re-creation under the "CarInfo" key. It
     * feeds showCarInfo, the driving-guide link and the money-detail dialog.
     */
    private CarInfo carInfo;

    /**
     * Built in onCreateView, so onStart, onStop and standOrderEvent assume the view already
     * exists.
     */
    private CountDownTimer countdownTimer;

    private TextView licensePlateView;
    private TextView genreView;
    private TextView enduranceView;
    private TextView electricityView;
    private ImageView carImageView;
    private TextView networkNameView;
    private TextView addressView;
    private ImageView rightIconView;
    private LinearLayout networkLayout;
    private TextView drivingGuideView;
    private TextView chargesView;

    /**
     * One dialog is created on first use and shared by every request in this fragment.
     */
    private LoadingDialog loadingDialog;

    public static UseCarFragment newInstance() {
        return new UseCarFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only the car details; the order must come back through a new event.
        if (savedInstanceState != null) {
            carInfo = (CarInfo) savedInstanceState.getSerializable("CarInfo");
        } else {
            carInfo = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored when carInfo is null, so onCreate then finds no key and leaves the
        // field null.
        if (carInfo != null) {
            outState.putSerializable("CarInfo", carInfo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_use_car, container, false);

        // 网点部分
        networkLayout = (LinearLayout) view.findViewById(R.id.ll_naiv);
        // Every clickable view here routes to onClick, which switches on the view id.
        networkLayout.setOnClickListener(this);

        LinearLayout introLayout = (LinearLayout) view.findViewById(R.id.ll_network_intro);
        introLayout.setOnClickListener(this);

        networkNameView = (TextView) view.findViewById(R.id.tv_coord_name);
        rightIconView = (ImageView) view.findViewById(R.id.iv_icon_right);
        addressView = (TextView) view.findViewById(R.id.tv_coord_address);
        licensePlateView = (TextView) view.findViewById(R.id.tv_car_license_plate);
        genreView = (TextView) view.findViewById(R.id.tv_car_genre_name);
        enduranceView = (TextView) view.findViewById(R.id.tv_car_endurance);
        electricityView = (TextView) view.findViewById(R.id.tv_dianliang);
        chargesView = (TextView) view.findViewById(R.id.tv_charges_detail);

        carImageView = (ImageView) view.findViewById(R.id.iv_car_img);

        drivingGuideView = (TextView) view.findViewById(R.id.tv_driving_guide);
        drivingGuideView.setOnClickListener(this);
        ImageView chargesIconView = (ImageView) view.findViewById(R.id.iv_charges_detail_icon);
        chargesIconView.setOnClickListener(this);

        LinearLayout findCarLayout = (LinearLayout) view.findViewById(R.id.ll_find_car);
        findCarLayout.setOnClickListener(this);
        LinearLayout openCarDoorLayout = (LinearLayout) view.findViewById(R.id.ll_open_car_door);
        openCarDoorLayout.setOnClickListener(this);
        LinearLayout lockCarDoorLayout = (LinearLayout) view.findViewById(R.id.ll_lock_car_door);
        lockCarDoorLayout.setOnClickListener(this);

        // 一分钟倒计时，每30秒刷新一次价格计算，结束后重新开始
        countdownTimer = new CountDownTimer(60 * 1000L, 30 * 1000L);
        countdownTimer.setTickListener(new CountDownTimer.TickListener() {
            @Override
            public void onTick(long time) {
                // Skips polling when no order is known, for example after a restore before any
                // order event.
                if (orderInfo != null) {
                    refreshOrderStatus();
                }
            }

            @Override
            public void onFinish() {
                // Cancel then start makes the 60-second cycle repeat, so polling goes on until
                // onStop cancels it.
                countdownTimer.cancel();
                countdownTimer.start();
            }
        });

        // After re-creation, this shows the saved car details at once, before any network call.
        if (carInfo != null) {
            // 显示恢复的车辆信息
            showCarInfo();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must pair with the unregister in onStop, or a second register on the next onStart would
        // fail.
        EventBus.getDefault().register(this);
        // On the first start no order is known yet, so the timer is left for standOrderEvent to
        // start.
        if (orderInfo != null) {
            countdownTimer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (orderInfo != null)
            countdownTimer.cancel();
    }

    // 查看用户当前用车金额
    public void refreshOrderStatus() {
        // Each reply re-posts the status DTO on EventBus for other subscribers, then formats
        // getCurrentMinute and getCurrentMoney into the charges text. Errors only show the server
        // message.
        OrderModel.getInstance().getUserNowOrderStatus(new ModelCallBack<NowOrderStatusDTO>() {
            @Override
            public void success(NowOrderStatusDTO nowOrderStatusDTO) {
                handleOrderStatus(nowOrderStatusDTO);
            }

            private void handleOrderStatus(NowOrderStatusDTO nowOrderStatusDTO) {
                // 计算当前总计费用
                if (nowOrderStatusDTO != null) {
                    // 发布当前订单状态
                    EventBus.getDefault().post(nowOrderStatusDTO);

                    double time = nowOrderStatusDTO.getCurrentMinute();
                    double fee = nowOrderStatusDTO.getCurrentMoney();
                    // Chooses a format by elapsed minutes. For example, 45.8 prints as 45 minutes,
                    // and 135.7 prints as 2 hours 15 minutes.
                    if (time < 60) {
                        int timeInt = (int) time;
                        chargesView.setText(String.format(Locale.CHINA,
                                "已用车%d分钟，%.2f元", timeInt, fee));
                    } else if (time < (60 * 24)) {
                        // The cast applies before the division, so 135.7 becomes 135, and 135 / 60
                        // gives 2 hours with 15 left over.
                        int hour = (int) time / 60;
                        int minute = ((int) time) % 60;
                        chargesView.setText(String.format(Locale.CHINA,
                                "已用车%d小时%d分钟，%.2f元", hour, minute, fee));
                    } else {
                        // For example, 1530.5 gives day 1530/1440 = 1; hour (1530.5 % 1440 =
                        // 90.5)/60 = 1; minute 1530 % 60 = 30.
                        int day = (int) time / (60 * 24);
                        int hour = (int) ((time % (60 * 24)) / 60);
                        int minute = ((int) time) % 60;
                        chargesView.setText(String.format(Locale.CHINA,
                                "已用车%d天%d小时%d分钟，%.2f元", day, hour, minute, fee));
                    }
                }
            }

            @Override
            public void error(int code, String message) {
                AppUtils.showToast(message);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void standOrderEvent(StandardOrderInfo info) {
        // Only clears nothing; the previous order and views stay as they were.
        if (info == null) {
            AppUtils.showToast("没有找到订单信息！");
        } else {
            orderInfo = info;

            // Restarting resets the cycle, so the first poll comes a full interval after the new
            // order is set.
            countdownTimer.cancel();
            countdownTimer.start();

            // 显示还车网点
            if (TextUtils.isEmpty(orderInfo.getReturnCarNetworkId())) {
                // With no return network chosen, the navigation row is hidden, and the texts
                // switch to the prompt to set one.
                networkLayout.setVisibility(View.GONE);
                networkNameView.setText("请设置还车网点");
                addressView.setText("车辆可还至任一网点，设置后查看还车点更多信息");
                rightIconView.setImageResource(R.drawable.network_edit_icon);
            } else {
                networkLayout.setVisibility(View.VISIBLE);
                String name = orderInfo.getReturnCarNetworkName();
                if (!TextUtils.isEmpty(name)) {
                    networkNameView.setText(name);
                } else {
                    networkNameView.setText("");
                }
                String address = orderInfo.getReturnCarNetworkAddress();
                if (!TextUtils.isEmpty(address)) {
                    addressView.setText(address);
                } else {
                    addressView.setText("");
                }
                rightIconView.setImageResource(R.drawable.network_detail_icon);
            }

            // 车牌号
            String number = orderInfo.getCarNumber();
            if (!TextUtils.isEmpty(number)) {
                licensePlateView.setText(number);
            } else {
                licensePlateView.setText("");
            }

            // 车型名称
            String genre = orderInfo.getCarGenreName();
            if (!TextUtils.isEmpty(genre)) {
                genreView.setText(genre);
            } else {
                genreView.setText("");
            }

            // 续航里程
            double endurance = orderInfo.getEndurance();
            // Shown with two decimals only until showCarInfo replaces it with a whole number of
            // km.
            enduranceView.setText(String.format(Locale.CHINA, "续航%.2fkm", endurance));

            // 电量
            double dianLiang = orderInfo.getDianLiang();
            // The percent sign is appended after formatting rather than written inside the
            // pattern.
            electricityView.setText(String.format(Locale.CHINA,"电量%.2f",dianLiang)+"%");

            // Called for every order event, so each event triggers a fresh car lookup by the
            // order's car id.
            loadCarInfo(orderInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(UseCarUpdateEvent event) {
        // Only action 1 is handled; every other action value is ignored.
        switch (event.getAction()) {
            case 1:
                // 更新计费数据
                refreshOrderStatus();
                break;
        }
    }

    // 获取车辆信息
    private void loadCarInfo(StandardOrderInfo orderInfo) {
        showLoading();

        NewGetCarInfoByIdRequest request = new NewGetCarInfoByIdRequest();
        request.setCarId(orderInfo.getCarId());

        CoordModel.getInstance().getCarInfoById(request, new ModelCallBack<CarInfo>() {
            @Override
            public void success(CarInfo carInfo) {
                handleCarInfo(carInfo);
            }

            private void handleCarInfo(CarInfo carInfo) {
                // The dialog is dismissed whether or not car details came back.
                hideLoading();

                if (carInfo != null) {
                    // Stores the result on the fragment, not the callback parameter, so
                    // onSaveInstanceState can keep it.
                    UseCarFragment.this.carInfo = carInfo;
                    showCarInfo();
                } else {
                    AppUtils.showToast("获取车辆信息失败！");
                }
            }

            @Override
            public void error(int code, String message) {
                // A failed lookup shows no message and leaves the order-based values on screen.
                hideLoading();
            }
        });
    }

    private void showCarInfo() {
        if (carInfo != null) {
            // 车辆图片
            String url = carInfo.getCar_genre_img();
            // The placeholder drawable shows while the image loads.
            ImageLoader.getInstance().displayImage(url, carImageView,
                    ImageOptions.getDisplayOptions(R.drawable.car_placeholder));

            // 车牌号
            String licensePlate = carInfo.getCarNumber();
            if (!TextUtils.isEmpty(licensePlate)) {
                licensePlateView.setText(licensePlate);
            } else {
                licensePlateView.setText("");
            }

            // 车型名称.座位数
            String genreName = carInfo.getCar_genre_name();
            if (!TextUtils.isEmpty(genreName)) {
                // Joins the name and seat count, for example name "X" with 5 seats gives "X·5座".
                // With no name, only "·5座" is shown.
                genreView.setText(genreName + "·" + carInfo.getCarSeat() + "座");
            } else {
                genreView.setText("·" + carInfo.getCarSeat() + "座");
            }

            // 续航里程
            double enduranceDouble = carInfo.getEndurance();
            // Truncates rather than rounds, so 87.9 km shows as 87km.
            int endurance = (int) enduranceDouble;
            enduranceView.setText(String.format(Locale.CHINA, "续航%dkm", endurance));

            // 电量
            float power = carInfo.getDianLiang();
            // The battery level is truncated the same way, so 64.7 shows as 电量64%.
            int electricity = (int) power;
            electricityView.setText(String.format(Locale.CHINA,"电量%d",electricity)+"%");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_charges_detail_icon:
                // Money details need an order id and SIM, so nothing is requested without an
                // order.
                if (orderInfo != null) {
                    showOrderMoney();
                } else {
                    AppUtils.showToast("正式订单不存在！");
                }
                break;
            case R.id.tv_driving_guide:
                // Without car details the tap does nothing, since the guide URL comes from
                // CarInfo.
                if (carInfo != null) {
                    String url = carInfo.getCar_guide_web();
                    Intent guideIntent = new Intent(getContext(), MyWalletWebviewActivity.class);
                    guideIntent.putExtra("url", url);
                    guideIntent.putExtra("title", "驾驶指南");
                    startActivity(guideIntent);
                }
                break;
            case R.id.ll_find_car:
                // 查找车辆
                EventBus.getDefault().post(new OperatingCarEventWrapper(FIND_CAR_CODE));
                break;
            case R.id.ll_open_car_door:
                // 开门
                openCarDoor();
                break;
            case R.id.ll_lock_car_door:
                // 锁门
                lockCarDoor();
                break;
            case R.id.ll_naiv:
                // 导航至还车网点
                EventBus.getDefault().post(new OperatingCarEventWrapper(RETURN_CAR_CODE));
                break;
            case R.id.ll_network_intro:
                // 跳转到网点详情页面
                EventBus.getDefault().post(new OperatingCarEventWrapper(NETWORK_INTRO_CODE));
                break;
        }
    }

    // 用户当前用车金额详情
    private void showOrderMoney() {
        showLoading();

        // Built from the order id and its SIM value, with the third argument left null.
        GetUserOrderMoneyRequest request = new GetUserOrderMoneyRequest(orderInfo.getId(),
                orderInfo.getTboxSim(), null);

        OrderModel.getInstance().getUserOrderMoney(request, new ModelCallBack<String>() {
            @Override
            public void success(@NonNull String s) {
                handleOrderMoney(s);
            }

            private void handleOrderMoney(@NonNull String s) {
                hideLoading();

                // The raw reply string is parsed here. carInfo may still be null if the car lookup
                // failed.
                ResponseUserOrderMoney responseModel = JSON.parseObject(s, ResponseUserOrderMoney.class);
                CurrentCarOrderDialog currentCarOrderDialog = new CurrentCarOrderDialog(getContext(), responseModel, carInfo);
                currentCarOrderDialog.show();
            }

            @Override
            public void error(int code, String message) {
                hideLoading();
                AppUtils.showToast(message);
            }
        });
    }

    private void openCarDoor() {
        // Door commands need the order's car id, so they stop here with a toast when there is no
        // order.
        if (orderInfo == null) {
            AppUtils.showToast("获取订单失败！");
            return;
        }

        showLoading();

        Handle_car_doorRequest request = new Handle_car_doorRequest();
        request.car_id = orderInfo.getCarId();
        // Type 1 is the open command; lockCarDoor sends the same request with type 0.
        request.type = 1;

        CarModel.getInstance().handleCarDoor(request, new ModelCallBack<String>() {
            @Override
            public void success(@NonNull String s) {
                handleDoorOpened(s);
            }

            private void handleDoorOpened(@NonNull String s) {
                hideLoading();

                CommonDialog dialog = new CommonDialog(getContext(), "开门成功", "我知道了", null);
                dialog.show();
            }

            @Override
            public void error(int code, String message) {
                hideLoading();

                // The error code and message are dropped; the user only sees a generic failure
                // dialog.
                CommonDialog dialog = new CommonDialog(getContext(), "操作失败", "稍后再试", null);
                dialog.show();
            }
        });
    }

    private void lockCarDoor() {
        if (orderInfo == null) {
            AppUtils.showToast("获取订单失败！");
            return;
        }

        showLoading();

        Handle_car_doorRequest request = new Handle_car_doorRequest();
        request.car_id = orderInfo.getCarId();
        // Type 0 is the lock command; the success and failure dialogs differ from openCarDoor only
        // in their text.
        request.type = 0;

        CarModel.getInstance().handleCarDoor(request, new ModelCallBack<String>() {
            @Override
            public void success(@NonNull String s) {
                handleDoorLocked(s);
            }

            private void handleDoorLocked(@NonNull String s) {
                hideLoading();

                CommonDialog dialog = new CommonDialog(getContext(), "锁门成功", "我知道了", null);
                dialog.show();
            }

            @Override
            public void error(int code, String message) {
                hideLoading();

                CommonDialog dialog = new CommonDialog(getContext(), "锁门失败", "稍后再试", null);
                dialog.show();
            }
        });
    }

    private void showLoading() {
        // Created lazily on the first request, using the fragment's current context.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        // Dismissing before showing means repeated calls still leave a single visible dialog.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        // Safe to call before any showLoading, because the null check skips a dialog that was
        // never created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
