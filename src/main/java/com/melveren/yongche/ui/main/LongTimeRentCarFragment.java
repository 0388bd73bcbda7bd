/*
 * Shows the user's active long-rent order as a card with plate, genre, seats, range, battery, a
 * contract-expiry banner and buttons for doors, finding the car and renewing. The order comes from
 * newInstance, which puts it in both the field and the arguments, or from setOrder, which also
 * rebinds and reposts the card height. Height updates go out as MainDataChangeEvent code 9 with
 * flag 4. Door and find-car actions call CarModel. Two flags throttle them: a flag is cleared on
 * the click, set again 5 seconds after a success, and set at once on an error. Tapping the bottom
 * area refreshes battery and range.
 */
package com.melveren.yongche.ui.main;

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

import com.melveren.yongche.LongReRentOrderActivity;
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
    private TextView plateText;
    private TextView dianLiangText;
    private TextView tvChexing;
    private TextView tvSeat;
    private TextView tvEndurance;
    private TextView alertText;
    private TextView goRent;
    private RelativeLayout bottom;
    private LinearLayout ll_open;
    private LinearLayout ll_lock;
    private LinearLayout ll_search;
    private RelativeLayout top;
    private ImageView cha;
    private LinearLayout layout;

    /**
     * Rebuilt for each height post rather than reused.
     */
    private CustomHeightBean heightBean;

    /**
     * Both newInstance and setOrder cast to LongRentOrderBean, so callers must pass that type or a
     * ClassCastException is thrown.
     */
    private LongRentOrderBean bean;


    @Override
    protected void initView() {
        // A fragment that the system recreates gets its order back from the arguments.
        if (bean == null && getArguments() != null) {
            bean = (LongRentOrderBean) getArguments().getSerializable("order");
        }
    }

    /**
     * The order is kept in the field set by initOrder and in the arguments.
     */
    public static LongTimeRentCarFragment newInstance(InterFaceLongRentOrderAble bean) {
        LongTimeRentCarFragment fragment = new LongTimeRentCarFragment();

        Bundle args = new Bundle();
        // The same cast runs here, before initOrder; the arguments copy is what initView falls
        // back to after recreation.
        args.putSerializable("order", (LongRentOrderBean) bean);
        fragment.setArguments(args);

        fragment.initOrder(bean);

        return fragment;
    }

    private void initOrder(InterFaceLongRentOrderAble bean) {
        this.bean = (LongRentOrderBean) bean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_longrent_order;
    }

    public InterFaceLongRentOrderAble getOrder() {
        return bean;
    }

    public void setOrder(InterFaceLongRentOrderAble order) {
        if (order != null) {
            bean = (LongRentOrderBean) order;
            // Before the view exists only the field changes; views and heights are touched only
            // once rootView is set.
            if (rootView != null) {
                bindData();
                heightBean = new CustomHeightBean();
                heightBean.ExitOffset = layout.getHeight();
                heightBean.MaxOffset = bottom.getHeight();
                heightBean.flag = 4;
                // A height of 0 means the layout has not been measured yet, so both offsets fall
                // back to the dp216 and dp80 dimension resources.
                if (heightBean.ExitOffset == 0) {
                    heightBean.ExitOffset = (int) getResources().getDimension(R.dimen.dp216);
                    heightBean.MaxOffset = (int) getResources().getDimension(R.dimen.dp80);
                }
                EventBus.getDefault().post(new MainDataChangeEvent(9, heightBean));
            }
        }

    }

    @Override
    public void initViews() {
        layout = (LinearLayout) findView(R.id.layout);
        bottom = (RelativeLayout) findView(R.id.bottom);
        plateText = (TextView) findView(R.id.name_left);
        ll_open = (LinearLayout) findView(R.id.ll_open_door);
        ll_lock = (LinearLayout) findView(R.id.ll_lock_door);
        tvChexing = (TextView) findView(R.id.chexing);
        tvSeat = (TextView) findView(R.id.seat);
        ll_search = (LinearLayout) findView(R.id.ll_search_car);
        tvEndurance = (TextView) findView(R.id.tv_endurance);
        dianLiangText = (TextView) findView(R.id.tv_dianliang);
        alertText = (TextView) findView(R.id.long_rent_alert);
        goRent = (TextView) findView(R.id.go_long_rent);
        top = (RelativeLayout) findView(R.id.top);
        cha = (ImageView) findView(R.id.cha);
    }

    @Override
    public void bindData() {
        plateText.setText(bean.car_number);
        tvChexing.setText(bean.car_genre_name);
        tvSeat.setText(bean.car_seat + "座");
        tvEndurance.setText(bean.getEndurance() + "km");
        dianLiangText.setText(bean.dianLiang + "%");
        // Banner text by long_rent_alert_days: 5 gives "不足5天。", 0 gives the expired-today line,
        // and -2 prints the raw value, "已过期-2天。".
        if (bean.long_rent_alert == 1) {
            top.setVisibility(View.VISIBLE);
            if (bean.long_rent_alert_days > 0) {
                int day = bean.long_rent_alert_days;
                alertText.setText("您好，您当前的合约期已不足" + day + "天。");
            } else if (bean.long_rent_alert_days == 0) {
                alertText.setText("您好，当前合约期已到期,");
            } else {
                alertText.setText("您好，当前合约期已过期" + bean.long_rent_alert_days + "天。");
            }
        } else {
            top.setVisibility(View.GONE);
        }
        // Door buttons appear only when is_support_car_door is 1; INVISIBLE keeps their space, so
        // the layout does not shift.
        if (bean.is_support_car_door == 1) {
            ll_open.setVisibility(View.VISIBLE);
            ll_lock.setVisibility(View.VISIBLE);
        } else {
            ll_open.setVisibility(View.INVISIBLE);
            ll_lock.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        heightBean = new CustomHeightBean();
        heightBean.flag = 4;
        // Exit offset is the whole card's height and max offset is the bottom bar's height; both
        // are 0 if the view is not yet measured.
        heightBean.ExitOffset = layout.getHeight();
        heightBean.MaxOffset = bottom.getHeight();
        EventBus.getDefault().post(new MainDataChangeEvent(9, heightBean));
    }

    @Override
    public void bindListeners() {
        ll_open.setOnClickListener(this);
        ll_lock.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        alertText.setOnClickListener(this);
        goRent.setOnClickListener(this);
        // Returning true consumes the touches that reach layout itself, so they are not passed on
        // to what lies behind the card.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bottom.setOnClickListener(this);
        cha.setOnClickListener(this);
    }

    // 开门和关门共用一个频率限制
    private boolean ableDoor = true;
    /**
     * False while a find-car request is in flight and for 5 seconds after a success.
     */
    private boolean ableSearch = true;

    private void refreshCarStatus() {
        // Only the battery and range texts are refreshed from the status reply; an error just
        // closes the loading indicator.
        Get_car_statusRequest request = new Get_car_statusRequest(bean.car_id, 1);
        CarModel.getInstance().getCarStatus(request, new ModelCallBack<ResponseCarStatus>() {
            @Override
            public void success(@NonNull ResponseCarStatus carStatus) {
                dismissLoading();
                dianLiangText.setText(carStatus.getDianLiang() + "%");
                tvEndurance.setText(carStatus.getEndurance() + "km");
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
            }
        });
    }

    /**
     * Read by operateDoor and again inside its callbacks when they run; because ableDoor blocks
     * further door clicks until then, the value does not change in between.
     */
    private int doorType = 1; // 开门

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom:
                refreshCarStatus();
                break;

            case R.id.ll_open_door:
                // The open and lock buttons share ableDoor, so a second door action of either kind
                // is refused until the first finishes.
                if (ableDoor) {
                    ableDoor = false;
                    doorType = 1;
                    operateDoor();
                } else {
                    AppUtils.showToast("操作频繁，稍后重试");
                }

                break;
            case R.id.ll_lock_door:
                if (ableDoor) {
                    ableDoor = false;
                    doorType = 0;
                    operateDoor();

                } else {
                    AppUtils.showToast("操作频繁，稍后重试");
                }
                break;
            case R.id.cha:
                top.setVisibility(View.GONE);
                break;
            case R.id.ll_search_car:
                if (ableSearch) {
                    ableSearch = false;
                    searchCar();
                } else {
                    AppUtils.showToast("操作频繁，稍后重试");
                }
                break;
            case R.id.go_long_rent:
                // Renewal needs an order; it passes only order_id to the re-rent screen.
                if (bean != null) {
                    Intent intent = new Intent(MainAppcation.getInstance(), LongReRentOrderActivity.class);
                    intent.putExtra("order_id", bean.order_id);
                    startActivity(intent);
                }
                break;
        }
    }

    private void searchCar() {
        Seek_carRequest request = new Seek_carRequest();
        request.car_id = bean.car_id;
        // The request type is fixed at 1.
        request.type = 1;
        showLoading();
        CarModel.getInstance().searchCar(request, new ModelCallBack<Seek_carResponse>() {
            @Override
            public void success(@NonNull Seek_carResponse response) {
                dismissLoading();
                // 5秒后允许再次寻车
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ableSearch = true;
                    }
                }, 5000);
                // type is forced to 1 on the response before it is posted under event code 11.
                response.type = 1;
                EventBus.getDefault().post(new MainDataChangeEvent(11, response));
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
                ableSearch = true;
                AppUtils.showToast("操作失败");
            }
        });
    }

    private void operateDoor() {
        Handle_car_doorRequest request = new Handle_car_doorRequest();
        request.car_id = bean.car_id;
        request.type = doorType;
        showLoading();
        CarModel.getInstance().handleCarDoor(request, new ModelCallBack<String>() {
            @Override
            public void success(@NonNull String result) {
                dismissLoading();
                try {
                    // The re-enable is scheduled before the result is checked, so the 5-second
                    // lock ends whether or not the reply says "true".
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switch (doorType) {
                                case 0:
                                case 1:
                                    ableDoor = true;
                                    break;
                                case 2:
                                    ableSearch = true;
                                    break;
                            }
                        }
                    }, 5000);
                    // Only the exact string "true" counts as success; any other reply shows
                    // "操作失败", and so does any exception thrown in this block.
                    if (result.equals("true")) {
                        switch (doorType) {
                            case 0:
                                AppUtils.showToast("关门成功");
                                break;
                            case 1:
                                AppUtils.showToast("开门成功");
                                break;
                            case 2:
                                AppUtils.showToast("操作成功");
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
                // On error the matching flag is set back at once, with no 5-second wait, and a
                // failure toast is chosen by doorType.
                switch (doorType) {
                    case 0:
                        ableDoor = true;
                        AppUtils.showToast("关门失败");
                        break;
                    case 1:
                        ableDoor = true;
                        AppUtils.showToast("开门失败");
                        break;
                    case 2:
                        ableSearch = true;
                        AppUtils.showToast("操作失败");

                }
            }
        });
    }

}
