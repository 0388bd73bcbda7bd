/*
 * Shows the plate of one enterprise order's car and sends open-door, lock-door and find-car
 * commands for it through CarModel. newInstance stores the order in the arguments, initData reads
 * it back, initContent fills the plate, and initListeners routes the three buttons to onClick.
 * Each command shows the loading view, then dismisses it and shows a toast in either callback.
 * Whenever the fragment becomes visible with a newly measured card height, it posts that height on
 * the default EventBus.
 */
package com.melveren.yongche.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.CarModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Handle_car_doorRequest;
import com.melveren.yongche.model.request.Seek_carRequest;
import com.melveren.yongche.model.request.Seek_carResponse;
import com.melveren.yongche.model.response.BigCustomerOrderBean;
import com.melveren.yongche.model.response.CustomHeightBean;
import com.melveren.yongche.model.response.InterFaceBigCustomerOrderBeanAble;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The enterprise order in use (order status type 1) in the enterprise tab's pager: the car's
 * plate and the door and find-car controls, sent with CarModel like the short-rent car in use.
 */
public class BigCustomerRentcarFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null when the order given to newInstance was null or another implementation of the
     * interface; every button press then stops at the check in onClick.
     */
    private BigCustomerOrderBean bean;
    /**
     * Last height posted on the EventBus; it starts at 0, which the height > 0 test never posts,
     * so the first measured height is always sent.
     */
    private int reportedHeight;

    public static BigCustomerRentcarFragment newInstance(InterFaceBigCustomerOrderBeanAble bean) {
        BigCustomerRentcarFragment fragment = new BigCustomerRentcarFragment();
        Bundle args = new Bundle();
        // Only a BigCustomerOrderBean is stored; any other implementation becomes null, so the
        // plate shows empty and the buttons report a missing order.
        args.putSerializable("order", bean instanceof BigCustomerOrderBean ? (BigCustomerOrderBean) bean : null);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The order travels in the arguments, so a fragment that the system recreates keeps it.
        bean = getArguments() != null ? (BigCustomerOrderBean) getArguments().getSerializable("order") : null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_big_customer_rentcar;
    }

    @Override
    protected void initContent() {
        TextView carNumberView = (TextView) findView(R.id.tv_car_number);
        // A missing order leaves the plate empty instead of calling getCarNumber on null.
        carNumberView.setText(bean != null ? StringUtil.nonNull(bean.getCarNumber()) : "");
    }

    @Override
    protected void loadLazyData() {
    }

    @Override
    protected void initListeners() {
        findView(R.id.tv_open_door).setOnClickListener(this);
        findView(R.id.tv_lock_door).setOnClickListener(this);
        findView(R.id.tv_find_car).setOnClickListener(this);
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        // Tells MainActivity how tall the card is, as the short-rent car-in-use card does.
        int height = findView(R.id.ll_card).getHeight();
        // A height of 0 (not measured yet) sends nothing, and an unchanged height was already
        // sent: a card first seen at 320 posts 320, seen again at 320 posts nothing, and at 400
        // posts 400.
        if (height > 0 && height != reportedHeight) {
            reportedHeight = height;
            CustomHeightBean heightBean = new CustomHeightBean();
            heightBean.ExitOffset = height;
            heightBean.MaxOffset = height;
            heightBean.flag = 1;
            EventBus.getDefault().post(new MainDataChangeEvent(9, heightBean));
        }
    }

    @Override
    public void onClick(View v) {
        // Both door commands and find-car read the car id from bean, so this check has to come
        // before the dispatch.
        if (bean == null) {
            AppUtils.showToast("订单不存在");
            return;
        }
        if (v.getId() == R.id.tv_open_door) {
            handleDoor(1);
        } else if (v.getId() == R.id.tv_lock_door) {
            handleDoor(0);
        } else if (v.getId() == R.id.tv_find_car) {
            findCar();
        }
    }

    /**
     * type 1 opens the doors, 0 locks them.
     */
    private void handleDoor(final int type) {
        Handle_car_doorRequest request = new Handle_car_doorRequest();
        request.car_id = bean.getCarId();
        request.type = type;
        showLoading();
        // dismissLoading runs first in both callbacks, so the loading view closes whatever the
        // answer.
        CarModel.getInstance().handleCarDoor(request, new ModelCallBack<String>() {
            @Override
            public void success(String message) {
                dismissLoading();
                // Only the exact string "true" counts as done; any other message, null included,
                // shows the failure toast.
                if ("true".equals(message)) {
                    AppUtils.showToast(type == 1 ? "开门成功" : "锁门成功");
                } else {
                    AppUtils.showToast("操作失败");
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismissLoading();
                AppUtils.showToast(type == 1 ? "开门失败" : "锁门失败");
            }
        });
    }

    private void findCar() {
        Seek_carRequest request = new Seek_carRequest();
        request.car_id = bean.getCarId();
        request.type = 1;
        showLoading();
        CarModel.getInstance().seekCar(request, new ModelCallBack<Seek_carResponse>() {
            @Override
            public void success(Seek_carResponse response) {
                dismissLoading();
                AppUtils.showToast("寻车成功");
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismissLoading();
                AppUtils.showToast("操作失败");
            }
        });
    }
}
