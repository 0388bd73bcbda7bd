/*
 * Shows the car of an active long rental order and sends remote unlock, lock and locate commands
 * for it. The order arrives through newInstance or setOrder. loadLazyData copies the plate, model,
 * seats, range, battery and contract alert into the views, and setOrder and onVisibleToUser post
 * the heights of the content and bottom bars on the EventBus under code 9. The flags
 * canOperateDoor and canSearchCar throttle the commands: a click clears its flag, and the callback
 * sets it again at once on error or 5 seconds after success. doorType is shared between the door
 * clicks and the door callbacks, which read it to choose their messages.
 */
package com.melveren.yongche.ui.longrent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.CarModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Get_car_statusRequest;
import com.melveren.yongche.model.request.Handle_car_doorRequest;
import com.melveren.yongche.model.request.Seek_carRequest;
import com.melveren.yongche.model.request.Seek_carResponse;
import com.melveren.yongche.model.response.CustomHeightBean;
import com.melveren.yongche.model.response.InterFaceLongRentOrderAble;
import com.melveren.yongche.model.response.LongRentOrderBean;
import com.melveren.yongche.model.response.ResponseCarStatus;
import com.melveren.yongche.tools.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class LongTimeRentCarFragment extends BaseFragment implements View.OnClickListener {
    private LongRentOrderBean orderBean;
    private LinearLayout contentLayout;
    private RelativeLayout bottomLayout;
    private TextView plateText;
    private LinearLayout openDoorLayout;
    private LinearLayout lockDoorLayout;
    private TextView modelText;
    private TextView seatText;
    private LinearLayout searchCarLayout;
    private TextView enduranceText;
    private TextView batteryText;
    private TextView alertText;
    private TextView goRentText;
    private RelativeLayout topLayout;
    private ImageView closeImage;
    /**
     * A new instance is created for each post rather than reused.
     */
    private CustomHeightBean heightBean;

    /**
     * Shared by unlock and lock, so while either command is pending or cooling down, both buttons
     * only show the "too frequent" toast.
     */
    private boolean canOperateDoor = true;
    private boolean canSearchCar = true;
    /**
     * 1 means unlock and 0 means lock, both in the request and in the callback messages.
     */
    private int doorType = 1;


    public static LongTimeRentCarFragment newInstance(InterFaceLongRentOrderAble order) {
        LongTimeRentCarFragment fragment = new LongTimeRentCarFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable so that initView can recover it; the cast throws
        // ClassCastException if the order is another implementation of the interface.
        args.putSerializable("order", (LongRentOrderBean) order);
        fragment.setArguments(args);
        fragment.bindOrder(order);
        return fragment;
    }

    private void bindOrder(InterFaceLongRentOrderAble order) {
        orderBean = (LongRentOrderBean) order;
    }

    @Override
    protected void initView() {
        // A fragment that the system recreates gets its order back from the arguments.
        if (orderBean == null && getArguments() != null) {
            orderBean = (LongRentOrderBean) getArguments().getSerializable("order");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_longrent_order;
    }

    public InterFaceLongRentOrderAble getOrder() {
        return orderBean;
    }

    /**
     * A null order is ignored and the current one is kept.
     */
    public void setOrder(InterFaceLongRentOrderAble order) {
        if (order != null) {
            orderBean = (LongRentOrderBean) order;
            // Before the view exists, only the field is updated; the views are filled when
            // loadLazyData runs later.
            if (rootView == null) {
                return;
            }
            loadLazyData();
            heightBean = new CustomHeightBean();
            // ExitOffset takes the content bar's height and MaxOffset the bottom bar's height,
            // both in pixels.
            heightBean.ExitOffset = contentLayout.getHeight();
            heightBean.MaxOffset = bottomLayout.getHeight();
            heightBean.flag = 4;
            //兼容不规律状态下栏目高度的问题,直接取值操作
            if (heightBean.ExitOffset == 0) {
                heightBean.ExitOffset = (int) getResources().getDimension(R.dimen.dp216);
                heightBean.MaxOffset = (int) getResources().getDimension(R.dimen.dp80);
            }
            //上传栏目高度信息
            EventBus.getDefault().post(new MainDataChangeEvent(9, heightBean));

        }

    }

    @Override
    public void initContent() {
        contentLayout = (LinearLayout) findView(R.id.layout);
        bottomLayout = (RelativeLayout) findView(R.id.bottom);
        plateText = (TextView) findView(R.id.name_left);
        openDoorLayout = (LinearLayout) findView(R.id.ll_open_door);
        lockDoorLayout = (LinearLayout) findView(R.id.ll_lock_door);
        modelText = (TextView) findView(R.id.chexing);
        seatText = (TextView) findView(R.id.seat);
        searchCarLayout = (LinearLayout) findView(R.id.ll_search_car);
        enduranceText = (TextView) findView(R.id.tv_endurance);
        batteryText = (TextView) findView(R.id.tv_dianliang);
        alertText = (TextView) findView(R.id.long_rent_alert);
        goRentText = (TextView) findView(R.id.go_long_rent);
        topLayout = (RelativeLayout) findView(R.id.top);
        closeImage = (ImageView) findView(R.id.cha);
    }

    @Override
    public void loadLazyData() {
        // orderBean must be set; each of its fields is read without a null check.
        plateText.setText(orderBean.car_number);
        modelText.setText(orderBean.car_genre_name);
        seatText.setText(orderBean.car_seat + "座");
        enduranceText.setText(orderBean.getEndurance() + "km");
        batteryText.setText(orderBean.dianLiang + "%");
        if (orderBean.long_rent_alert == 1) {
            topLayout.setVisibility(View.VISIBLE);
            // Three alert texts are possible: a positive day count such as 5 gives "fewer than 5
            // days left", 0 gives "contract has expired", and a negative count is inserted as it
            // stands into the overdue text.
            if (orderBean.long_rent_alert_days > 0) {
                alertText.setText("您好，您当前的合约期已不足" + orderBean.long_rent_alert_days + "天。");
            } else if (orderBean.long_rent_alert_days == 0) {
                alertText.setText("您好，当前合约期已到期,");
            } else {
                alertText.setText("您好，当前合约期已过期" + orderBean.long_rent_alert_days + "天。");
            }
        } else {
            topLayout.setVisibility(View.GONE);
        }
        // The door buttons appear only when the car supports remote door control; INVISIBLE keeps
        // their space in the layout.
        if (orderBean.is_support_car_door == 1) {
            openDoorLayout.setVisibility(View.VISIBLE);
            lockDoorLayout.setVisibility(View.VISIBLE);
        } else {
            openDoorLayout.setVisibility(View.INVISIBLE);
            lockDoorLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        // Unlike setOrder, this has no fallback to dimension resources, so an unmeasured layout
        // posts zero heights.
        heightBean = new CustomHeightBean();
        heightBean.flag = 4;
        heightBean.ExitOffset = contentLayout.getHeight();
        heightBean.MaxOffset = bottomLayout.getHeight();
        EventBus.getDefault().post(new MainDataChangeEvent(9, heightBean));
    }

    @Override
    public void initListeners() {
        openDoorLayout.setOnClickListener(this);
        lockDoorLayout.setOnClickListener(this);
        searchCarLayout.setOnClickListener(this);
        alertText.setOnClickListener(this);
        goRentText.setOnClickListener(this);
        // Consumes every touch on the content bar, so its parents do not handle those touches.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bottomLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    private void refreshCarStatus() {
        // Fetches a fresh status for the order's car and updates only the battery and range text.
        final Get_car_statusRequest request = new Get_car_statusRequest(orderBean.car_id, 1);
        CarModel.getInstance().getCarStatus(request, new ModelCallBack() {
            @Override
            public void success(@NonNull Object response) {
                onStatusLoaded((ResponseCarStatus) response);
            }

            public void onStatusLoaded(@NonNull ResponseCarStatus response) {
                dismissLoading();
                batteryText.setText(response.getDianLiang() + "%");
                enduranceText.setText(response.getEndurance() + "km");
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // alertText is registered in initListeners but matches no case here, so a tap on it does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_open_door:
                if (canOperateDoor) {
                    canOperateDoor = false;
                    // doorType must be set before handleCarDoor, which copies it into the request
                    // and reads it again in the callbacks.
                    doorType = 1;
                    handleCarDoor();
                } else {
                    AppUtils.showToast("操作频繁，稍后重试");
                }
                break;
            case R.id.ll_lock_door:
                if (canOperateDoor) {
                    canOperateDoor = false;
                    doorType = 0;
                    handleCarDoor();
                } else {
                    AppUtils.showToast("操作频繁，稍后重试");
                }
                break;
            case R.id.ll_search_car:
                if (canSearchCar) {
                    canSearchCar = false;
                    seekCar();
                } else {
                    AppUtils.showToast("操作频繁，稍后重试");
                }
                break;
            // Opens the re-rent screen for this order; with a null order the tap does nothing.
            case R.id.go_long_rent:
                if (orderBean != null) {
                    Intent intent = new Intent(MainAppcation.getInstance(), LongReRentOrderActivity.class);
                    intent.putExtra("order_id", orderBean.order_id);
                    startActivity(intent);
                }
                break;
            // Hides the alert bar until loadLazyData shows it again.
            case R.id.cha:
                topLayout.setVisibility(View.GONE);
                break;
            // A tap on the bottom bar reloads battery and range from the server.
            case R.id.bottom:
                refreshCarStatus();
                break;
        }
    }

    private void seekCar() {
        Seek_carRequest request = new Seek_carRequest();
        request.car_id = orderBean.car_id;
        request.type = 1;
        showLoading();
        CarModel.getInstance().seekCar(request, new ModelCallBack() {
            @Override
            public void success(@NonNull Object response) {
                onSeekLoaded((Seek_carResponse) response);
            }

            public void onSeekLoaded(@NonNull Seek_carResponse response) {
                dismissLoading();
                // Search stays blocked for 5000 ms after a successful request; new Handler() binds
                // to the looper of the thread that runs this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canSearchCar = true;
                    }
                }, 5000);
                // type is forced to 1 before the response is posted to subscribers under event
                // code 11.
                response.type = 1;
                EventBus.getDefault().post(new MainDataChangeEvent(11, response));
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
                // On failure, search is allowed again at once.
                canSearchCar = true;
                AppUtils.showToast("操作失败");
            }
        });
    }

    private void handleCarDoor() {
        Handle_car_doorRequest request = new Handle_car_doorRequest();
        request.car_id = orderBean.car_id;
        // doorType is copied into the request here, and the callbacks read the field again later.
        request.type = doorType;
        showLoading();
        CarModel.getInstance().handleCarDoor(request, new ModelCallBack() {
            @Override
            public void success(@NonNull Object response) {
                onDoorHandled((String) response);
            }

            public void onDoorHandled(@NonNull String response) {
                dismissLoading();
                try {
                    // The runnable reads doorType 5 seconds later; both door buttons stay blocked
                    // until then, so the value cannot change in between.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switch (doorType) {
                                case 1:
                                    canOperateDoor = true;
                                    break;
                                case 0:
                                    canOperateDoor = true;
                                    break;
                                case 2:
                                    canSearchCar = true;
                                    break;
                            }
                        }
                    }, 5000);
                    // Only the exact text "true" counts as success and anything else shows the
                    // failure toast; the 5-second re-enable has already been scheduled in both
                    // cases.
                    if (response.equals("true")) {
                        switch (doorType) {
                            case 1:
                                AppUtils.showToast("开门成功");
                                break;
                            case 0:
                                AppUtils.showToast("关门成功");
                                break;
                            case 2:
                                AppUtils.showToast("操作成功");
                                break;
                        }
                    } else {
                        AppUtils.showToast("操作失败");
                    }
                } catch (Exception e) {
                    AppUtils.showToast("操作失败");
                }

            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
                // An error restores the flag at once and shows a toast that names the failed
                // command.
                switch (doorType) {
                    case 1:
                        canOperateDoor = true;
                        AppUtils.showToast("开门失败");
                        break;
                    case 0:
                        canOperateDoor = true;
                        AppUtils.showToast("关门失败");
                        break;
                    case 2:
                        canSearchCar = true;
                        AppUtils.showToast("操作失败");
                        break;
                }
            }
        });
    }
}
